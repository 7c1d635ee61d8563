// Stand-in for the Facebook SDK's LoginResult under its obfuscated name e3.f0_2: a() = getAccessToken.
package e3;

import e2.a_2;

public class f0_2 {
    private final a_2 accessToken;

    public f0_2(a_2 accessToken) {
        this.accessToken = accessToken;
    }

    public a_2 a() {
        return accessToken;
    }
}
