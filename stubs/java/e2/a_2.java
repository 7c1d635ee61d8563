// Stand-in for the Facebook SDK's AccessToken under its obfuscated name e2.a_2: s() = getUserId.
package e2;

public class a_2 {
    private final String userId;

    public a_2(String userId) {
        this.userId = userId;
    }

    public String s() {
        return userId;
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + "}";
    }
}
