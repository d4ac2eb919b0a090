package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.NimServer;
import com.seltarel.cocos.sdk.SdkHelper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android makes XBApplication and AppActivity, then this does what the game's Lua does
 * for an SDK login, a payment, an IM login, entering a chat room and a text there, and prints each
 * call that reaches Lua.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() {
        // setup() runs create, start and resume as a launch does; the idle lets SDK init finish.
        Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        System.out.println("SDK initialised: " + SdkHelper.getInitResult());

        // The logout callback is set first, so a failed login has somewhere to report.
        SdkHelper.setLogout(2);
        SdkHelper.ZCLogin(1);
        idle();
        SdkHelper.pay("{\"itemName\":\"60 gems\",\"orderId\":\"order-1\",\"appExt1\":\"payload-1\",\"itemId\":\"gems60\","
                + "\"roleId\":\"r1\",\"level\":\"5\",\"nickName\":\"Hero\",\"serverName\":\"S1\",\"vip\":\"0\"}", 3);
        idle();

        // The game's backend has made the player's IM account and the lobby room.
        NimServer.createAccount("player1", "token1");
        NimServer.createRoom("lobby", "Lobby", "gm");
        XBNimSDKManager.loginNimSDK("player1", "token1", 4);
        idle();
        XBNimSDKManager.enterChatRoom("lobby", 5);
        idle();
        // Session type 2 sends to the room; the last argument is the remote ext as JSON.
        XBNimSDKManager.sendChatMessagePlatform("hello lobby", "lobby", 2, "{\"vip\":1}");
        idle();

        // Each entry is the Lua function id or global name, then the string passed to it.
        for (String[] call : Cocos2dxLuaJavaBridge.calls) {
            System.out.println("Lua " + call[0] + " <- " + call[1]);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
