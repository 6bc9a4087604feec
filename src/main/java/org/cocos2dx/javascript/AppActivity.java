/*
 * Game activity that, once created, readies the shared GameUtils and offers the device IMEI and
 * ANDROID_ID as text, empty when either can't be read.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GameUtils gets this activity before its config is read, and this runs again on every
        // activity creation.
        GameUtils.getInstance().init(this);
        GameUtils.getInstance().initConfig();
    }

    //读取IMEI，取不到时返回空串（GameUtils用 != "" 判断）
    public String getIMEI2() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE getImei throws SecurityException, which the catch below
            // turns into an empty string.
            String imei = telephonyManager.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    //读取ANDROID_ID，取不到时返回空串
    public String getAndroidId2() {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
