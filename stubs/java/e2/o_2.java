// Stand-in for the Facebook SDK's FacebookCallback<T> under its obfuscated name e2.o_2:
// onSuccess, a(error) = onError, onCancel.
package e2;

public interface o_2<T> {
    void onSuccess(T result);

    void a(r_2 error);

    void onCancel();
}
