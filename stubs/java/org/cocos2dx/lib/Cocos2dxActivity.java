// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: an Activity whose content is a FrameLayout
// (mFrameLayout) and whose "GL thread" is the main looper here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;

    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
    }

    /** Queues the runnable for the engine's thread, which is the main looper in this stand-in. */
    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
