/*
 * Chooses at random between two ad back ends, AdvertisingUtils and AdTencentSDK, for each ad
 * request from the game, and pushes events from Java into the Cocos JavaScript layer. getInstance
 * creates the shared object whose weights and last-shown flags the static show and hide methods
 * read. init must run before initConfig, sendEventToCocos and getPhoneInfo, because it stores the
 * activity and the remote-config handle they use. initConfig then replaces the default weights
 * with remote values. Each show method also records which back end served the ad, so that the
 * matching hide method targets the same one. channelID picks the ad-slot ID from the per-channel
 * arrays.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GameUtils
{
    /**
     * Set by getInstance and read directly by every static show and hide method, so those throw
     * NullPointerException if getInstance has not run yet.
     */
    private static GameUtils mInstance;
    /**
     * Static, but assigned through the instance in init; sendEventToCocos and getPhoneInfo
     * dereference it.
     */
    private static AppActivity mAppActivity;
    /**
     * Assigned in init; calling initConfig first would dereference null.
     */
    private static  UMRemoteConfig umRemoteConfig;

    //腾讯分渠道广告位，按channelID取值
    private static String[] bannerT = new String[]{"3041321009585425","3041321009585425","3041321009585425","3041321009585425",
                                                    "3041321009585425","3041321009585425","3041321009585425","3041321009585425",
                                                    "3041321009585425","3041321009585425","3041321009585425","3041321009585425",
                                                    "3041321009585425","3041321009585425",
                                                    "3041321009585425","3041321009585425","3041321009585425",
                                                    "3041321009585425","3041321009585425","3041321009585425"};

    /**
     * Same 20-entry, channelID-indexed layout as bannerT, for splash ads served by AdTencentSDK.
     */
    private static String[] splashAdT = new String[]{"2051226049588207","2051226049588207",
                                                    "2051226049588207","2051226049588207","2051226049588207",
                                                    "2051226049588207","2051226049588207","2051226049588207",
                                                    "2051226049588207","2051226049588207","2051226049588207",
                                                    "2051226049588207","2051226049588207",
                                                    "2051226049588207","2051226049588207","2051226049588207",
                                                    "2051226049588207","2051226049588207",
                                                    "2051226049588207","2051226049588207"};
    private static String[] drawFreeT = new String[]{"4082002157486070","3041128176669910","7021728106064938","4071324126971061","5001525106572096",
                                                    "4021320166570049","1011320146472162",
                                                    "7051623186773167","5041325136771258",
                                                    "3071524186677353","7091327360789417",
                                                    "4001824390586520","7001128360982593","4051529310787516","9061327370886539",
                                                    "8091220380681672","1051725300284675",
                                                    "7051427300287668","5051427310289751",
                                                    "6061325390887744"};

    private static String[] interactionT = new String[]{"9052818163134088","6001927176466956","9041023146077050","7041520186072014",
                                                        "4051622166275078","4001423146179161",
                                                        "1081529196972154","8091922196372247",
                                                        "4081820166977361","6001420136973308",
                                                        "2061422380181479","6051529340284522",
                                                        "5091025320985525","9041824310586518","3011422390487641","5011528380584684",
                                                        "4081927380680647","1001421340484740",
                                                        "1081420360783753","5041720340482756"};


    private static String[] rewardT = new String[]{"4022918153836072","1061228136467963","4041926156760989","5051327156974083","9001127186977017",
                                                    "7081422166778180","6081329156577163",
                                                    "1061620166171240","9051727136676330",
                                                    "8061028136276395","9031023310087418","8091624370387501",
                                                    "7001825320983594","8071027330385587",
                                                    "5061329340185640","1011626380981663",
                                                    "2091125320582666","8081222300185659","9091221380883722","8081526300986715"};



    //穿山甲分渠道广告位，按channelID取值
    private static String[] bannerC = new String[]{"946396951","945337434","945337449","945337468","945337478","945337489","945337502","945337522","945337534","945337545","945368650","945368668","945368689","945368701","945368710","945368719","945368734","945368748","945368761","945368775"};

    /**
     * AdvertisingUtils splash slots, 20 entries indexed by channelID like the rest.
     */
    private static String[] splashAdC = new String[]{"887517134","887354542","887354544","887354545","887354549","887354553","887354554","887354556","887354557","887354559","887360150","887360154","887360157","887360158","887360160","887360164","887360167","887360169","887360171","887360173"};
    private static String[] drawFreeC = new String[]{"946280310","945337433","945337447","945337463","945337476","945337487","945337500","945337519","945337531","945337543","945368647","945368667","945368688","945368699","945368709","945368715","945368731","945368746","945368759","945368771"};

    private static String[] interactionC = new String[]{"946396967","945337435","945337451","945337469","945337479","945337492","945337505","945337524","945337536","945337548","945368652","945368670","945368692","945368702","945368711","945368721","945368735","945368750","945368762","945368778"};

    private static String[] rewardC = new String[]{"946396960","945337441","945337456","945337471","945337484","945337496","945337514","945337528","945337541","945337559","945368654","945368672","945368696","945368706","945368713","945368725","945368745","945368755","945368768","945368779"};

    /**
     * Indexes every ad-slot array above. Each array holds 20 entries, so this must stay within
     * 0..19. A new channel needs an entry at the same position in all ten arrays.
     */
    private static int channelID;


    /**
     * Chance in [0,1] that an interstitial goes to AdvertisingUtils, with AdTencentSDK taking the
     * rest; initConfig can overwrite it.
     */
    private double randomInteraction = 0.5;

    /**
     * A weight of 1 sends every splash to AdvertisingUtils, because Math.random() < 1 always
     * holds, until remote config lowers it.
     */
    private double randomSplash = 1;
    private double randomRewardVideo = 0.5;
    private double randomBanner = 1;

    /**
     * Shared by showDrawFeedAd and showViewDrawFeedAd.
     */
    private double randomFreeDraw = 0.5;

    /**
     * The hide methods read these flags instead of drawing again. They start true, so a hide that
     * runs before any show goes to AdvertisingUtils.
     */
    private boolean lastInteraction = true;
    private boolean lastBanner = true;
    private boolean lastFreeDraw = true;

    /**
     * The static ad methods read mInstance directly, so this must have been called before any of
     * them.
     */
    static public GameUtils getInstance(){
        // Only the first call constructs the instance, so weights and flags persist for the life
        // of the process.
        if (mInstance == null) {
            mInstance = new GameUtils();
        }
        return mInstance;
    }

    public void init(AppActivity mAppActivity){
        this.mAppActivity = mAppActivity;

        // The settings are applied before initConfig reads any value through getConfigValue.
        umRemoteConfig = UMRemoteConfig.getInstance();
        RemoteConfigSettings remoteConfigSettings=new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(true).build();
        umRemoteConfig.setConfigSettings(remoteConfigSettings);
    }

    public void initConfig(){

        // Only the "Interaction" key is tested before all five are parsed. If another key is null
        // or not numeric, parseDouble throws, and the fields assigned before it keep their new
        // values.
        if(umRemoteConfig.getConfigValue("Interaction") != null){
            randomInteraction = Double.parseDouble(umRemoteConfig.getConfigValue("Interaction"));
            randomSplash = Double.parseDouble(umRemoteConfig.getConfigValue("Splash"));
            randomRewardVideo = Double.parseDouble(umRemoteConfig.getConfigValue("RewardVideo"));
            randomBanner = Double.parseDouble(umRemoteConfig.getConfigValue("Banner"));
            randomFreeDraw = Double.parseDouble(umRemoteConfig.getConfigValue("freeDraw"));

            // The numbers are joined with no separator, so 0.5, 1.0, 0.5, 1.0, 0.5 log as
            // "0.51.00.51.00.5".
            Log.v("GAMEUTILS", "初始化config:"+randomInteraction+randomSplash+randomRewardVideo+randomBanner+randomFreeDraw);
        }
    }

    public static void sendEventToCocos(Map data){
        // JSONObject's string form is a valid JS object literal. For example {type=reward} becomes
        // cc.AndroidSDK.pushEvent({"type":"reward"}).
        final String jsCode = "cc.AndroidSDK.pushEvent(" + new JSONObject(data) + ")";
        // evalString is queued onto the GL thread, where the Cocos JavaScript engine runs; jsCode
        // is final so the Runnable can capture it.
        mAppActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.v("GAMEUTILS", "数据传送:"+jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }


    /**
     * Reads IMEI, wlan0 MAC and Android ID, MD5-hashes each one that is not empty, and writes the
     * results only to the verbose log. The method returns nothing.
     */
    public static void getPhoneInfo() throws NoSuchAlgorithmException {
        Log.v("GAMEUTILS", "获取设备信息");

        //获取IMEI
        String imei = mAppActivity.getIMEI2();
        Log.v("GAMEUTILS", "imei" + imei +"over");
        if (imei != ""){
            String imeiMd5 = getMD5(imei);
            Log.v("GAMEUTILS", "imeimd5: " + imeiMd5);
        }

        //获取MAC
        String MAC = getNewMac();
        Log.v("GAMEUTILS", "mac" + MAC);
        if (MAC != ""){
            // The colons are stripped before hashing, so "0A:FF" is hashed as "0AFF".
            MAC = MAC.replace(":","");
            Log.v("GAMEUTILS", "mac" + MAC);
            String macMd5 = getMD5(MAC);
            Log.v("GAMEUTILS", "macmd5 : " + macMd5);
        }

        //获取AndroidId
        String androidId = mAppActivity.getAndroidId2();
        Log.v("GAMEUTILS", "androidid" + androidId +"over");
        // The hash replaces the raw Android ID in the same variable.
        if(androidId != ""){
            androidId = getMD5(androidId);
            Log.v("GAMEUTILS", "androididmd5: "+androidId);
        }
    }


    static public void showBanner() throws JSONException {
        // Math.random() returns a value in [0,1). With randomBanner 0.3, a draw of 0.25 picks
        // AdvertisingUtils and 0.7 picks AdTencentSDK. A weight of 0 always picks AdTencentSDK.
        if (Math.random() < mInstance.randomBanner){
            Log.v("GAMEUTILS", "显示穿山甲Banner广告");
            AdvertisingUtils.showBanner(bannerC[channelID]);
            // hideBanner relies on this flag to reach the back end that is actually showing the
            // banner.
            mInstance.lastBanner = true;
        }else{
            Log.v("GAMEUTILS", "显示腾讯Banner广告");
            AdTencentSDK.showBanner(bannerT[channelID]);
            mInstance.lastBanner = false;
        }
    }

    static public void hideBanner() throws JSONException {
        // No new random draw here; a hide always follows the most recent showBanner.
        if (mInstance.lastBanner){
            Log.v("GAMEUTILS", "隐藏穿山甲Banner广告");
            AdvertisingUtils.hideBanner();
        }else {
            Log.v("GAMEUTILS", "隐藏腾讯Banner广告");
            AdTencentSDK.hideBanner();
        }
    }

    /**
     * Both back ends are asked to load, since showRewardVideoAd picks one only at show time, and
     * either may be chosen.
     */
    static public void loadRewardVideoAd() throws JSONException {
            Log.v("GAMEUTILS", "加载腾讯激励视频");
            AdTencentSDK.loadRewardVideoAd(rewardT[channelID]);
            Log.v("GAMEUTILS", "加载穿山甲激励视频");
            AdvertisingUtils.loadRewardVideoAd(rewardC[channelID],1);
    }

    static public void showRewardVideoAd() throws JSONException {
        // No flag is recorded, since no hide method exists for reward videos.
        if (Math.random() < mInstance.randomRewardVideo){
            Log.v("GAMEUTILS", "显示穿山甲激励视频");
            AdvertisingUtils.showAd(rewardC[channelID]);
        }else{
            Log.v("GAMEUTILS", "显示腾讯激励视频");
            AdTencentSDK.showAd(rewardT[channelID]);
        }
    }

    static public void showSplashAd() throws JSONException {
        // Both branches call the load method; that call is the only splash entry point here.
        if (Math.random() < mInstance.randomSplash){
            Log.v("GAMEUTILS", "显示穿山甲开屏视频");
            AdvertisingUtils.loadSplashAd(splashAdC[channelID]);
        }else{
            Log.v("GAMEUTILS", "显示腾讯开屏视频");
            AdTencentSDK.loadSplashAd(splashAdT[channelID]);
        }
    }

    static public void showInteractionExpressAd() throws JSONException {
        // Same weighted draw as showBanner, using randomInteraction and recording the choice in
        // lastInteraction.
        if (Math.random() < mInstance.randomInteraction){
            Log.v("GAMEUTILS", "显示穿山甲插屏");
            AdvertisingUtils.showInteractionExpressAd(interactionC[channelID]);
            mInstance.lastInteraction = true;
        }else{
            Log.v("GAMEUTILS", "显示腾讯插屏");
            AdTencentSDK.showInteractionExpressAd(interactionT[channelID]);
            mInstance.lastInteraction = false;
        }
    }

    static public void hideInteractionExpressAd() throws JSONException {
        // Follows the last showInteractionExpressAd, or AdvertisingUtils if none has run yet.
        if (mInstance.lastInteraction){
            Log.v("GAMEUTILS", "隐藏穿山甲插屏");
            AdvertisingUtils.hideInteractionExpressAd();
        }else{
            Log.v("GAMEUTILS", "隐藏腾讯插屏");
            AdTencentSDK.hideInteractionExpressAd();
        }
    }

    /**
     * Shares randomFreeDraw and lastFreeDraw with showViewDrawFeedAd, so either hide method
     * follows whichever of the two feed methods ran last.
     */
    static public void showDrawFeedAd() throws JSONException {
        if (Math.random() < mInstance.randomFreeDraw){
            Log.v("GAMEUTILS", "显示穿山甲信息流广告");
            AdvertisingUtils.showDrawFeedAd(drawFreeC[channelID]);
            mInstance.lastFreeDraw = true;
        }else{
            Log.v("GAMEUTILS", "显示腾讯信息流广告");
            AdTencentSDK.showDrawFeedAd(drawFreeT[channelID]);
            mInstance.lastFreeDraw = false;
        }
    }


    /**
     * Same draw as showDrawFeedAd, but it calls the view variants of the back-end methods.
     */
    static public void showViewDrawFeedAd() throws JSONException {
        if (Math.random() < mInstance.randomFreeDraw){
            Log.v("GAMEUTILS", "显示穿山甲信息流广告");
            AdvertisingUtils.showViewDrawFeedAd(drawFreeC[channelID]);
            mInstance.lastFreeDraw = true;
        }else{
            Log.v("GAMEUTILS", "显示腾讯信息流广告");
            AdTencentSDK.showViewDrawFeedAd("6081326357152303");
            mInstance.lastFreeDraw = false;
        }
    }


    static public void hideViewDrawFeedAd() throws JSONException {
        // Uses the flag shared with showDrawFeedAd, so it targets the back end of the most recent
        // feed show of either kind.
        if (mInstance.lastFreeDraw){
            Log.v("GAMEUTILS", "隐藏穿山甲信息流广告");
            AdvertisingUtils.hideViewDrawFeedAd();
        }else{
            Log.v("GAMEUTILS", "隐藏腾讯信息流广告");
            AdTencentSDK.hideViewDrawFeedAd();
        }
    }

    /**
     * Counterpart of showDrawFeedAd; it reads the same lastFreeDraw flag as hideViewDrawFeedAd.
     */
    static public void hideDrawFeedAd() throws JSONException {
        if (mInstance.lastFreeDraw){
            Log.v("GAMEUTILS", "隐藏穿山甲信息流广告");
            AdvertisingUtils.hideDrawFeedAd();
        }else{
            Log.v("GAMEUTILS", "隐藏腾讯信息流广告");
            AdTencentSDK.hideDrawFeedAd();
        }
    }

    /**
     * MD5 yields 16 bytes, which toHexString turns into 32 lowercase hex characters. getBytes uses
     * the platform default charset.
     */
    public static  String getMD5(String val) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // The whole string is fed in a single update before digest, which resets the digest
        // object.
        md5.update(val.getBytes());
        return toHexString(md5.digest());
    }

    //字节数组转小写十六进制字符串
    private static String toHexString(byte[] b){
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < b.length; i ++){
            // Java bytes are signed, so the value is shifted into 0..255. For example (byte)0xAB
            // is -85, becomes 171 and prints as "ab".
            int anInt = b[i];
            if (anInt < 0) anInt += 256;
            // Integer.toHexString drops leading zeros, so 5 would print as "5". The padding keeps
            // every byte at two characters: "05".
            if (anInt < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(anInt));
        }
        return sb.toString();
    }

    //读取wlan0的MAC地址，格式为XX:XX:XX:XX:XX:XX，取不到时返回空串
    private static String getNewMac() {
        // Goes through every network interface; a SocketException or any other failure falls to
        // the catch.
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only an interface named wlan0 (in any case) is used; all others are skipped.
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                // Returns at once on the first wlan0 with no hardware address, without looking
                // further.
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // For a Byte argument, %02X prints the unsigned value in uppercase, so 0xFF
                    // gives "FF" and 0x0A gives "0A". Each byte is followed by a colon.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    // Drops the trailing colon, so "0A:FF:" becomes "0A:FF".
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            // The stack trace is printed and the method falls through to return an empty string,
            // the same result as finding no wlan0.
            e.printStackTrace();
        }
        return "";
    }
}
