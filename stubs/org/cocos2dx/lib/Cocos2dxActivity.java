// Stand-in for the Cocos2d-x engine's activity: the engine is not rebuilt here. It keeps only
// runOnGLThread, which queues the runnable on the activity's main looper in place of the engine's
// GL thread queue, so it runs later, never inline.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts no GL view or engine on create, unlike Cocos2d-x's activity.
 */
public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
