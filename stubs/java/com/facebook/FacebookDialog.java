// Stand-in for the Facebook SDK's dialog interface FacebookDialog<CONTENT, RESULT> as BaseLoginSdk
// calls it.
package com.facebook;

public interface FacebookDialog<CONTENT, RESULT> {
    void show(CONTENT content);

    void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback, int requestCode);
}
