/*
 * Tests the channel SDK path through SdkHelper on the activity started by AppTestBase: init,
 * login, logout, payment, role info, sharing, the user centre, the float view and device queries.
 * Each test idles the main looper so that posted SDK work can run. It then reads what reached Lua
 * with lua(), keyed by the callback id it passed in. The pay flag on QuickGameManager is
 * process-wide, so unpay clears it after every test; a test that does not set it expects payment
 * to fail.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.netease.nimlib.sdk.NIMClient;
import com.seltarel.channel.ChannelHK;
import com.seltarel.cocos.sdk.SdkHelper;
import com.torrora.android.sdk.QuickGameManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;

public class ChannelSdkTest extends AppTestBase {
    /**
     * The reply echoes orderId and appExt1 from this payload: orderId comes back as orderId, and
     * appExt1 as payLoad on success.
     */
    private static final String PAY = "{\"itemName\":\"gems\",\"orderId\":\"o-7\",\"appExt1\":\"ext-7\",\"itemId\":\"g1\"}";

    @After
    public void unpay() {
        QuickGameManager.getInstance().setPays(false);
    }

    @Test
    public void startCreatesApplicationInitialisesSdkAndMakesImFolder() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof XBApplication);
        // The init result is only checked after the posted start-up work has run. The IM SDK's
        // storage root must exist as a directory by then.
        idle();
        assertTrue(SdkHelper.getInitResult());
        assertTrue(new File(NIMClient.getOptions().sdkStorageRootPath).isDirectory());
    }

    @Test
    public void loginSendsUserToLua() throws Exception {
        idle();
        // 11 is the Lua callback id. The second argument, 1 here, comes back in the reply's
        // platform field.
        SdkHelper.ZCLogin(11, 1);
        idle();
        JSONObject ret = new JSONObject(lua(11));
        assertEquals(1, ret.getInt("platform"));
        assertEquals(QuickGameManager.getInstance().getUser().getUid(), ret.getString("userId"));
        assertFalse(ret.getString("token").isEmpty());
        // The login token must never appear in any logged message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains(ret.getString("token")));
        }
        assertTrue(SdkHelper.isLogin());
        assertEquals(11, SdkHelper.getLoginCallbackFunc());
    }

    @Test
    public void loginBeforeInitFinishedFails() {
        // The second activity is only created, and the looper is not idled before ZCLogin, so
        // neither activity's init has finished. The failure goes to the function set by setLogout,
        // and the login callback 11 receives nothing.
        Robolectric.buildActivity(AppActivity.class).create();
        SdkHelper.setLogout(12);
        SdkHelper.ZCLogin(11);
        idle();
        assertEquals("loginFail", lua(12));
        assertNull(lua(11));
        assertFalse(SdkHelper.isLogin());
    }

    @Test
    public void logout() {
        idle();
        SdkHelper.ZCLogin(11);
        idle();
        // setLogout registers function 12 as the place where the logout result lands.
        SdkHelper.setLogout(12);
        SdkHelper.ZCLogout();
        idle();
        assertEquals("logoutSuccess", lua(12));
        assertFalse(SdkHelper.isLogin());
    }

    @Test
    public void payFailsUnlessPaidAndIgnoresMalformedJson() throws Exception {
        idle();
        SdkHelper.pay(PAY, 13);
        idle();
        JSONObject ret = new JSONObject(lua(13));
        assertEquals("FAIL", ret.getString("ret"));
        assertEquals("o-7", ret.getString("orderId"));
        assertTrue(ret.has("msg"));

        // Once the pay flag is set, the same payload gets SUCCESS, and appExt1 is returned as
        // payLoad.
        QuickGameManager.getInstance().setPays(true);
        SdkHelper.pay(PAY, 14);
        idle();
        ret = new JSONObject(lua(14));
        assertEquals("SUCCESS", ret.getString("ret"));
        assertEquals("o-7", ret.getString("orderId"));
        assertEquals("ext-7", ret.getString("payLoad"));

        // Unparseable JSON produces no reply at all, so function 15 is never called.
        SdkHelper.pay("{not json", 15);
        idle();
        assertNull(lua(15));
    }

    @Test
    public void roleShareUserCentreAndFloatViewReachSdk() throws Exception {
        QuickGameManager sdk = QuickGameManager.getInstance();
        SdkHelper.updateRoleInfo("{\"roleId\":\"r9\",\"nickName\":\"Hero\"}");
        assertEquals("r9", sdk.roleInfo.getRoleId());
        assertEquals("Hero", sdk.roleInfo.getRoleName());

        SdkHelper.callFacebookShare("{\"serverId\":\"s1\",\"roleId\":\"r9\"}");
        assertEquals("s1", sdk.shared[0]);
        assertEquals("r9", sdk.shared[1]);

        int opened = sdk.userCenterOpened;
        SdkHelper.callUserCenter();
        // Reads SdkHelper's private static mChannelHK by reflection so enterUserCenter can be
        // called directly. Both paths must bump the counter, hence opened + 2.
        Field channel = SdkHelper.class.getDeclaredField("mChannelHK");
        channel.setAccessible(true);
        ((ChannelHK) channel.get(null)).enterUserCenter();
        assertEquals(opened + 2, sdk.userCenterOpened);

        SdkHelper.showFloatView(true);
        assertTrue(sdk.floatViewShown);
        SdkHelper.showFloatView(false);
        assertFalse(sdk.floatViewShown);
    }

    @Test
    public void queries() {
        // Sets ANDROID_ID so that getDeviceId is expected to return it unchanged.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", SdkHelper.getDeviceId());
        assertEquals("hk_channel", SdkHelper.getChannelId());
        assertEquals(1, SdkHelper.test());
        assertTrue(SdkHelper.isNetWorkAvailable());
    }
}
