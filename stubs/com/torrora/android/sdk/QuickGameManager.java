/*
 * Stand-in for the QuickGame SDK (com.torrora.android.sdk), a sign-in and billing service that
 * cannot be reached from here. It signs in this device's guest user, never takes a payment unless a
 * test's own call sets it to pay, and keeps what the game hands it (role, share, float view, user
 * centre) so that it can be seen. Its answers come later on the main looper, as the SDK's do.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;

import java.util.UUID;

public class QuickGameManager {
    private static final String CHANNEL_META_DATA = "hk_channel_id";
    private static QuickGameManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private SDKCallback mCallback;
    private boolean mInitialised;
    private QGUserData mUser;
    private boolean mPays;

    public QGRoleInfo roleInfo;
    public String[] shared;
    public boolean floatViewShown;
    public int userCenterOpened;

    public interface SDKCallback {
        void onInitFinished(boolean isSuccess);

        void onLoginFinished(QGUserData userData, QGUserHolder state);

        void onLogout();
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String orderId, String extraParams);

        void onPayFailed(String orderId, String errorMessage);

        void onPayCancel(String orderId, String errorMessage);
    }

    public interface QGUserBindCallback {
        void onBindInfoChanged(String userId, boolean gPlusBindingState, boolean fbBindingState, boolean gidBindingState);
    }

    public static synchronized QuickGameManager getInstance() {
        if (sInstance == null) {
            sInstance = new QuickGameManager();
        }
        return sInstance;
    }

    public void init(Activity activity, String productCode, String adProductCode, SDKCallback callback) {
        mContext = activity.getApplicationContext();
        mCallback = callback;
        mInitialised = false;
        final boolean success = !TextUtils.isEmpty(productCode);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mInitialised = success;
                mCallback.onInitFinished(success);
            }
        });
    }

    public void login(Activity activity) {
        final boolean signedIn = mInitialised;
        if (signedIn) {
            mUser = new QGUserData(guestUid(activity), UUID.randomUUID().toString());
        }
        final QGUserData user = signedIn ? mUser : null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onLoginFinished(user, new QGUserHolder(signedIn ? 1 : -1));
            }
        });
    }

    /** This device's guest user: an id made once and kept, as the SDK keeps its guest accounts. */
    private static String guestUid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("quickgame", Context.MODE_PRIVATE);
        String uid = prefs.getString("guest_uid", null);
        if (uid == null) {
            uid = "guest_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString("guest_uid", uid).commit();
        }
        return uid;
    }

    public QGUserData getUser() {
        return mUser;
    }

    public void logout(Activity activity) {
        mUser = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onLogout();
            }
        });
    }

    /** Only a test's own call sets the stand-in to pay; by default every payment fails unpaid. */
    public void setPays(boolean pays) {
        mPays = pays;
    }

    public void pay(Activity activity, final QGOrderInfo orderInfo, QGRoleInfo roleInfo, final QGPaymentCallback callback) {
        final boolean paid = mPays;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onPaySuccess(orderInfo.getProductOrderId(), orderInfo.getExtrasParams());
                } else {
                    callback.onPayFailed(orderInfo.getProductOrderId(), "not paid");
                }
            }
        });
    }

    public void updateRoleInfo(boolean isCreateRole, QGRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void callFacebookShare(Activity activity, String serverId, String roleId) {
        shared = new String[]{serverId, roleId};
    }

    public void enterUserCenter(Activity activity) {
        userCenterOpened++;
    }

    public void showFloatView(Activity activity) {
        floatViewShown = true;
    }

    public void closeFloatView(Activity activity) {
        floatViewShown = false;
    }

    public String getChannelId() {
        try {
            return mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(CHANNEL_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getDeviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void setUserBindCallback(QGUserBindCallback callback) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
