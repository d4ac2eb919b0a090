/*
 * Application entry point that sets up the messaging SDK and AppsFlyer when the process starts.
 * onCreate runs the SDK manager setup first. It then calls NIMClient.init with login info and
 * options from XBCache. Last comes AppsFlyer setup, with a listener that only logs attribution
 * data and errors.
 */
package org.cocos2dx.lua;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.kktmsai.gptw.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.Map;

/**
 * 项目的主Application
 */

public class XBApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before NIMClient.init; XBCache.getSDKOptions reads XBCache's stored context, which
        // must already be set at that point.
        XBNimSDKManager.initNimSDK(this);
        Log.d("XBNimSDKManager", "NIMClient.init");
        NIMClient.init(this, getLoginInfo(), XBCache.getSDKOptions());
        initAppFlyer();
    }

    private void initAppFlyer() {
        // Every callback only writes to the log; no attribution data is stored.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener(){

            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("AppsFlyer_4.8.6", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.8.6", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("AppsFlyer_4.8.6", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.8.6", "error onAttributionFailure : " + errorMessage);
            }
        };

        // The dev key is read from string resources, and init is called before startTracking.
        String AF_DEV_KEY = getString(R.string.hk_appsflyer_dev_key);
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
    }

    private LoginInfo getLoginInfo() {
        String account = XBCache.getUserAccount();
        String token = XBCache.getUserToken();
        // Logs the cached account and token with the token masked, but always returns null, so
        // NIMClient.init receives no login info.
        Log.d("XBNimSDKManger", "ACCOUNT:" + account + "。。tokne:" + (token == null ? null : "***"));
        return null;
    }
}
