/*
 * Static store for messaging state: the stored application context, the current account, an
 * account and token kept in a private SharedPreferences file, and a concurrent map of user info
 * keyed by account. It also builds the SDK options used at startup. The preference helpers and
 * getSDKOptions go through getContext, so setContext must be called first or they throw a
 * NullPointerException.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XBCache {

    private static Context context;
    private static String account;

    /**
     * Concurrent map, so lookups and updates can come from different threads; it rejects null
     * keys.
     */
    private static Map<String, NimUserInfo> account2UserMap = new ConcurrentHashMap<>();

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String acc) {
        account = acc;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Stores the application context rather than the one passed in, so no Activity is held.
        XBCache.context = context.getApplicationContext();
    }

    /**
     * ****************************** 缓存 ******************************
     */
    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }


    public static void saveLoginInfo(final String account, final String token) {
        saveUserAccount(account);
        saveUserToken(token);
    }

    private static void saveString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        // commit writes synchronously before returning.
        editor.commit();
    }

    private static String getString(String key) {
        // Returns null when nothing has been saved under the key.
        return getSharedPreferences().getString(key, null);
    }

    static SharedPreferences getSharedPreferences() {
        return getContext().getSharedPreferences("XB_ACCOUNT", Context.MODE_PRIVATE);
    }

    private static final String KEY_USER_ACCOUNT = "account";

    private static final String KEY_USER_TOKEN = "token";

    public static SDKOptions getSDKOptions() {
        SDKOptions options = new SDKOptions();

        options.appKey = "YOUR_NIM_APP_KEY";
        options.reducedIM = true;
        String apkRoot = null;
        // 配置保存 SDK 数据的目录：有外部存储时用外部存储，否则用应用内部目录
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // With external storage mounted, the path is <external
            // root>/Android/data/<package>/files/nim; otherwise it is the app's internal files
            // directory.
            apkRoot = Environment.getExternalStorageDirectory()
                    + "/Android/data/"
                    + getContext().getPackageName()
                    + "/files/nim";
        } else {
            apkRoot = getContext().getFilesDir().getAbsolutePath();
        }
        options.sdkStorageRootPath = apkRoot;
        // 目录不存在则创建
        File f = new File(apkRoot);
        // mkdirs also creates any missing parent directories.
        if (!f.exists()) {
            Log.d("XBCache", "createSDKPath-----");
            f.mkdirs();
        }

        return options;
    }

    /**
     * ***************************************** 缓存 ***************************************
     */

    public static void addOrUpdateUsers(List<NimUserInfo> users, boolean notify) {
        // A null or empty list returns without changing the map.
        if (users == null || users.isEmpty()) {
            return;
        }

        for (NimUserInfo u : users) {
            Log.d("XBCache", "addOrUpdateUsers:" + u.getAccount());
            // A later user with the same account replaces the earlier entry, and a null account
            // makes put throw.
            account2UserMap.put(u.getAccount(), u);
        }
    }

    public static NimUserInfo getUserInfo(String account) {
        // An empty or null account returns null without a map lookup.
        return TextUtils.isEmpty(account) || account2UserMap == null ? null : account2UserMap.get(account);
    }

    public boolean hasUser(String account) {
        // Instance method, unlike the other lookups; an empty or null account gives false.
        return TextUtils.isEmpty(account) || account2UserMap == null ? false : account2UserMap.containsKey(account);
    }

}
