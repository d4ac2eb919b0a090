/*
 * Wraps a login and payment SDK singleton for a Cocos2d-x game. initSdk must run first: it stores
 * the activity and fetches the SDK instance that every other method uses. Lua code registers
 * integer function handles for login, logout and purchase. The SDK's asynchronous callbacks, in
 * the inner callback classes, record init and login state, then post to the GL thread to hand a
 * JSON string or a status word to the stored Lua handle. Requests from Lua arrive as JSON strings
 * and are parsed into the SDK's order and role beans, while the lifecycle methods forward activity
 * events to the SDK.
 */
package com.seltarel.channel;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.kktmsai.gptw.R;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class ChannelHK
{
	/**
	 * Assigned only in initSdk with a non-null context; every SDK call and every runOnGLThread
	 * dispatch goes through it, so initSdk must succeed before any other method is used.
	 */
	private Cocos2dxActivity mActivity;

    /**
     * Lua function handles; -1 means none registered, and each dispatch checks for -1 and drops
     * the result in that case.
     */
    protected int mLoginCallbackFunc = -1;
    protected int mLogoutCallbackFunc = -1;
    protected int mPurchaseCallbackFunc = -1;

    QuickGameManager sdkInstance;
    /**
     * Written from SDK callbacks and read through getInitResult and isLogin; both stay false until
     * the SDK reports otherwise.
     */
    protected boolean mInitResult = false;
    protected boolean mIsLogin = false;

	public ChannelHK() {
	}

	/**
	 * The cast requires a Cocos2dxActivity; a null context returns early, leaving mActivity and
	 * sdkInstance unset.
	 */
	public void initSdk(Context context){
    	if(context != null){
    		mActivity = (Cocos2dxActivity) context;
    	}else{
    		return;
    	}

    	SampleSDKCallback sdkCallback = new SampleSDKCallback();

    	sdkInstance = QuickGameManager.getInstance();

        String quickGameProductCode = mActivity.getString(R.string.hk_quick_game_product_key);
        String adProductCode = mActivity.getString(R.string.hk_ad_product_key);

        // Product keys come from string resources; the init result arrives later in
        // onInitFinished, so mInitResult is still false when this returns.
        sdkInstance.init(mActivity, quickGameProductCode, adProductCode, sdkCallback);

        sdkInstance.onCreate(mActivity);
    }
    private void registerAccountBindCallback() {
        QuickGameManager.getInstance().setUserBindCallback(new QuickGameManager.QGUserBindCallback() {
            @Override
            public void onBindInfoChanged(String userId, boolean gPlusBindingState, boolean fbBindingState, boolean gidBindingState) {
            }
        });
    }

    /**
     * SDK events are recorded on whatever thread delivers them, and anything meant for Lua is
     * posted with runOnGLThread so the Lua bridge runs on the GL thread.
     */
    private class SampleSDKCallback implements QuickGameManager.SDKCallback {
        @Override
        public void onInitFinished(boolean isSuccess) {
            if (isSuccess) {
                Log.e("ChannelHK", "onInitFinished success");
    			mInitResult = true;
            } else {
                Log.e("ChannelHK", "onInitFinished false");
    			mInitResult = false;
            }
        }

        @Override
        public void onLoginFinished(final QGUserData userData, final QGUserHolder state) {

            // State code 1 is the only success value tested; the login flag is set before the Lua
            // notification is posted, so isLogin already reflects the result even if the GL
            // runnable has not run yet.
            if(state.getStateCode()==1){
    			setLogin(true);
            }else{
    			setLogin(false);
            }
            
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if(state.getStateCode()==1){
                        Log.e("login", "login success");
                        Log.e("userId", sdkInstance.getUser().getUid() + "");

                        // Example payload sent to Lua: {"platform":1,"userId":"42","token":"abc"},
                        // with uid and token taken from userData rather than from the SDK's
                        // current user logged above.
                        JSONObject retInfo = new JSONObject();
                        try {
                            retInfo.put("platform", 1);
                            String userId = userData.getUid();
                            retInfo.put("userId", userId);

                            String sign = userData.getToken();
                            retInfo.put("token", sign);

                            String retInfoStr = retInfo.toString();
                            if (mLoginCallbackFunc != -1) {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                                        mLoginCallbackFunc, retInfoStr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else {
                        // a failed login is reported through the logout callback
                        if (mLogoutCallbackFunc != -1) {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                                    mLogoutCallbackFunc, "loginFail");
                        }
                    }
                }
            });
        }

        /**
         * Clears the login flag at once and sends "logoutSuccess" to the logout handle, the same
         * handle that gets "loginFail", so Lua tells them apart by the string.
         */
        @Override
        public void onLogout() {
    		setLogin(false);
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (mLogoutCallbackFunc != -1) {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                                mLogoutCallbackFunc, "logoutSuccess");
                    }
                }
            });
        }

    }

    /**
     * Opens the SDK login flow, then records the Lua handle; onLoginFinished reads
     * mLoginCallbackFunc only when its GL runnable runs, so the handle is in place by then if the
     * SDK reports asynchronously.
     */
    public void doSdkLogin(int loginCallBackFuncId)
    {
        sdkInstance.login(mActivity);
        setloginCallbackFunc(loginCallBackFuncId);
    }

    /**
     * The purchase handle is replaced before parsing, so it changes even when payInfo is not valid
     * JSON; parse errors are printed and no purchase callback fires.
     */
    public void doSdkPay(String payInfo, int purchaseCallbackFuncId)
    {
        mPurchaseCallbackFunc = purchaseCallbackFuncId;
        try {
            Log.i("pay", "data:[" + payInfo + "]");
			// Keys read: itemName, orderId, appExt1, itemId for the order and roleId, level,
			// nickName, serverName, vip for the role; optString returns an empty string for a
			// missing key, so absent fields reach the SDK as empty strings instead of throwing.
			JSONObject data = new JSONObject(payInfo);
			
			SamplePaymentCallback paymentCallback = new SamplePaymentCallback();
	      	final QGOrderInfo qgOrderInfo = new QGOrderInfo();
	      	String orderSubject = data.optString("itemName");
	      	qgOrderInfo.setOrderSubject(orderSubject);
	      	String orderId = data.optString("orderId");
	      	qgOrderInfo.setProductOrderId(orderId);
	      	String payLoad = data.optString("appExt1");
	      	qgOrderInfo.setExtrasParams(payLoad);
	      	// The amount passed to the SDK is the constant 1; no amount is read from payInfo.
	      	double amount = 1;
	        qgOrderInfo.setAmount(amount);
	        String productId = data.optString("itemId");
	        qgOrderInfo.setGoodsId(productId);
	        
	        final QGRoleInfo roleInfo = new QGRoleInfo();
	        String roleId = data.optString("roleId");
	        roleInfo.setRoleId(roleId);
	        String roleLevel = data.optString("level");
	        roleInfo.setRoleLevel(roleLevel);
	        String roleName = data.optString("nickName");
	        roleInfo.setRoleName(roleName);
	        String serverName = data.optString("serverName");
	        roleInfo.setServerName(serverName);
	        String vipLevel = data.optString("vip");
	        roleInfo.setVipLevel(vipLevel);

            // A new callback object is made per order, but all of them report to the single
            // mPurchaseCallbackFunc, so a later doSdkPay redirects results still pending from an
            // earlier order.
            sdkInstance.pay(mActivity, qgOrderInfo, roleInfo, paymentCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each payment outcome into a JSON string for the purchase handle on the GL thread:
     * success gives {"ret":"SUCCESS","orderId":..,"payLoad":..}, failure and cancel both give
     * {"ret":"FAIL","orderId":..,"msg":..}.
     */
    private class SamplePaymentCallback implements QuickGameManager.QGPaymentCallback{
        @Override
        public void onPaySuccess(final String orderId, final String extraParams) {
            Log.i("ChannelHk", "pay success");
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                	JSONObject retInfoData = new JSONObject();
                	try {
                		retInfoData.put("ret", "SUCCESS");
                  		retInfoData.put("orderId", orderId);
                  		retInfoData.put("payLoad", extraParams);
                 	} catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The string is built even if a put threw, so Lua can receive an object
                    // missing later fields.
                    String retInfo = retInfoData.toString();
            		if (mPurchaseCallbackFunc != -1) {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mPurchaseCallbackFunc, retInfo);
                    }
                }
            });
        }

        @Override
        public void onPayFailed(final String orderId, final String errorMessage) {
        	Log.i("ChannelHk", "pay fail");
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                	JSONObject retInfoData = new JSONObject();
                	try {
                        retInfoData.put("ret", "FAIL");
                  		retInfoData.put("orderId", orderId);
                  		retInfoData.put("msg", errorMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String retInfo = retInfoData.toString();
            		if (mPurchaseCallbackFunc != -1) {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mPurchaseCallbackFunc, retInfo);
                    }
                }
            });
        }

        @Override
        public void onPayCancel(final String orderId, final String errorMessage) {
        	Log.i("ChannelHk", "pay cancel");
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                	JSONObject retInfoData = new JSONObject();
                	try {
                        // Cancel sends the same "FAIL" value as a failure; only msg can differ
                        // between them.
                        retInfoData.put("ret", "FAIL");
                  		retInfoData.put("orderId", orderId);
                  		retInfoData.put("msg", errorMessage);
                 	} catch (Exception e) {
                        e.printStackTrace();
                    }
                    String retInfo = retInfoData.toString();
            		if (mPurchaseCallbackFunc != -1) {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mPurchaseCallbackFunc, retInfo);
                    }
                }
            });
        }

    }

    /**
     * Asks the SDK to log out and clears the flag immediately; if the SDK then calls onLogout, the
     * flag is cleared again and Lua gets "logoutSuccess".
     */
    public void doSdkQuit()
    {
        sdkInstance.logout(mActivity);
    	setLogin(false);
    }


    public void setloginCallbackFunc(int login_callback)
    {
    	mLoginCallbackFunc = login_callback;
    }

    public void setLogoutCallbackFunc(int logout_callback)
    {
    	mLogoutCallbackFunc = logout_callback;
    }

    /**
     * Uses the same role keys as doSdkPay, with missing keys sent as empty strings; the first
     * argument to the SDK is false on every call.
     */
    public void updateRoleInfo(String roleInfo) {
    	Log.e("ChannelHK", "updateRoleInfo");

    	try {
            Log.i("ChannelHK", "data:[" + roleInfo + "]");
			JSONObject data = new JSONObject(roleInfo);
			
	        final QGRoleInfo roleInfoData = new QGRoleInfo();
	        String roleId = data.optString("roleId");
	        roleInfoData.setRoleId(roleId);
	        String roleLevel = data.optString("level");
	        roleInfoData.setRoleLevel(roleLevel);
	        String roleName = data.optString("nickName");
	        roleInfoData.setRoleName(roleName);
	        String serverName = data.optString("serverName");
	        roleInfoData.setServerName(serverName);
	        String vipLevel = data.optString("vip");
	        roleInfoData.setVipLevel(vipLevel);
           
            sdkInstance.updateRoleInfo(false, roleInfoData);
		} catch (Exception e) {
		    e.printStackTrace();
		}
    }

    /**
     * Only serverId and roleId are read from the JSON; missing keys become empty strings.
     */
    public void callFacebookShare(String shareInfo) {
        Log.e("ChannelHK", "callFacebookShare");
        try {
            Log.i("ChannelHK", "data:[" + shareInfo + "]");
            JSONObject data = new JSONObject(shareInfo);

            String serverId = data.optString("serverId");
            String roleId = data.optString("roleId");

            sdkInstance.callFacebookShare(mActivity, serverId, roleId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Same SDK call as enterUserCenter, plus a log line.
     */
    public void callUserCenter() {
        Log.e("ChannelHK", "callUserCenter");
        sdkInstance.enterUserCenter(mActivity);
    }

    /**
     * Each lifecycle forwarder must be called from the host activity's matching callback, and only
     * after initSdk has set sdkInstance and mActivity.
     */
    public void onStart(){
        sdkInstance.onStart(mActivity);
        Log.e("ChannelHK", "onStart");
    }

    public void onResume(){
        sdkInstance.onResume(mActivity);
        Log.e("ChannelHK", "onResume");
    }

    public void onPause(){
        sdkInstance.onPause(mActivity);
        Log.e("ChannelHK", "onPause");
    }

    public void onStop(){
        sdkInstance.onStop(mActivity);
        Log.e("ChannelHK", "onStop");
    }

    public void onDestroy(){
        sdkInstance.onDestroy(mActivity);
        Log.e("ChannelHK", "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.e("ChannelHK", "onActivityResult");
        sdkInstance.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults)
    {
        Log.e("ChannelHK", "onRequestPermissionsResult");
        sdkInstance.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * true shows the SDK's floating view, false closes it.
     */
    public void showFloatView(boolean showFloat)
    {
        Log.e("ChannelHK", "showFloatView");
        if (showFloat) {
            sdkInstance.showFloatView(mActivity);
        } else {
            sdkInstance.closeFloatView(mActivity);
        }
    }

    public void enterUserCenter() {
        sdkInstance.enterUserCenter(mActivity);
    }

    public String getChannelId() {
        Log.e("ChannelHK", "getChannelId");
        return sdkInstance.getChannelId();
    }

    public String getDeviceId()
    {
        Log.e("ChannelHK", "getDeviceId");
        return sdkInstance.getDeviceId(mActivity);
    }

    /**
     * Returns false both before the init callback arrives and after a failed init.
     */
    public boolean getInitResult()
    {
        Log.e("ChannelHK", "getInitResult");
        return mInitResult;
    }

    public boolean isLogin()
    {
    	return mIsLogin;
    }
    /**
     * Changed only by the SDK callbacks and by doSdkQuit.
     */
    private void setLogin(boolean bIslogin)
    {
    	mIsLogin = bIslogin;
    }
}
