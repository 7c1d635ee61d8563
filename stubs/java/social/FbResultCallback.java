// Stand-in for the Facebook SDK's FacebookCallback<T> as the share code names it.
package social;

public interface FbResultCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FbError error);
}
