// Stand-in for the Facebook SDK's CallbackManager, with the factory CallbackManager.Factory.create().
// The one implementation is com.facebook.internal.CallbackManagerImpl.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
