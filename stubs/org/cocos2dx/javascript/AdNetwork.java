// Stand-in state for one ad network, shared by the AdvertisingUtils and AdTencentSDK stand-ins: no
// ad service is reached. It records the slot (code id) each kind of ad shows and the reward videos
// loaded, and logs every step under the network's tag.
package org.cocos2dx.javascript;

import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class AdNetwork {

    private final String tag;
    private final Map<String, String> shown = new HashMap<>();
    private final Set<String> loaded = new HashSet<>();

    AdNetwork(String tag) {
        this.tag = tag;
    }

    void show(String kind, String slot) {
        shown.put(kind, slot);
        Log.v(tag, "show " + kind + " " + slot);
    }

    void hide(String kind) {
        String slot = shown.remove(kind);
        Log.v(tag, slot == null ? "hide " + kind + ": nothing shown" : "hide " + kind + " " + slot);
    }

    void loadRewardVideo(String slot) {
        loaded.add(slot);
        Log.v(tag, "load rewardVideo " + slot);
    }

    /** Plays a loaded reward video once and reports the finished video to the game's script. */
    void playRewardVideo(String slot) {
        if (!loaded.remove(slot)) {
            Log.v(tag, "show rewardVideo " + slot + ": not loaded");
            return;
        }
        Log.v(tag, "show rewardVideo " + slot);
        Map<String, String> data = new HashMap<>();
        data.put("type", "rewardVideo");
        data.put("codeId", slot);
        GameUtils.sendEventToCocos(data);
    }
}
