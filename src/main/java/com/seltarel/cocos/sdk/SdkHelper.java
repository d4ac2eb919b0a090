/*
 * Static entry points that Lua calls into. It holds one ChannelHK and one activity, set through
 * setChannel and setContext, which must both run before any other method, and forwards each
 * request to the channel. Login and pay record Lua function handles before delegating. pay is
 * posted to the UI thread while the other forwarders run on the caller's thread, and
 * isNetWorkAvailable is answered here from the connectivity service.
 */
package com.seltarel.cocos.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.seltarel.channel.ChannelHK;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SdkHelper
{
    private static ChannelHK mChannelHK;
    /**
     * A copy read back only by getLoginCallbackFunc; the handle that actually receives login
     * results is stored inside ChannelHK by doSdkLogin.
     */
    private static int mLoginCallbackFunc = -1;
    /**
     * Not assigned or read anywhere in this class; logout handles go straight to ChannelHK through
     * setLogout.
     */
    private static int mLogoutCallbackFunc = -1;
    private static Cocos2dxActivity mActivity = null;
    
    public static void setContext(Context cocos2dxActivity) {
        mActivity = (Cocos2dxActivity) cocos2dxActivity;
    }

    public static void setChannel(ChannelHK vChannel) {
        mChannelHK = vChannel;
    }

    public static void ZCLogin(int luaCallBackFunc) {
        Log.i("SdkHelper", "ZCLogin");
        mLoginCallbackFunc = luaCallBackFunc;
        mChannelHK.doSdkLogin(luaCallBackFunc);
    }

    /**
     * platformType is only logged; this overload does the same as the one-argument ZCLogin.
     */
    public static void ZCLogin(int luaCallBackFunc,int platformType) {
        Log.i("SdkHelper", "platformType"+platformType);
        mLoginCallbackFunc = luaCallBackFunc;
        mChannelHK.doSdkLogin(luaCallBackFunc);
    }
    
    /**
     * Posts a log line to the UI thread and returns 1 without waiting for it to run.
     */
    public static int test() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.i("SdkHelper", "test----->");
            }
        });
        return 1;
    }

    public static void setLoginCallbackFunc(int callBackFunc) {
    }
    public static int getLoginCallbackFunc() {
        return mLoginCallbackFunc;
    }
    public static void ZCLogout() {
        mChannelHK.doSdkQuit();
    }

    public static void setLogout(int logout_callback){
        mChannelHK.setLogoutCallbackFunc(logout_callback);
    }
    
    public static void ZCSdkSubmitExtendData(String callInfo) {
    }
    
    /**
     * Runs doSdkPay on the UI thread; parameters are final so the runnable can capture them, and
     * exceptions from doSdkPay are caught inside the runnable.
     */
    public static void pay(final String data, final int nFunc) {
        mActivity.runOnUiThread(new Runnable() {
			@Override
	        public void run() {
				try {
					Log.i("pay", "data:[" + data + "]");
					mChannelHK.doSdkPay(data, nFunc);
				} catch (Exception e) {
						e.printStackTrace();
				}
			}
		});
    }
    
    public static boolean isNetWorkAvailable() {
    	boolean bIsAvailable = false;
		// Returns true only when an active network exists and is connected; a null service or null
		// active network gives false.
		ConnectivityManager connectivity = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				bIsAvailable = true;
			}
		}
    	return bIsAvailable;
    }
    
    public static void enterCustomerServiceCenter(String userId){
    }
    
    public static void updateRoleInfo(final String roleInfo){
    	mChannelHK.updateRoleInfo(roleInfo);
    }

    public static void callFacebookShare(final String shareInfo) {
        mChannelHK.callFacebookShare(shareInfo);
    }

    public static void callUserCenter() {
        mChannelHK.callUserCenter();
    }

    public static void showFloatView(boolean showFloat)
    {
        mChannelHK.showFloatView(showFloat);
    }
    
    public static String getChannelId(){
        return mChannelHK.getChannelId();
    }

    public static String getDeviceId()
    {
        return mChannelHK.getDeviceId();
    }

    public static boolean getInitResult()
    {
        return mChannelHK.getInitResult();
    }

    public static boolean isLogin()
    {
    	return mChannelHK.isLogin();
    }
}
