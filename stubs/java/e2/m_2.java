// Stand-in for the Facebook SDK's CallbackManager under its obfuscated name e2.m_2, with the
// factory m_2.a_2.a(). The one implementation is social.CallbackManager (the same concept under
// the name the share code uses).
package e2;

import android.content.Intent;

public interface m_2 {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class a_2 {
        private a_2() {
        }

        public static m_2 a() {
            return social.CallbackManager.CallbackManagerFactory.create();
        }
    }
}
