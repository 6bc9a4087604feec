/*
 * Robolectric tests that start AppActivity as Android would and call GameUtils's static ad,
 * phone-info and bridge methods, judging each outcome by what the stub networks and the bridge
 * stub log. Each test gets a fresh GameUtils by nulling its singleton, and may point the Umeng
 * config stub at a temporary properties file whose system property is cleared afterwards. Calls
 * that reach the script are posted to the main looper, so their logs appear only after the looper
 * idles.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Starts AppActivity as Android would and drives GameUtils's jobs; the log goes to standard output. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Tags that the CSJ stub, the Tencent stub and the bridge stub log under; logs(tag) filters on
     * them, so they must match the strings in those stubs.
     */
    private static final String CSJ = "AdvertisingUtils";
    private static final String TENCENT = "AdTencentSDK";
    private static final String BRIDGE = "Cocos2dxJavascriptJavaBridge";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void freshGameUtils() throws Exception {
        ShadowLog.stream = System.out;
        // Nulls the singleton so that start() in each test builds a GameUtils around its own
        // activity, not one left from an earlier test.
        Field instance = GameUtils.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void clearConfig() {
        // Without this, a later test would still read the previous test's file instead of the
        // defaults.
        System.clearProperty("umeng.cconfig");
    }

    private AppActivity start() {
        // setup() runs the create, start and resume steps, so onCreate has readied GameUtils
        // before the test goes on.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private void config(String ratio) throws IOException {
        // Writes one line per ratio key, all with the same value: config("0") gives Interaction=0,
        // Splash=0 and so on, under the property name the config stub reads.
        File file = folder.newFile();
        try (FileWriter writer = new FileWriter(file)) {
            for (String key : new String[]{"Interaction", "Splash", "RewardVideo", "Banner", "freeDraw"}) {
                writer.write(key + "=" + ratio + "\n");
            }
        }
        System.setProperty("umeng.cconfig", file.getPath());
    }

    private static List<String> logs(String tag) {
        // Messages for one tag, in logging order.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Splash has no hide call, so it comes last; the assertions below list the logs in exactly
     * this order.
     */
    private static void showAndHideEach() throws Exception {
        GameUtils.showBanner();
        GameUtils.hideBanner();
        GameUtils.showInteractionExpressAd();
        GameUtils.hideInteractionExpressAd();
        GameUtils.showDrawFeedAd();
        GameUtils.hideDrawFeedAd();
        GameUtils.showViewDrawFeedAd();
        GameUtils.hideViewDrawFeedAd();
        GameUtils.showSplashAd();
    }

    @Test
    public void startReadiesGameUtilsWithDefaultRatios() throws Exception {
        start();

        GameUtils.showBanner();
        GameUtils.showSplashAd();

        // With no config file every key is absent, and GameUtils's defaults send both ads to CSJ
        // with these slots.
        assertEquals(List.of("show banner 946396951", "show splash 887517134"), logs(CSJ));
        assertEquals(Collections.emptyList(), logs(TENCENT));
    }

    @Test
    public void sendEventToCocosReachesBridgeOnLooper() {
        start();

        GameUtils.sendEventToCocos(Collections.singletonMap("type", "ad"));
        // runOnGLThread only posts to the main looper, so nothing reaches the bridge until the
        // looper idles.
        assertEquals(Collections.emptyList(), logs(BRIDGE));

        shadowOf(Looper.getMainLooper()).idle();
        // The map arrives as a JSON object inside a pushEvent call.
        assertEquals(List.of("cc.AndroidSDK.pushEvent({\"type\":\"ad\"})"), logs(BRIDGE));
    }

    @Test
    public void getPhoneInfoLogsMd5OfImeiAndAndroidIdWhenReadable() throws Exception {
        AppActivity activity = start();
        ShadowTelephonyManager telephony =
                shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setImei("356938035643809");

        // Without READ_PHONE_STATE the IMEI read throws, and no ANDROID_ID is set.
        telephony.setReadPhoneStatePermission(false);
        GameUtils.getPhoneInfo();
        // Neither md5 line may appear, because both reads give empty strings.
        for (String message : logs("GAMEUTILS")) {
            assertFalse(message, message.startsWith("imeimd5") || message.startsWith("androididmd5"));
        }

        telephony.setReadPhoneStatePermission(true);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        GameUtils.getPhoneInfo();

        List<String> logs = logs("GAMEUTILS");
        // Both reads now succeed, so GameUtils logs the MD5 of each value set above.
        assertTrue(logs.contains("imeimd5: af2d48f2495881aed1737bb21017f9b6"));
        assertTrue(logs.contains("androididmd5: cf95dc53f383f9a836fd749f3ef439cd"));
    }

    @Test
    public void getMD5GivesLowercaseHexKeepingLeadingZeros() throws Exception {
        // The digest of "abc" holds the byte 0x01, which must print as "01".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", GameUtils.getMD5("abc"));
    }

    @Test
    public void ratiosOfZeroSendEveryAdToTencent() throws Exception {
        // A ratio of 0 for every key routes every ad to Tencent; config("1") in the next test
        // routes every ad to CSJ.
        config("0");
        start();

        showAndHideEach();

        assertEquals(List.of(
                "show banner 3041321009585425", "hide banner 3041321009585425",
                "show interaction 9052818163134088", "hide interaction 9052818163134088",
                "show drawFeed 4082002157486070", "hide drawFeed 4082002157486070",
                "show viewDrawFeed 6081326357152303", "hide viewDrawFeed 6081326357152303",
                "show splash 2051226049588207"), logs(TENCENT));
        assertEquals(Collections.emptyList(), logs(CSJ));
    }

    @Test
    public void ratiosOfOneSendEveryAdToCsj() throws Exception {
        config("1");
        start();

        showAndHideEach();

        // On CSJ both draw-feed kinds share slot 946280310.
        assertEquals(List.of(
                "show banner 946396951", "hide banner 946396951",
                "show interaction 946396967", "hide interaction 946396967",
                "show drawFeed 946280310", "hide drawFeed 946280310",
                "show viewDrawFeed 946280310", "hide viewDrawFeed 946280310",
                "show splash 887517134"), logs(CSJ));
        assertEquals(Collections.emptyList(), logs(TENCENT));
    }

    @Test
    public void hideGoesToTheNetworkOfTheLastShow() throws Exception {
        config("1");
        start();
        GameUtils.showInteractionExpressAd();

        config("0");
        // Rereads the config at ratio 0; the hide must still reach CSJ, where the ad was shown.
        GameUtils.getInstance().initConfig();
        GameUtils.hideInteractionExpressAd();

        assertEquals(List.of("show interaction 946396967", "hide interaction 946396967"), logs(CSJ));
        assertEquals(Collections.emptyList(), logs(TENCENT));
    }

    @Test
    public void rewardVideoPlaysOnceAfterLoadAndReportsToScript() throws Exception {
        config("1");
        start();

        GameUtils.loadRewardVideoAd();
        // At ratio 1 the load still appears on Tencent; the CSJ log checked below shows GameUtils
        // loads on both networks.
        assertEquals(List.of("load rewardVideo 4022918153836072"), logs(TENCENT));

        GameUtils.showRewardVideoAd();
        // The finished-video event is posted to the main looper, so it needs the idle below.
        assertEquals(Collections.emptyList(), logs(BRIDGE));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = logs(BRIDGE);
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("cc.AndroidSDK.pushEvent({"));
        assertTrue(events.get(0), events.get(0).contains("\"type\":\"rewardVideo\""));
        assertTrue(events.get(0), events.get(0).contains("\"codeId\":\"946396960\""));

        // The first show used up the load, so CSJ logs "not loaded" and no second event reaches
        // the script.
        GameUtils.showRewardVideoAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logs(BRIDGE).size());
        assertEquals(List.of("load rewardVideo 946396960", "show rewardVideo 946396960",
                "show rewardVideo 946396960: not loaded"), logs(CSJ));
    }
}
