// Stand-in for the Cocos2d-x engine's JavaScript VM bridge: no script engine runs here. It logs
// each script it is handed under its own tag, so a run shows what reached the game's script.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.v("Cocos2dxJavascriptJavaBridge", value);
    }
}
