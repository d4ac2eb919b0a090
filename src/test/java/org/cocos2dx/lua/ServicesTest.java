/*
 * Tests the AppsFlyer and CustomerService bridges and the SdkUtils helpers on the activity started
 * by AppTestBase. AppsFlyer events are checked through the appsflyer-data SharedPreferences: the
 * in-app event count, the last event's name and the JSON of its values, all read by track.
 * Customer service is checked through the beans QKCustomService exposes (launchedBean, shownBean)
 * and its float menu state. Float menu visibility is expected to follow AppActivity's onResume and
 * onStop forwarding.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;
import com.torrora.android.sdk.utils.SdkUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ServicesTest extends AppTestBase {

    /** Makes the call, waits for AppsFlyer's own thread to track one more event, and returns its values. */
    private JSONObject track(Runnable call, String event) throws Exception {
        // The count is read before the call, so that the loop below can detect exactly one new
        // event.
        SharedPreferences prefs = activity.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        int count = prefs.getInt("appsFlyerInAppEventCount", 0);
        call.run();
        // Polls up to 250 times, idling the main looper and sleeping 20 ms each time. That gives
        // the event roughly five seconds of real time.
        for (int i = 0; i < 250 && prefs.getInt("appsFlyerInAppEventCount", 0) == count; i++) {
            idle();
            Thread.sleep(20);
        }
        // Exactly one more event is required. Both a missing event and an extra one fail here.
        assertEquals(count + 1, prefs.getInt("appsFlyerInAppEventCount", 0));
        assertEquals(event, prefs.getString("prev_event_name", null));
        return new JSONObject(prefs.getString("prev_event_value", null));
    }

    @Test
    public void purchaseTracksRevenuePriceCurrencyOrderAndDefaultItemName() throws Exception {
        // The JSON has no itemName, so af_content_type holds the literal "itemName". af_content_id
        // comes from itemId.
        JSONObject values = track(() -> AppsFlyer.purchase("{\"revenue\":4.99,\"itemId\":\"gems\",\"price\":4.99,"
                + "\"quantity\":2,\"currency\":\"USD\",\"orderId\":\"o1\"}"), "af_purchase");
        assertEquals(4.99, values.getDouble("af_revenue"), 0.001);
        assertEquals(4.99, values.getDouble("af_price"), 0.001);
        assertEquals(2, values.getInt("af_quantity"));
        assertEquals("USD", values.getString("af_currency"));
        assertEquals("o1", values.getString("af_order_id"));
        assertEquals("gems", values.getString("af_content_id"));
        assertEquals("itemName", values.getString("af_content_type"));
    }

    @Test
    public void tutorialCompleteSuccessOnlyForOne() throws Exception {
        // success "1" gives af_success true, and "0" gives false. guideIndex becomes
        // af_content_id.
        JSONObject values = track(() -> AppsFlyer.tutorialComplete("{\"success\":\"1\",\"guideIndex\":\"3\"}"),
                "af_tutorial_completion");
        assertTrue(values.getBoolean("af_success"));
        assertEquals("3", values.getString("af_content_id"));

        assertFalse(track(() -> AppsFlyer.tutorialComplete("{\"success\":\"0\",\"guideIndex\":\"4\"}"),
                "af_tutorial_completion").getBoolean("af_success"));
    }

    @Test
    public void loginLevelAndAchievementAreTracked() throws Exception {
        track(AppsFlyer::login, "af_login");
        // level and score map to af_level and af_score, and achieveName maps to af_description.
        JSONObject values = track(() -> AppsFlyer.levelAchieved("{\"level\":12,\"score\":340}"), "af_level_achieved");
        assertEquals(12, values.getInt("af_level"));
        assertEquals(340, values.getInt("af_score"));
        assertEquals("first blood", track(() -> AppsFlyer.achievementUnlock("{\"achieveName\":\"first blood\"}"),
                "af_achievement_unlocked").getString("af_description"));
    }

    @Test
    public void customServiceShowsBeanEvenFromMalformedJson() {
        QKCustomService service = QKCustomService.getInstance();
        // lauchCustomService is called by its own name. After it, a launched bean must have been
        // recorded.
        CustomerService.lauchCustomService();
        assertTrue(service.launchedBean != null);

        // JSON keys are renamed on the bean: userName to username, balance to roleBalance,
        // roleParty to rolePartyName, serverName to roleServerName and vip to vipLevel.
        // productCode comes from the hk_customer_service_product_key string resource.
        CustomerService.showCustom("{\"uid\":\"u1\",\"userName\":\"neo\",\"balance\":\"30\",\"roleId\":\"r1\","
                + "\"roleName\":\"Hero\",\"roleParty\":\"Red\",\"serverName\":\"S1\",\"vip\":\"2\"}");
        CustomServiceBean bean = service.shownBean;
        assertEquals("u1", bean.uid);
        assertEquals("neo", bean.username);
        assertEquals("30", bean.roleBalance);
        assertEquals("r1", bean.roleId);
        assertEquals("Hero", bean.roleName);
        assertEquals("Red", bean.rolePartyName);
        assertEquals("S1", bean.roleServerName);
        assertEquals("2", bean.vipLevel);
        assertEquals(activity.getString(com.kktmsai.gptw.R.string.hk_customer_service_product_key), bean.productCode);

        // Malformed JSON still shows a new bean, just with null fields such as uid.
        CustomerService.showCustom("{broken");
        assertTrue(service.shownBean != bean);
        assertNull(service.shownBean.uid);
    }

    @Test
    public void floatMenuFollowsCallsAndActivityLifecycle() {
        QKCustomService service = QKCustomService.getInstance();
        CustomerService.showFloatMenu();
        assertTrue(service.isFloatMenuShowing());
        // Pausing and stopping the activity hides the menu, and resuming shows it again. This
        // follows from AppActivity forwarding onStop and onResume to CustomerService.
        controller.pause().stop();
        assertFalse(service.isFloatMenuShowing());
        controller.restart().start().resume();
        assertTrue(service.isFloatMenuShowing());
        CustomerService.closeFloatMenu();
        assertFalse(service.isFloatMenuShowing());
        CustomerService.showFloatMenu();
        // After closeFloatMenu and a fresh showFloatMenu, pause, stop and destroy leave the menu
        // hidden.
        controller.pause().stop().destroy();
        assertFalse(service.isFloatMenuShowing());
    }

    @Test
    public void signing() throws Exception {
        // md5 must return 32 lowercase hex digits for a fixed input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SdkUtils.md5("abc"));

        // signData is expected to sort the keys, join them as key=value with &, append & and a
        // fixed key string, and take the MD5. For example, uid=u1 and amount=5 become
        // "amount=5&uid=u1&" plus that key. %032x keeps any leading zeros of the digest.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", "u1");
        params.put("amount", 5);
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest("amount=5&uid=u1&YOUR_SIGN_KEY".getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, digest)), SdkUtils.signData(params));
        // An empty map gives null rather than a signature.
        assertNull(SdkUtils.signData(new HashMap<String, Object>()));

        // encryptAes must produce Base64 (DEFAULT) of AES/ECB/PKCS5Padding ciphertext under the
        // raw key bytes. The 16-character key works, while the 9-character key gives null.
        String key = "0123456789abcdef";
        String encrypted = SdkUtils.encryptAes("secret message", key);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
        assertEquals("secret message", new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT))));
        assertNull(SdkUtils.encryptAes("secret message", "short key"));
    }

    @Test
    public void deviceInformation() {
        assertEquals("1.0", SdkUtils.getVersionName(activity));
        assertEquals(1, SdkUtils.getVersionCode(activity));
        assertEquals("hk_channel", SdkUtils.getMetaData(activity, "hk_channel_id"));
        // A meta-data key that is missing gives "unknown" rather than null.
        assertEquals("unknown", SdkUtils.getMetaData(activity, "no_such_key"));

        assertTrue(SdkUtils.isNetworkConnected(activity));
        // getNetworkType gives 0 before any SIM operator is set, and 3 after this operator is set.
        assertEquals(0, SdkUtils.getNetworkType(activity));
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46001");
        assertEquals(3, SdkUtils.getNetworkType(activity));

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Screen info comes back as width, height and densityDpi, in that order.
        assertArrayEquals(new int[]{metrics.widthPixels, metrics.heightPixels, metrics.densityDpi},
                SdkUtils.getScreenInfo(activity));

        // The advertising id must be non-empty and the same on a second call.
        String adId = SdkUtils.getAdvertisingId(activity);
        assertFalse(adId.isEmpty());
        assertEquals(adId, SdkUtils.getAdvertisingId(activity));
    }
}
