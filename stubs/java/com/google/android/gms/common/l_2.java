// Stand-in for the play-services resource class (obfuscated l_2) whose resource PackageNames
// asks the owner package of; the library's resources are merged into the app, so it names one
// of the app's own resources.
package com.google.android.gms.common;

public final class l_2 {
    private l_2() {
    }

    public static final int a = org.cocos2dx.javascript.R.string.dmz_sdk_string_network_error;
}
