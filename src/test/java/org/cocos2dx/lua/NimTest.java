/*
 * Tests XBNimSDKManager against the in-process NimServer: IM login, chat rooms, text and voice
 * messages, recording and playback, user info, friends and the blacklist. NimServer keeps its
 * accounts and rooms in static maps. The helpers therefore build names from the shared sNext
 * counter plus nanoTime, so one test's accounts and rooms never collide with another's. NimServer
 * answers and observer events are posted to the main looper, so most checks call idle() before
 * reading the result back with lua().
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.sdk.NimServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class NimTest extends AppTestBase {
    /**
     * One counter feeds login, enterRoom and account. Each generated account or room name is
     * therefore distinct within the run.
     */
    private static int sNext;

    /** A new account on the IM server, logged in through the game's call. */
    private static String login() {
        // The token is always "token-" plus the account name, so a test can rebuild it later, as
        // requestAndRefusal does.
        String account = "player" + (++sNext) + "_" + System.nanoTime();
        NimServer.createAccount(account, "token-" + account);
        // Lua callback id 1 receives the login result that loginCachesAccountAndWrongTokenFails
        // reads.
        XBNimSDKManager.loginNimSDK(account, "token-" + account, 1);
        idle();
        return account;
    }

    /** A new room, entered by the logged-in account (which also starts the observers). */
    private static String enterRoom() {
        String room = "room" + (++sNext);
        // Every room is named Lobby with creator gm. The enter result goes to id 2, and the caller
        // must already be logged in.
        NimServer.createRoom(room, "Lobby", "gm");
        XBNimSDKManager.enterChatRoom(room, 2);
        idle();
        return room;
    }

    private static String account() {
        String account = "other" + (++sNext) + "_" + System.nanoTime();
        // Peer accounts use the token "x" and are not logged in. requestAndRefusal later logs in
        // as one of them with that token.
        NimServer.createAccount(account, "x");
        return account;
    }

    @Test
    public void loginCachesAccountAndWrongTokenFails() {
        String me = login();
        assertEquals("success", lua(1));
        // After replying, callback function 1 must also have been released on the Lua bridge.
        assertTrue(Cocos2dxLuaJavaBridge.released.contains(1));
        assertEquals(me, XBCache.getUserAccount());
        assertEquals("token-" + me, XBCache.getUserToken());

        // A known account with a bad token reports "fail"; NimServer answers WRONG_TOKEN in that
        // case.
        XBNimSDKManager.loginNimSDK(me, "wrong", 3);
        idle();
        assertEquals("fail", lua(3));
    }

    @Test
    public void enterRoomInfoAndExit() throws Exception {
        String me = login();
        String room = enterRoom();
        JSONObject entered = new JSONObject(lua(2));
        // Success shows as result "1" and code 0. The reply also carries the room and the entering
        // member with its roomId.
        assertEquals("1", entered.getString("result"));
        assertEquals(0, entered.getInt("code"));
        assertEquals(room, entered.getJSONObject("chatRoom").getString("roomId"));
        assertEquals(me, entered.getJSONObject("member").getString("account"));
        assertEquals(room, entered.getJSONObject("member").getString("roomId"));

        XBNimSDKManager.getChatRoomInfo(room, 4);
        idle();
        JSONObject info = new JSONObject(lua(4));
        assertEquals("1", info.getString("result"));
        assertEquals("Lobby", info.getJSONObject("chatRoom").getString("name"));

        XBNimSDKManager.exitChatRoom(room, 5);
        // Leaving is checked without idling, so the membership must already be gone when
        // exitChatRoom returns.
        assertFalse(NimServer.room(room).members.contains(me));

        // An unknown room gives result "0" with code 404, NimServer's NOT_FOUND.
        XBNimSDKManager.enterChatRoom("no-such-room", 6);
        idle();
        JSONObject failed = new JSONObject(lua(6));
        assertEquals("0", failed.getString("result"));
        assertEquals(404, failed.getInt("code"));
    }

    @Test
    public void textMessagesOutAndIn() throws Exception {
        String me = login();
        String room = enterRoom();
        String friend = account();

        // Session type 2 sends to the room. A successful room send is reported to the global Lua
        // name callNimSendMessageOK, with the extension JSON parsed into remoteExt.
        XBNimSDKManager.sendChatMessagePlatform("hello room", room, 2, "{\"vip\":3}");
        idle();
        JSONObject sent = new JSONObject(lua("callNimSendMessageOK"));
        assertEquals("hello room", sent.getString("text"));
        assertEquals(2, sent.getJSONObject("session").getInt("sessionType"));
        assertEquals(3, sent.getJSONObject("remoteExt").getInt("vip"));
        assertTrue(sent.getBoolean("isOutgoingMsg"));
        assertEquals(me, sent.getString("from"));

        // Session type 0 sends P2P to the peer account. An extension that is not JSON leaves
        // remoteExt out. The outgoing status arrives as a one-element array on
        // callNimServerMessagesReturn, with isReceivedMsg false.
        XBNimSDKManager.sendChatMessagePlatform("hello you", friend, 0, "not json");
        idle();
        JSONObject status = new JSONArray(lua("callNimServerMessagesReturn")).getJSONObject(0);
        assertEquals("hello you", status.getString("text"));
        assertEquals(friend, status.getJSONObject("session").getString("sessionId"));
        assertFalse(status.getBoolean("isReceivedMsg"));
        assertFalse(status.has("remoteExt"));

        // NimServer only notifies the receive observers because the recipient is the logged-in
        // account. The message is marked incoming, and its remote extension is passed through.
        NimServer.sendP2P(friend, me, "hi back", Collections.<String, Object>singletonMap("gift", "rose"));
        idle();
        JSONObject in = new JSONArray(lua("callNimServerMessagesReturn")).getJSONObject(0);
        assertEquals("hi back", in.getString("text"));
        assertEquals(friend, in.getString("from"));
        assertTrue(in.getBoolean("isReceivedMsg"));
        assertEquals("rose", in.getJSONObject("remoteExt").getString("gift"));

        // The sender is not a room member. The message still arrives, because NimServer only
        // requires the logged-in account to be a member and not the sender.
        NimServer.sendRoomMessage(friend, room, "hi room", null);
        idle();
        in = new JSONArray(lua("callNimServerMessagesReturn")).getJSONObject(0);
        assertEquals("hi room", in.getString("text"));
        assertEquals(2, in.getJSONObject("session").getInt("sessionType"));
    }

    @Test
    public void recordKeepCancelTimeLimitThenSendVoice() throws Exception {
        login();
        String room = enterRoom();
        String friend = account();

        XBNimSDKManager.startAudioRecording();
        // Advances the main looper 1.5 simulated seconds before stopping. The recorded file path
        // is reported on callRecordOver.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        XBNimSDKManager.stopRecord();
        idle();
        String path = lua("callRecordOver");
        assertTrue(new File(path).isFile());

        // Clears earlier calls so that the null check below can only see output from the cancelled
        // recording.
        Cocos2dxLuaJavaBridge.calls.clear();
        XBNimSDKManager.startAudioRecording();
        idle();
        XBNimSDKManager.cancelRecord();
        idle();
        assertNull(lua("callRecordOver"));

        XBNimSDKManager.startAudioRecording();
        // With no stop call, 10 simulated seconds are enough for a recording to end and report a
        // path on its own.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNotNull(lua("callRecordOver"));

        // The first recording is sent as voice. Both the room send and the P2P send report
        // messageType 2.
        XBNimSDKManager.sendChatVoicePlatform(path, room, 2, "{}");
        idle();
        assertEquals(2, new JSONObject(lua("callNimSendMessageOK")).getInt("messageType"));

        XBNimSDKManager.sendChatVoicePlatform(path, friend, 0, "{}");
        idle();
        JSONObject status = new JSONArray(lua("callNimServerMessagesReturn")).getJSONObject(0);
        assertEquals(2, status.getInt("messageType"));
        assertEquals(friend, status.getJSONObject("session").getString("sessionId"));
    }

    @Test
    public void playThenStopAudio() throws Exception {
        // An 8000-byte file is enough for playAudio to start. isPlaying is true after one idle,
        // and false as soon as stopAudio returns.
        File file = new File(activity.getCacheDir(), "voice.aac");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[8000]);
        }
        XBNimSDKManager.playAudio(file.getPath(), "");
        idle();
        assertTrue(XBNimSDKManager.currentAudioPlayer.isPlaying());
        XBNimSDKManager.stopAudio();
        assertFalse(XBNimSDKManager.currentAudioPlayer.isPlaying());
    }

    @Test
    public void userInfoFromServerThenFromObservedCache() throws Exception {
        String me = login();
        String other = account();
        // A peer with no stored user info comes back with user_id and user_name both set to the
        // account name.
        XBNimSDKManager.getUserInfo(other, 7);
        idle();
        JSONObject fallback = new JSONObject(lua(7));
        assertEquals(other, fallback.getString("user_id"));
        assertEquals(other, fallback.getString("user_name"));

        // Entering a room starts the observers. Only after that does updateUserInfo land in
        // XBCache for the logged-in account.
        enterRoom();
        XBNimSDKManager.updateUserInfo("{\"user_name\":\"Neo\"}");
        idle();
        assertTrue(new XBCache().hasUser(me));
        XBNimSDKManager.getUserInfo(me, 8);
        // There is no idle before reading, so cached info is answered synchronously, as the exact
        // JSON that was stored.
        assertEquals("{\"user_name\":\"Neo\"}", lua(8));
    }

    @Test
    public void friendRequestAgreeListAndDelete() throws Exception {
        String asker = account();
        String me = login();
        enterRoom();

        // The incoming request reaches callOnReceiveSystemNotification with the asker as sourceID
        // and operationType 2.
        NimServer.requestFriend(asker, me, "be my friend");
        idle();
        JSONObject arrived = new JSONObject(lua("callOnReceiveSystemNotification"));
        assertEquals(asker, arrived.getString("sourceID"));
        assertEquals(2, arrived.getInt("operationType"));

        XBNimSDKManager.getSystemNotification(9);
        idle();
        JSONObject request = new JSONArray(lua(9)).getJSONObject(0);
        assertEquals(5, request.getInt("notificationType"));
        assertEquals(2, request.getInt("operationType"));
        assertEquals("be my friend", request.getString("postscript"));

        // Type 3 on the asker replies code 0 with the type echoed. Afterwards the notification
        // list is empty and the asker appears as a friend. Type 5 below then removes them.
        XBNimSDKManager.AddOrRemoveFriend(3, asker, 10);
        idle();
        assertEquals("{\"code\":0,\"type\":3}", lua(10));
        XBNimSDKManager.getSystemNotification(11);
        idle();
        assertEquals("[]", lua(11));
        XBNimSDKManager.getFriends(12);
        idle();
        assertEquals("[{\"user_id\":\"" + asker + "\"}]", lua(12));

        XBNimSDKManager.AddOrRemoveFriend(5, asker, 13);
        idle();
        assertEquals("{\"code\":0,\"type\":5}", lua(13));
        XBNimSDKManager.getFriends(14);
        idle();
        assertEquals("[]", lua(14));
    }

    @Test
    public void requestAndRefusalReachRequesterWhoseListDropsIt() throws Exception {
        String target = account();
        String requester = login();
        // Type 2 to an existing account replies code 0 and puts a system message from the
        // requester on the target's server list. An unknown account gives code 404.
        XBNimSDKManager.AddOrRemoveFriend(2, target, 15);
        idle();
        assertEquals("{\"code\":0,\"type\":2}", lua(15));
        XBNimSDKManager.AddOrRemoveFriend(2, "nobody", 16);
        idle();
        assertEquals("{\"code\":404,\"type\":2}", lua(16));

        NimServer.Account targetAccount = NimServer.account(target);
        assertEquals(requester, targetAccount.systemMessages.get(0).getFromAccount());
        // Switches the logged-in account to the target, whose token is "x" from account().
        XBNimSDKManager.loginNimSDK(target, "x", 17);
        idle();
        // Type 4 on the requester replies code 0. It empties the target's server list and leaves
        // one system message for the requester.
        XBNimSDKManager.AddOrRemoveFriend(4, requester, 18);
        idle();
        assertEquals("{\"code\":0,\"type\":4}", lua(18));
        assertTrue(targetAccount.systemMessages.isEmpty());

        XBNimSDKManager.loginNimSDK(requester, "token-" + requester, 19);
        idle();
        // The refusal sits on the requester's server list. Even so, getSystemNotification reports
        // an empty array, and the server list is empty afterwards.
        assertEquals(1, NimServer.account(requester).systemMessages.size());
        XBNimSDKManager.getSystemNotification(20);
        idle();
        assertEquals("[]", lua(20));
        assertTrue(NimServer.account(requester).systemMessages.isEmpty());
    }

    @Test
    public void blacklistAddListRemove() throws Exception {
        login();
        String pest = account();
        XBNimSDKManager.addToBlack(pest, 21);
        idle();
        assertEquals("{\"code\":0}", lua(21));
        XBNimSDKManager.getBlacks(22);
        idle();
        assertEquals("[{\"user_id\":\"" + pest + "\"}]", lua(22));

        XBNimSDKManager.removeFromBlack(pest, 23);
        idle();
        assertEquals("{\"code\":0}", lua(23));
        // Removing an account that is no longer blacklisted replies code 404.
        XBNimSDKManager.removeFromBlack(pest, 24);
        idle();
        assertEquals("{\"code\":404}", lua(24));
        XBNimSDKManager.getBlacks(25);
        idle();
        assertEquals("[]", lua(25));
    }
}
