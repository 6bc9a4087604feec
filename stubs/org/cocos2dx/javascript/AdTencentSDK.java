// Stand-in for the Tencent ad network's SDK wrapper: the ad service is not rebuilt here and no
// network is reached. Each call records and logs what the network would show, through AdNetwork.
package org.cocos2dx.javascript;

public class AdTencentSDK {

    private static final AdNetwork network = new AdNetwork("AdTencentSDK");

    public static void showBanner(String codeId) {
        network.show("banner", codeId);
    }

    public static void hideBanner() {
        network.hide("banner");
    }

    public static void loadRewardVideoAd(String codeId) {
        network.loadRewardVideo(codeId);
    }

    public static void showAd(String codeId) {
        network.playRewardVideo(codeId);
    }

    public static void loadSplashAd(String codeId) {
        network.show("splash", codeId);
    }

    public static void showInteractionExpressAd(String codeId) {
        network.show("interaction", codeId);
    }

    public static void hideInteractionExpressAd() {
        network.hide("interaction");
    }

    public static void showDrawFeedAd(String codeId) {
        network.show("drawFeed", codeId);
    }

    public static void hideDrawFeedAd() {
        network.hide("drawFeed");
    }

    public static void showViewDrawFeedAd(String codeId) {
        network.show("viewDrawFeed", codeId);
    }

    public static void hideViewDrawFeedAd() {
        network.hide("viewDrawFeed");
    }
}
