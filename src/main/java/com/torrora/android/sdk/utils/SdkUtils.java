/*
 * Static helpers the SDK uses to build request data: AES with Base64 encryption, MD5 hashing and a
 * sorted-parameter signature. They also read package version, manifest meta-data, network state,
 * SIM and locale details, the advertising ID and screen metrics. Each method is stateless and
 * stands alone, and signData is the only one that calls another helper (md5). Most readers catch
 * failures and return a default such as "", 0 or "unknown" instead of throwing, so callers must
 * treat those defaults as "not available".
 */
package com.torrora.android.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.torrora.android.sdk.utils.log.QGLog;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SdkUtils {

    /**
     * Encrypts the platform-default bytes of message, using the key's bytes directly as the AES
     * key, and returns Base64 text. The DEFAULT flag lets line breaks appear in long output. Any
     * failure, such as a key whose byte length is not 16, 24 or 32, prints the error and returns
     * null.
     */
    public static String encryptAes(String message, String key) {
        byte[] encrypted = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher ecipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            ecipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encrypted = ecipher.doFinal(message.getBytes());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return encrypted == null ? null : Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * 按照规定生成签名：参数按键排序拼接后追加签名密钥，再做 MD5
     */
    public static String signData(HashMap<String, Object> parameter) {
        String lastSign = null;
        // A null or empty map returns null rather than a signature.
        if (parameter != null && parameter.size() != 0) {
            // TreeMap orders keys by natural String order, so the result does not depend on
            // HashMap iteration order; e.g. {b=2, a=1} becomes "a=1&b=2&".
            Map<String, Object> map = new TreeMap<String, Object>();
            map.putAll(parameter);
            StringBuffer sb1 = new StringBuffer();
            Set<String> key = map.keySet();
            for (String v : key) {
                // Each pair ends with '&', so the signing key below follows a trailing '&'. Values
                // go through String.valueOf, so a null value appears as "null".
                sb1.append(v).append("=").append(map.get(v)).append("&");
            }

            QGLog.d("QGSdkUtils", "signData before MD5 is:" + sb1.toString());

            // Appended after the log line, so the logged string does not contain the signing key;
            // the whole string is then hashed into 32 hex characters.
            sb1.append("YOUR_SIGN_KEY");

            lastSign = SdkUtils.md5(sb1.toString());
        }

        return lastSign;

    }

    /**
     * 协议版本号
     */
    public static int getProtocolVersion() {
        return 120;
    }

    /**
     * 获取app version code
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // A null PackageInfo gives -1, while a missing package leaves the initial 0, so the
            // two cases return different values.
            versionCode = pi == null ? -1 : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取应用版本名
     */
    public static String getVersionName(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        String versionName = "0";
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            // Falls back to "0" when the package is missing or has no info; a present PackageInfo
            // can still carry a null versionName.
            versionName = pi == null ? "0" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 读取应用 meta-data 中指定键的值，没有该键时返回 "unknown"
     */
    public static String getMetaData(Context applicationContext, String param) {
        String val = "unknown";
        try {
            Log.d("QGSdkUtils", "getMetaData");
            PackageManager packageManager = applicationContext.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(applicationContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Returns "unknown" when there is no meta-data or the key is absent; a key holding a
            // non-String value makes Bundle.getString return null.
            if (info.metaData != null) {
                if (info.metaData.containsKey(param)) {
                    val = info.metaData.getString(param);
                    QGLog.d("QGSdkUtils", "metaData is:" + val);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            QGLog.LogException(e);
        }
        return val;
    }

    /**
     * 获取Wifi Mac地址
     */
    public static String getWifiMacAddress(Context context) {
        String macAddr = "";
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            if (wifiMgr != null) {
                WifiInfo info = wifiMgr.getConnectionInfo();
                // Any exception, including one from a null connection info, leaves the empty
                // string.
                macAddr = TextUtils.isEmpty(info.getMacAddress()) ? "" : info.getMacAddress();
            }
        } catch (Exception e) {
            // ignore
        }

        return macAddr;
    }

    /**
     * 获取网络类型
     *
     * @return 0:未知, 1:网络子类型为1, 2:移动, 3:联通, 4:电信
     */
    public static int getNetworkType(Context context) {
        int ret = 0;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            ret = 0;
        } else {
            // The GPRS subtype is checked first and takes priority over the SIM operator check;
            // with no active network the result stays 0.
            int netSubtype = info.getSubtype();
            if (netSubtype == TelephonyManager.NETWORK_TYPE_GPRS) {
                ret = 1;
            } else {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    String operator = telephonyManager.getSimOperator();
                    // The operator string is compared with fixed codes: two map to 2, one to 3 and
                    // one to 4, and any other value leaves 0. Exceptions from the telephony
                    // service also leave 0.
                    if (operator != null) {
                        if (operator.equals("46002")
                                || operator.equals("46000")) {
                            ret = 2;
                        } else if (operator.equals("46001")) {
                            ret = 3;
                        } else if (operator.equals("46003")) {
                            ret = 4;
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        return ret;
    }

    /**
     * 当前网络是否处于可以使用状态
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports connected; no active network gives
        // false.
        if (info != null && info.isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * 字符串MD5加密
     */
    public static String md5(String message) {
        MessageDigest md = null;

        try {
            md = MessageDigest.getInstance("MD5");

            md.reset();
            // Hashes the UTF-8 bytes, so the digest does not depend on the platform default
            // charset.
            md.update(message.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] b = md.digest();

        StringBuffer buf = new StringBuffer();
        for (int offset = 0; offset < b.length; offset++) {
            // Converts the signed byte to 0..255. For example, byte -1 becomes 255 and prints
            // "ff", and byte 10 prints "a" and is padded to "0a". The 16-byte digest therefore
            // gives 32 lowercase hex characters.
            int i = b[offset];
            if (i < 0)
                i += 256;
            if (Integer.toHexString(i & 0xFF).length() == 1)
                buf.append("0").append(Integer.toHexString(i & 0xFF));
            else
                buf.append(Integer.toHexString(i & 0xFF));
        }

        return buf.toString();
    }

    public static String getSimCountryIso2(Context ctx) {
        String simCountryIso2 = "";
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns whatever the telephony service reports, which can be empty; only an
            // exception keeps the initial empty string.
            simCountryIso2 = tm.getSimCountryIso();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simCountryIso2;
    }

    public static String getCountry(Context ctx) {
        String country = "";
        try {
            // Uses the country of the resources' configuration locale, not Locale.getDefault() as
            // getLanguage2 does.
            country = ctx.getResources().getConfiguration().locale.getCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return country;
    }

    public static String getLanguage2() {
        String language = Locale.getDefault().getLanguage();
        return language;
    }

    public static String getAdvertisingId(Context ctx) {
        String adId = "";
        try {
            // Any exception from the lookup returns the empty string, and a null or empty ID is
            // also turned into "".
            adId = AdvertisingIdClient.getAdvertisingIdInfo(ctx).getId();
            if (TextUtils.isEmpty(adId)) {
                adId = "";
            } else {
                Log.d("QGSdkUtils", "AdId:" + adId);
            }
        } catch (Exception e) {
            return adId;
        }
        return adId;
    }

    public static String getSubscriberId(Context context) {
        String subscriberId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null or empty subscriber ID and any exception both yield "".
            subscriberId = TextUtils.isEmpty(tm.getSubscriberId()) ? "" : tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return subscriberId;
    }

    public static int[] getScreenInfo(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int density = displayMetrics.densityDpi;

        // Order is width in pixels, height in pixels, then density in dpi, all read from the
        // default display.
        return new int[]{width, height, density};
    }

}
