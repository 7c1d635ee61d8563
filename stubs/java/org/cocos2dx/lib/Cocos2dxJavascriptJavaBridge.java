// Stand-in for the Cocos2d-x engine's Java-to-script bridge: evalString prints each script and
// keeps it, in order, for a caller (the host launcher, a test) to read.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final List<String> scripts = new ArrayList<>();

    public static void evalString(String script) {
        synchronized (Cocos2dxJavascriptJavaBridge.class) {
            scripts.add(script);
        }
        System.out.println("evalString: " + script);
    }

    /** The scripts evaluated so far, oldest first (a copy). */
    public static synchronized List<String> evaluatedScripts() {
        return new ArrayList<>(scripts);
    }
}
