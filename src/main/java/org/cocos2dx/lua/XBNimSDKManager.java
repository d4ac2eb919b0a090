/*
 * Bridges a Cocos2d-x Lua game to the NIM instant messaging SDK: static methods called from Lua
 * log in, enter chat rooms, send text and voice messages, manage friends, blacklists, user info
 * and system notifications, and record or play audio. Request results are turned into JSON strings
 * and handed back either to a numeric Lua function handle, which is called once and then released,
 * or to a named global Lua function. Both kinds of call are queued on the GL thread through
 * Cocos2dxGLSurfaceView. setContext or initNimSDK must run first, because the recorder and the
 * player are built from the stored context. SDK observers are registered on the first successful
 * chat room entry; from then on, incoming messages, message status changes and system
 * notifications are pushed to fixed global Lua functions.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XBNimSDKManager {
    /**
     * Application context shared by the recorder and the player; it is null until setContext or
     * initNimSDK has run, so audio calls made before that hand null to the SDK.
     */
    private static Context context;

    /**
     * Stores the application context rather than the argument, so an Activity passed in is not
     * held by this static field; _context must be non-null or this throws.
     */
    public static void setContext(Context _context) {
        context = _context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Calls the global Lua function named luaFunc with argsInfo as its only string argument. The
     * call is queued on the GL thread, where the Lua state runs, so SDK callbacks arriving on
     * other threads can use it; this returns before the Lua function has run.
     */
    public static void androidCallLuaMethod(final String argsInfo, final String luaFunc) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunc, argsInfo);
            }
        });
    }

    /**
     * Log tag used only by the login callbacks; the other log calls pass their tag inline.
     */
    static String TAG = "XBNimSDKManager";
    /**
     * Stores the context here and passes the same argument to XBCache.setContext; call it before
     * recording, playback or getUserInfo.
     */
    public static void initNimSDK(Context _context) {
        setContext(_context);
        XBCache.setContext(_context);
    }

    /**
     * Logs in with accid and token and passes luaFunc the plain string "success" or "fail", not
     * JSON.
     */
    public static void loginNimSDK(final String accid, final String token, final int luaFunc) {
        Log.d("XBNimSDKManager", "loginNimSDK, code="+accid);
        LoginInfo loginInfo = new LoginInfo(accid, token);
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                Log.d(TAG, "LoginInfo   SUCCESS-------");
                // The credentials are handed to XBCache only after a successful login, never on
                // failure.
                XBCache.saveLoginInfo(accid, token);

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "success");
                        // Each numeric luaFunc handle is called once and then released, so Lua
                        // must pass a fresh handle per request; every handle callback in this
                        // class follows this pattern.
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                    }
                });


            }

            @Override
            public void onFailed(int code) {
                Log.d(TAG, "LoginInfo   FAILED-------"+code);

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "fail");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                    }
                });
            }

            @Override
            public void onException(Throwable exception) {

            }
        };
        // login returns at once; the callback above runs when the SDK answers.
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }

    /**
     * Set on the first successful room entry so that observers are registered only once per
     * process. Nothing in this class clears it, so later entries, including those after
     * exitChatRoom, skip registration.
     */
    static boolean mHasStartServer = false;
    /**
     * Future of the latest entry request; each call to enterChatRoom replaces it.
     */
    private static AbortableFuture<EnterChatRoomResultData> enterRequest;
    /**
     * Enters roomID and reports to luaFunc. On success it sends {"member":…, "chatRoom":…,
     * "result":"1", "code":0}, with both objects built by reflection; on failure it sends
     * {"result":"0", "code":code}. result is a string, while code is a number.
     */
    public static void enterChatRoom(String roomID, final int luaFunc) {
        Log.d("XBNimSDKManager", "entrer ChatroomID:"+roomID);
        EnterChatRoomData data = new EnterChatRoomData(roomID);
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1);
        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {

                // Keeps the entered room in the shared roomInfo field; getChatRoomInfo reads the
                // server but never updates this field.
                roomInfo = result.getRoomInfo();
                ChatRoomMember member = result.getMember();
                // The member is given the room id of the returned room before it is turned into
                // JSON, so the member object sent to Lua carries it.
                member.setRoomId(roomInfo.getRoomId());

                Log.d("XBNimSDKManager", "sendRoomID Success:"+roomInfo.getRoomId());
                JSONObject jMember = XBNimSDKManager.transObjectToJson(member);
                JSONObject jroom = XBNimSDKManager.transObjectToJson(roomInfo);

                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("member", jMember);
                    jobj.put("chatRoom", jroom);
                    jobj.put("result", "1");
                    jobj.put("code", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String reString = jobj.toString();
                // First success only: registers the message, status, system notification and user
                // info observers plus the two chat room observers, passing true to register.
                if (!mHasStartServer) {
                    mHasStartServer = true;
                    startObserver(true);
                    registChatroomServer(true);
                }

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, reString);
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                // errorStr is only logged, and Lua gets the numeric code. Example: code 404 logs
                // the room-missing text and Lua receives {"result":"0","code":404}; any unlisted
                // code, say 408, is logged as "408".
                String errorStr = "" + code;
                switch (code) {
                    case 404:
                        errorStr = "聊天室不存在";
                        break;
                    case 13003: // 被拉入黑名单
                        errorStr = "你已被拉入黑名单，不能再进入";
                        break;
                    default:
                        break;
                }
                Log.d("XBNimSDKManager", "enterChatRoom failed:" + errorStr);

                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("result", "0");
                    jobj.put("code", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String jarrString = jobj.toString();

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                    }
                });
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * Room info from the last successful enterChatRoom; null until one succeeds.
     */
    static ChatRoomInfo roomInfo;
    /**
     * Fetches the current info for roomID from the server. luaFunc gets {"chatRoom":…,
     * "result":"1"} on success, with no "code" key, or {"result":"0","code":code} on failure.
     */
    public static void getChatRoomInfo(String roomID, final int luaFunc) {
        NIMClient.getService(ChatRoomService.class).fetchRoomInfo(roomID).setCallback(new RequestCallback<ChatRoomInfo>() {
            @Override
            public void onSuccess(ChatRoomInfo param) {
                JSONObject jChatRoom = XBNimSDKManager.transObjectToJson(param);
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("chatRoom", jChatRoom);
                    jobj.put("result", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String reString = jobj.toString();
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, reString);
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                Log.d("XBNimSDKManager", "getChatRoomInfo failed");
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("result", "0");
                    jobj.put("code", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String jarrString = jobj.toString();

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                    }
                });
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }


    /**
     * Asks the SDK to leave roomID; the observers registered on entry stay registered, and
     * mHasStartServer stays set.
     */
    public static void exitChatRoom(String roomID, final int luaFunc) {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomID);
    }

    ///type: 0:个聊,1:群聊,2:聊天室
    public static void sendChatMessagePlatform(String text, String accid, int type, String jsonInfo) {
        // Sends text, with jsonInfo parsed to a map as the remote extension. type 0 sends a P2P
        // message and type 2 a chat room message whose room id is accid; type 1 returns without
        // sending. Any other value keeps the P2P default and takes the else branch, so type 7
        // sends a P2P message to accid.
        Log.d("XBNimSDKManager", "sendChatMessagePlatform:"+text+"..accid:"+accid+"..type:"+type+"..jsonInfo:"+jsonInfo);
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        if(type == 0) {
            sessionType = SessionTypeEnum.P2P;
        } else if(type == 1) {
            sessionType = SessionTypeEnum.Team;
        } else if(type == 2) {
            sessionType = SessionTypeEnum.ChatRoom;
        }
        // Parsed before the type check; jsonInfo that fails to parse yields null, and that null is
        // then set as the extension.
        Map<String, Object> data = transStringToMap(jsonInfo);
        if(type == 2) {
            ChatRoomMessage roomMsg = ChatRoomMessageBuilder.createChatRoomTextMessage(accid, text);
            roomMsg.setRemoteExtension(data);
            // Marks the message as outgoing before sending; the false argument means this is a
            // first send, not a resend.
            roomMsg.setDirect(MsgDirectionEnum.Out);
            NIMClient.getService(ChatRoomService.class).sendMessage(roomMsg, false);
        } else if(type == 1) {
            return;
        } else {

            IMMessage textMsg = MessageBuilder.createTextMessage(accid, sessionType, text);
            textMsg.setRemoteExtension(data);

            textMsg.setDirect(MsgDirectionEnum.Out);
            NIMClient.getService(MsgService.class).sendMessage(textMsg, false);

        }
    }

    /**
     * Duration of the last successful recording as the SDK reported it.
     * recordCallback.onRecordSuccess writes it and sendChatVoicePlatform reads it; it stays 0
     * until the first recording finishes.
     */
    private static long audio_length = 0;
    /**
     * Sends the audio file at path text to accid and uses the same type mapping as
     * sendChatMessagePlatform: 2 goes to the chat room accid, 1 does nothing, and any other value
     * is P2P. The duration comes from audio_length, so it matches the file only when that file is
     * the one the recorder finished last.
     */
    public static void sendChatVoicePlatform(String text, String accid, int type, String jsonInfo) {
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        if(type == 0) {
            sessionType = SessionTypeEnum.P2P;
        } else if(type == 1) {
            sessionType = SessionTypeEnum.Team;
        } else if(type == 2) {
            sessionType = SessionTypeEnum.ChatRoom;
        }
        // text is treated as a file path; onRecordSuccess passes exactly such an absolute path to
        // Lua.
        File audioFile=new File(text);

        /**
         * audioFile:		语音文件
         * audio_length:		录音时长
         * sessionType:	会话类型
         * accid:			发送语音信息给此人或群(如果是群，则为群id)
         */
        Map<String, Object> data = transStringToMap(jsonInfo);

        if(type == 2) {
            Log.d("XBNimManager", "发送聊天室音频消息:"+accid);
            ChatRoomMessage roomMsg = ChatRoomMessageBuilder.createChatRoomAudioMessage(accid, audioFile, audio_length);
            roomMsg.setRemoteExtension(data);
            roomMsg.setDirect(MsgDirectionEnum.Out);
            NIMClient.getService(ChatRoomService.class).sendMessage(roomMsg, false);
        } else if(type == 1) {

        } else {
            Log.d("XBNimManager", "发送私聊音频消息:"+accid);
            IMMessage audioMessage = MessageBuilder.createAudioMessage(accid,sessionType,audioFile,audio_length);
            audioMessage.setRemoteExtension(data);
            audioMessage.setDirect(MsgDirectionEnum.Out);
            NIMClient.getService(MsgService.class).sendMessage(audioMessage, false);
        }


    }


    /**
     * Replaces the current user's extension field with extString. The outcome is only logged: code
     * 200 logs success, and a failure is logged only when an exception came with it. There is no
     * Lua callback.
     */
    public static void updateUserInfo(String extString) {
        Log.d("XBNimSDKManager", "updateUserInfo begin++++++");
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
        fields.put(UserInfoFieldEnum.EXTEND, extString);
        NIMClient.getService(UserService.class).updateUserInfo(fields)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        if (code == 200) {
                            Log.d("XBNimSDKManager", "updateUserInfo success++++++");

                        } else if (exception != null) {
                            Log.d("XBNimSDKManager", "updateUserInfo failed----");
                        }
                    }
                });
    }



    /**
     * Looks user_id up in XBCache first and fetches from the server only on a miss. Lua gets the
     * user's extension string unchanged or, when it is null or empty,
     * {"user_id":id,"user_name":id} built from the account; account "u7" gives
     * {"user_id":"u7","user_name":"u7"}.
     */
    public static void getUserInfo(String user_id, final int luaFunc) {
        Log.d("XBNimSDKManager", "getUserInfo:"+user_id);
        NimUserInfo userInfo = XBCache.getUserInfo(user_id);
        if(userInfo == null) {
            List<String> accounts = new ArrayList<>();
            accounts.add(user_id);
            // fetchUserInfo takes a list of accounts, so a one-element list is built; only
            // users.get(0) of the reply is read.
            NIMClient.getService(UserService.class).fetchUserInfo(accounts)
                    .setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                        @Override
                        public void onResult(int code, List<NimUserInfo> users, Throwable exception) {
                            // A thrown exception ends the callback here, before anything is
                            // logged.
                            if (exception != null) {
                                return;
                            }
                            Log.d("XBNimSDKManager", "fetchUserInfo:");
                            // Requires code 200 and at least one user; in any other case the
                            // callback only logs.
                            if (code == 200 && users != null && !users.isEmpty()) {
                                NimUserInfo user = users.get(0);
                                String extString = user.getExtension();
                                if(extString == null || extString.isEmpty()) {
                                    JSONObject jobj = new JSONObject();
                                    try {
                                        jobj.put("user_id", user.getAccount());
                                        jobj.put("user_name", user.getAccount());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    extString = jobj.toString();
                                    Log.d("XBNimSDKManager", "userInfo.ext..ID:"+user.getAccount()+"...ext111111:"+extString);
                                }
                                final String reString = extString;
                                Log.d("XBNimSDKManager", "userInfo.ext..ID:"+user.getAccount()+"...ext:"+reString);
                                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                    public void run() {
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, reString);
                                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                                    }
                                });
                            } else {
                                Log.d("XBNimSDKManager", "getUserInfo------error----no user");
                            }
                        }
                    });
        } else {
            Log.d("XBNimSDKManager", "userInfo.ext.."+userInfo.getExtension());
            String extString = userInfo.getExtension();
            if(extString == null || extString.isEmpty()) {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("user_id", userInfo.getAccount());
                    jobj.put("user_name", userInfo.getAccount());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                extString = jobj.toString();
                Log.d("XBNimSDKManager", "userInfo.ext..ID:"+userInfo.getAccount()+"...ext111111:"+extString);
            }
            final String reString = extString;

            // On a cache hit the Lua function is called directly on the current thread, not queued
            // on the GL thread as in the fetch path, and is then released.
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, reString);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
        }

    }

    //好友查询
    public static void getFriends(final int luaFunc) throws JSONException {
        // Reads the friend accounts with a synchronous SDK call and sends [{"user_id":account},…]
        // to luaFunc; a null list is treated as empty, which gives "[]".
        Log.d("XBNimSDKManager", "getFriends----begin");

        List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        if(accounts == null) {
            accounts = new ArrayList<String>();
        }
        JSONArray jarr1 = new JSONArray();
        for(String account : accounts) {
            JSONObject jobj = new JSONObject();
            jobj.put("user_id", account);
            jarr1.put(jobj);
        }
        final String jarrString = jarr1.toString();

        Log.d("XBNimSDKManager", "getFriends:"+jarr1.toString());
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
            }
        });
    }

    //黑名单查询
    public static void getBlacks(final int luaFunc) throws JSONException {
        // Same shape as getFriends but built from the blacklist: a null list gives "[]", and
        // blocked accounts a and b give [{"user_id":"a"},{"user_id":"b"}].
        Log.d("XBNimSDKManager", "getBlacks-----begin");
        List<String> accounts = NIMClient.getService(FriendService.class).getBlackList();
        if(accounts == null) {
            accounts = new ArrayList<String>();
        }
        JSONArray jarr1 = new JSONArray();
        for(String account : accounts) {
            JSONObject jobj = new JSONObject();
            jobj.put("user_id", account);
            jarr1.put(jobj);
        }
        final String jarrString = jarr1.toString();
        Log.d("XBNimSDKManager", "getBlacks:"+jarr1.toString());

        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
            }
        });
    }

    //systemNotification,查询系统通知列表
    public static void getSystemNotification(final int luaFunc) {
        // Blocking query that uses the unread count as the limit from offset 0, so with 3 unread
        // the first 3 stored notifications are read. Each one is converted by
        // transSysMessageToJson. Entries whose operationType is 3 or 4 are deleted from the SDK
        // store and left out; the rest reach luaFunc as a JSON array.
        Log.d("XBNimSDKManager", "系统消息");
        int unread = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
        List<SystemMessage> temps = NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(0, unread);
        JSONArray jarr1 = new JSONArray();

        for(SystemMessage sysMessage : temps) {
            JSONObject jSysMessage = transSysMessageToJson(sysMessage);
            try {
                // If operationType is missing, the JSONException is printed and the entry is still
                // added below.
                int operationType = jSysMessage.getInt("operationType");
                // For AddFriend notifications operationType is the event ordinal plus one, so 3
                // and 4 are the third and fourth AddFriendNotify events. Every other notification
                // type carries 0 and is always kept.
                if(operationType == 3 || operationType == 4) {
                    NIMClient.getService(SystemMessageService.class).deleteSystemMessage(sysMessage.getMessageId());
                    continue;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jarr1.put(jSysMessage);
        }
        Log.d("XBNimSDKManager", "getSystemNotification:"+jarr1.toString());
        final String jarrString = jarr1.toString();

        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
            }
        });

    }

    //addOrRemoveFriend,添加/删除好友
    ///类型说明 "addType":2 请求加好友 "addType":3 同意加好友 "addType":4 拒绝加好友 "addType":5 删除好友

    public static void AddOrRemoveFriend(final int addType, final String user_id, final int luaFunc) {
        // Dispatches on addType: 2 sends a friend request, 3 accepts and 4 declines a request from
        // user_id, and 5 deletes the friend; other values make no SDK call. Replies take the form
        // {"code":0 or the error code, "type":addType}.
        Log.d("XBNimSDKManager", "AddOrRemoveFriend.."+addType+"  "+user_id);
        if (addType == 2) {// 请求加好友
            final VerifyType verifyType = VerifyType.VERIFY_REQUEST;
            // The request carries the fixed postscript "request friend" and VERIFY_REQUEST, so the
            // other user has to accept it.
            NIMClient.getService(FriendService.class).addFriend(new AddFriendData(user_id, verifyType, "request friend"))
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void v) {
                            // Always true here because verifyType is fixed to VERIFY_REQUEST; with
                            // a direct add this check would skip the Lua reply.
                            if (VerifyType.DIRECT_ADD != verifyType) {
                                Log.d("XBNimSDKManager", "请求好友发送成功:" + user_id);
                                JSONObject jobj = new JSONObject();
                                try {
                                    jobj.put("code", 0);
                                    jobj.put("type", 2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                final String jarrString = jobj.toString();
                                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                    public void run() {
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailed(int code) {
                            Log.d("XBNimSDKManager", "请求好友发送失败:" + user_id);
                            JSONObject jobj = new JSONObject();
                            try {
                                jobj.put("code", code);
                                jobj.put("type", 2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            final String jarrString = jobj.toString();
                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                                }
                            });

                        }

                        @Override
                        public void onException(Throwable exception) {
                        }
                    });
        }
        else if(addType == 3) {// 同意加好友
            NIMClient.getService(FriendService.class).ackAddFriendRequest(user_id, true)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            Log.d("XBNimSDKManager","同意好友请求："+user_id);
                            // After acceptance, deletes the notifications from user_id that
                            // removeSystemNotification classifies as type 5 with operation 2, that
                            // is AddFriend events in the second enum position, so
                            // getSystemNotification stops returning them.
                            removeSystemNotification(user_id, 5, 2);
                            JSONObject jobj = new JSONObject();
                            try {
                                jobj.put("code", 0);
                                jobj.put("type", 3);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            final String jarrString = jobj.toString();
                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                                }
                            });
                        }

                        @Override
                        public void onFailed(int code) {
                            Log.d("XBNimSDKManager","同意好友请求失败："+user_id);
                            JSONObject jobj = new JSONObject();
                            try {
                                jobj.put("code", code);
                                jobj.put("type", 3);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            final String jarrString = jobj.toString();
                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                                }
                            });
                        }

                        @Override
                        public void onException(Throwable exception) {
                        }
                    });
        }
        else if(addType == 4) {// 拒绝加好友
            NIMClient.getService(FriendService.class).ackAddFriendRequest(user_id, false)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            Log.d("XBNimSDKManager","拒绝好友请求："+user_id);
                            // Declining clears the same notifications as accepting.
                            removeSystemNotification(user_id, 5, 2);
                            JSONObject jobj = new JSONObject();
                            try {
                                jobj.put("code", 0);
                                jobj.put("type", 4);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            final String jarrString = jobj.toString();
                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                                }
                            });
                        }

                        @Override
                        public void onFailed(int code) {
                            Log.d("XBNimSDKManager","FAILE:---------拒绝好友请求："+user_id);
                            JSONObject jobj = new JSONObject();
                            try {
                                jobj.put("code", code);
                                jobj.put("type", 4);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            final String jarrString = jobj.toString();
                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                                }
                            });
                        }

                        @Override
                        public void onException(Throwable exception) {
                        }
                    });

        } else if(addType == 5) {// 删除好友
            // Removes user_id from the friend list; the reply is {"code":0,"type":5}, or the error
            // code with type 5.
            NIMClient.getService(FriendService.class).deleteFriend(user_id)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            Log.d("XBNimSDKManager","删除好友成功:"+user_id);
                            JSONObject jobj = new JSONObject();
                            try {
                                jobj.put("code", 0);
                                jobj.put("type", 5);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            final String jarrString = jobj.toString();
                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                                }
                            });
                        }

                        @Override
                        public void onFailed(int code) {
                            Log.d("XBNimSDKManager","删除好友失败:"+user_id);
                            JSONObject jobj = new JSONObject();
                            try {
                                jobj.put("code", code);
                                jobj.put("type", 5);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            final String jarrString = jobj.toString();
                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                                }
                            });
                        }

                        @Override
                        public void onException(Throwable exception) {

                        }
                    });
        }
    }


    //addToBlack,添加黑名单
    public static void addToBlack(String user_id, final int luaFunc) {
        // Adds user_id to the blacklist and replies {"code":0} or {"code":errorCode} to luaFunc;
        // unlike the friend operations, the reply has no type key.
        NIMClient.getService(FriendService.class).addToBlackList(user_id)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Log.d("XBNimSDKManager", "加入黑名单成功");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("code", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final String jarrString = jobj.toString();
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.d("XBNimSDKManager", "加入黑名单失败xxxxxxx");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("code", code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final String jarrString = jobj.toString();
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                            }
                        });
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    //removeFromBlack,移除黑名单
    public static void removeFromBlack(final String user_id, final int luaFunc) {
        // Reverse of addToBlack, with the same reply shape.
        NIMClient.getService(FriendService.class).removeFromBlackList(user_id)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Log.d("XBNimSDKManager", "移除黑名单成功:"+user_id);
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("code", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final String jarrString = jobj.toString();
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.d("XBNimSDKManager", "移除黑名单失败:code:"+code);
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("code", code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final String jarrString = jobj.toString();
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jarrString);
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                            }
                        });
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    /**
     * Created on the first startAudioRecording and reused after that; stopRecord and cancelRecord
     * require it to exist.
     */
    protected static AudioRecorder audioMessageHelper;
    public static void startAudioRecording() {
        Log.d("XBNimSDKManager", "开启语音");
        if(audioMessageHelper == null) {
            Log.d("XBNimSDKManager", "new AudioRecorder");
            // The third argument is the recorder's maximum duration, which is reported back
            // through onRecordReachedMaxTime; all results go to the shared recordCallback.
            audioMessageHelper = new AudioRecorder(context, RecordType.AAC, 10, recordCallback);
        }
        // Only logs when idle; startRecord is called whether or not a recording is already
        // running.
        if(!audioMessageHelper.isRecording()) {
            Log.d("XBNimSDKManager", "isRecording----------false");
        }
        audioMessageHelper.startRecord();
    }

    /**
     * Ends the recording and keeps the file, because false means not cancelled; the file arrives
     * in onRecordSuccess. Needs a prior startAudioRecording, or the field is null.
     */
    public static void stopRecord() {
        audioMessageHelper.completeRecord(false);
    }
    /**
     * Passing true discards the recording, which then ends in onRecordCancel rather than
     * onRecordSuccess.
     */
    public static void cancelRecord() {
        audioMessageHelper.completeRecord(true);
    }

    /**
     * One player shared by all playback, created on the first playAudio.
     */
    protected static AudioPlayer currentAudioPlayer;
    /**
     * Holds one of the AudioControllerState values: playAudio sets ready, playListener.onPrepared
     * sets playing, and stopAudio sets stop.
     */
    private static int audio_state;

    /**
     * Plays the local file at path on the music stream. It reuses the shared player, so a new call
     * replaces the previous source; the state stays ready until the player reports onPrepared.
     */
    public static void playAudio(String path, String url) {
        Log.d("XBNimSDKManager", "playAudio:"+path);
        if (currentAudioPlayer == null) {
            currentAudioPlayer = new AudioPlayer(context);
            currentAudioPlayer.setOnPlayListener(playListener);
        }
        currentAudioPlayer.setDataSource(path);
        audio_state = AudioControllerState.ready;
        currentAudioPlayer.start(AudioManager.STREAM_MUSIC);
    }

    /**
     * A stop that comes before onPrepared only changes the state; the player is stopped only once
     * it is playing. Completion and errors leave the state alone, so after a clip ends it is still
     * playing and this still calls stop.
     */
    public static void stopAudio() {
        if (audio_state == AudioControllerState.playing) {
            currentAudioPlayer.stop();
            audio_state = AudioControllerState.stop;
        } else if (audio_state == AudioControllerState.ready) {
            audio_state = AudioControllerState.stop;
        }
    }

    /**
     * Integer constants for audio_state; interface fields are implicitly public, static and final.
     */
    public interface AudioControllerState {
        int stop = 0;
        int ready = 1;
        int playing = 2;
    }

    /**
     * Shared by the recorder that startAudioRecording builds; its started flag tracks whether
     * onRecordStart has fired for the current recording.
     */
    private static IAudioRecordCallback recordCallback = new IAudioRecordCallback() {

        @Override
        public void onRecordReady() {
            Log.d("XBNimSDKManager", "onRecordReady---");
        }

        // Gates the failure log so that onRecordFail logs only for a recording that really
        // started.
        private boolean started = false;

        @Override
        public void onRecordStart(File audioFile, RecordType recordType) {
            started = true;
            Log.d("XBNimSDKManager", "开始录音：" + audioFile);
        }

        @Override
        public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
            started = false;
            // Saved for the next sendChatVoicePlatform; each successful recording overwrites it.
            audio_length = audioLength;
            Log.d("XBNimSDKManager", "录音成功：" + audioFile.getAbsolutePath() + "......length:" + audioLength);
            String luaFunc = "callRecordOver";
            // Hands the absolute file path to the global Lua function callRecordOver through the
            // GL thread queue.
            androidCallLuaMethod(audioFile.getAbsolutePath(), luaFunc);
        }

        @Override
        public void onRecordFail() {
            if (started) {
                started = false;
                Log.d("XBNimSDKManager", "录音失败");
            }
        }

        @Override
        public void onRecordCancel() {
            started = false;
            Log.d("XBNimSDKManager", "录音停止");
        }

        @Override
        public void onRecordReachedMaxTime(int maxTime) {
            Log.d("XBNimSDKManager", "录音达到最大时长");

            // Ends the recording through the recorder itself, using the maxTime that the SDK
            // reported.
            audioMessageHelper.handleEndRecord(true, maxTime);
        }
    };

    /**
     * Only onPrepared changes the state; onPlaying logs the position each time the SDK reports it.
     */
    private static OnPlayListener playListener = new OnPlayListener() {
        @Override
        public void onPrepared() {
            audio_state = AudioControllerState.playing;
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onInterrupt() {
        }

        @Override
        public void onError(String error) {
        }

        @Override
        public void onPlaying(long curPosition) {
            Log.d("XBNimSDKManager", "onPlaying:"+curPosition);
        }
    };

    /**
     * Registered by startObserver; it only logs the new unread count.
     */
    private static Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {
            Log.d("XBNimSDKManager", "监听 系统消息数量变化 :"+unreadCount.intValue());
        }
    };
    /**
     * Pushes each incoming system notification to the global Lua function
     * callOnReceiveSystemNotification as one object in the shape built by transSysMessageToJson.
     */
    private static Observer<SystemMessage> systemMessageObserver = new Observer<SystemMessage>() {
        @Override
        public void onEvent(SystemMessage systemMessage) {
            final JSONObject jobj = transSysMessageToJson(systemMessage);
            Log.d("XBNimSDKManager", "监听 单条系统消息:"+jobj.toString());
            String luaFunc = "callOnReceiveSystemNotification";
            androidCallLuaMethod(jobj.toString(), luaFunc);
        }
    };

    /**
     * Passes non-empty batches of updated user profiles to XBCache.addOrUpdateUsers with true;
     * null or empty batches are ignored.
     */
    private static Observer<List<NimUserInfo>> userInfoUpdateObserver = new Observer<List<NimUserInfo>>() {
        @Override
        public void onEvent(List<NimUserInfo> users) {
            if (users != null && !users.isEmpty()) {
                Log.d("XBNimSDKManger", "userInfoUpdateObserver----:len:"+users.size());
                XBCache.addOrUpdateUsers(users, true);
            }
        }
    };

    //监听登陆状态
    private static Observer<StatusCode> observer = new Observer<StatusCode>() {
        // Only LOGINED is logged; every other status code is ignored.
        public void onEvent(StatusCode code) {
            if (code == StatusCode.LOGINED) {
                Log.d("observer..code", "code：logined");
            }
        }
    };

    /**
     * Converts every message in a received non-chat-room batch with isSend false and passes the
     * array to callNimServerMessagesReturn; a null batch is dropped.
     */
    private static Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> imMessages) {
                    if (imMessages == null) {
                        return;
                    }
                    Log.d("XBNimSDKManager", "receive messages--");
                    JSONArray jarr1 = new JSONArray();
                    for(IMMessage message : imMessages) {
                        Log.d("IMessageReceive","msg:"+message.getContent());
                        JSONObject jobj = transMessageToJson(message, false);
                        jarr1.put(jobj);
                    }
                    Log.d("XBNimSDKManager", "incomingMessageObserver:"+jarr1.toString());

                    String luaFunc = "callNimServerMessagesReturn";
                    androidCallLuaMethod(jarr1.toString(), luaFunc);
                }
            };

    /**
     * Sends each status change of a non-chat-room message to callNimServerMessagesReturn as a
     * one-element array, the same shape as incoming batches, so Lua handles both through one
     * function.
     */
    private static Observer<IMMessage> IMMessageStatusObserver =
            new Observer<IMMessage>() {
                @Override
                public void onEvent(IMMessage msg) {
                    Log.d("XBNimSDKManager", "监听普通消息状态---："+msg.getContent());
                    if (msg.getMsgType() == MsgTypeEnum.audio) {
                        if (msg.getAttachStatus() != AttachStatusEnum.transferred || !isVideoHasDownloaded(msg)) {
                            if (msg.getAttachStatus() == AttachStatusEnum.fail) {
                            }
                        }
                    }

                    JSONArray jarr1 = new JSONArray();
                    Log.d("IMessageReceive","msg:"+msg.getContent());
                    JSONObject jobj = transMessageToJson(msg, false);
                    jarr1.put(jobj);
                    Log.d("XBNimSDKManager", "IMMessageStatusObserver:"+jarr1.toString());

                    String luaFunc = "callNimServerMessagesReturn";
                    androidCallLuaMethod(jarr1.toString(), luaFunc);
                }
            };
    /**
     * Reads the path of the file attachment that audio and video attachments both extend. It is
     * called from the audio branch only when the transferred check is true.
     */
    private static boolean isVideoHasDownloaded(IMMessage message) {
        return message.getAttachStatus() == AttachStatusEnum.transferred && !TextUtils.isEmpty((((FileAttachment) message.getAttachment()).getPath()));
    }

    /**
     * Registers (true) or unregisters (false) the two chat room observers; enterChatRoom calls it
     * once with true.
     */
    public static void registChatroomServer(boolean register) {
        Log.d("XBNimSDKManager", "start chatroomServer-------");
        ChatRoomServiceObserver service = NIMClient.getService(ChatRoomServiceObserver.class);
        service.observeReceiveMessage(incomingChatRoomMsg, register);
        service.observeMsgStatus(messageStatusObserver, register);
    }

    /**
     * Chat room batches go to the same global function as other messages, with isSend false;
     * sessionType 2 in each entry marks them as chat room messages.
     */
    private static Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages == null) {
                return;
            }
            JSONArray jarr1 = new JSONArray();
            for(ChatRoomMessage message : messages) {
                Log.d("IMessageReceive","msg:"+message.getContent());
                JSONObject jobj = transMessageToJson(message, false);
                jarr1.put(jobj);
            }
            Log.d("XBNimSDKManager", "serverMsg:"+jarr1.toString());
            String luaFunc = "callNimServerMessagesReturn";
            androidCallLuaMethod(jarr1.toString(), luaFunc);
        }
    };

    /**
     * Status changes of chat room messages go to callNimSendMessageOK as one object with
     * isOutgoingMsg true, whatever the new status is.
     */
    private static Observer<ChatRoomMessage> messageStatusObserver = new Observer<ChatRoomMessage>() {
        @Override
        public void onEvent(ChatRoomMessage message) {
            Log.d("IMessageSend","msg:"+message.getContent());
            JSONObject jobj = transMessageToJson(message, true);
            Log.d("XBNimSDKManager", "callNimSendMessageOK:"+jobj.toString());
            final String luaFunc = "callNimSendMessageOK";
            androidCallLuaMethod(jobj.toString(), luaFunc);
        }
    };

    public static void startObserver(boolean register) {
        // Registers or unregisters the five non-chat-room observers: user info updates, system
        // notifications, unread count, incoming messages and message status. Pass the same flag
        // given to registChatroomServer to keep both sets in step.
        Log.d("XBNimSDKManager", "startObserver...");
        //observer userInfo change
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoUpdateObserver, register);
        //系统消息
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver, register);
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver, register);
        //监听普通消息
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
        //监听消息状态
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(IMMessageStatusObserver, register);
    }


    /**
     * Casts obj to NimUserInfo, so any other type throws a ClassCastException that this method
     * does not catch; only the account is written, as user_id.
     */
    private static JSONObject transNimUserInfoJson(Object obj) {
        JSONObject jobj = new JSONObject();

        try {
            NimUserInfo userInfo = (NimUserInfo) obj;

            jobj.put("user_id", userInfo.getAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobj;
    }


    /**
     * Maps a system message to {sourceID, notificationType, operationType, targetID, postscript,
     * timestamp}. notificationType is 5 for AddFriend and 0 to 3 for the four team types, and
     * operationType is set only for AddFriend. Example: an AddFriend whose event is the second
     * AddFriendNotify constant gives notificationType 5 and operationType 2.
     */
    private static JSONObject transSysMessageToJson(Object obj) {
        JSONObject jobj = new JSONObject();

        try {
            SystemMessage sysMessage = (SystemMessage)obj;
            // Types not listed below keep 0, so in the output they look the same as ApplyJoinTeam.
            int sysTypeInt = 0;
            int operationType = 0;
            SystemMessageType sysType = sysMessage.getType();
            if(sysType == SystemMessageType.AddFriend) {
                sysTypeInt = 5;
                AddFriendNotify attachData = (AddFriendNotify) sysMessage.getAttachObject();
                // ordinal() + 1 maps the first event constant to 1 and keeps 0 for non-friend
                // notifications. For AddFriend messages the attach object must be an
                // AddFriendNotify, or the cast throws.
                operationType = attachData.getEvent().ordinal() + 1;
            } else if(sysType == SystemMessageType.ApplyJoinTeam) {
                sysTypeInt = 0;
            } else if(sysType == SystemMessageType.DeclineTeamInvite) {
                sysTypeInt = 1;
            } else if(sysType == SystemMessageType.TeamInvite) {
                sysTypeInt = 2;
            } else if(sysType == SystemMessageType.RejectTeamApply) {
                sysTypeInt = 3;
            }

            jobj.put("sourceID", sysMessage.getFromAccount());
            jobj.put("notificationType", sysTypeInt);
            jobj.put("operationType", operationType);
            jobj.put("targetID", sysMessage.getTargetId());
            // postscript is the raw attach string, and timestamp is the SDK time unchanged, unlike
            // transMessageToJson, which divides by 1000.
            jobj.put("postscript", sysMessage.getAttach());
            jobj.put("timestamp", sysMessage.getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobj;
    }

    /**
     * Builds the message JSON used by all four message observers. obj must be an IMMessage, which
     * ChatRoomMessage also is, and isSend is copied straight into isOutgoingMsg.
     */
    private static JSONObject transMessageToJson(Object obj, boolean isSend) {
        JSONObject jobj = new JSONObject();

        try {
            IMMessage im = (IMMessage)obj;
            jobj.put("text", im.getContent());
            // Converts milliseconds to whole seconds by integer division, so 12345 becomes 12.
            jobj.put("timestamp", im.getTime()/1000);

            Map<String, Object> extMap = im.getRemoteExtension();
            // remoteExt is left out when the message has no extension, so Lua must treat it as
            // optional.
            if(extMap!=null) {
                JSONObject jext = new JSONObject(extMap);
                Log.d("XBNimSDKManager......getRemoteExtension",jext.toString());
                jobj.put("remoteExt",jext);
            }

            jobj.put("messageId", im.getUuid());
            JSONObject sessionJson = new JSONObject();
            String sessionId = im.getSessionId();
            sessionJson.put("sessionId", sessionId);
            SessionTypeEnum ty = im.getSessionType();
            // Session codes match the type argument of the send methods (0 P2P, 1 team, 2 chat
            // room), plus 3 for System and 4 for any other type.
            int sessionType = 0;
            if(ty == SessionTypeEnum.P2P) {
                sessionType = 0;
            } else if(ty == SessionTypeEnum.ChatRoom) {
                sessionType = 2;
            } else if(ty == SessionTypeEnum.Team) {
                sessionType = 1;
            } else if(ty == SessionTypeEnum.System){
                sessionType = 3;
            } else {
                sessionType = 4;
            }
            sessionJson.put("sessionType", sessionType);
            jobj.put("session", sessionJson);

            jobj.put("senderName", im.getFromNick());
            MsgTypeEnum msgEnum = im.getMsgType();
            // Message codes are text 0, image 1, audio 2, video 3, notification 5, file 6, custom
            // 100 and -1 for other types; 4 is never produced.
            int msgType = -1;
            if(msgEnum == MsgTypeEnum.text) {
                msgType = 0;
            } else if(msgEnum == MsgTypeEnum.image) {
                msgType = 1;
            } else if(msgEnum == MsgTypeEnum.audio) {
                msgType = 2;
            } else if(msgEnum == MsgTypeEnum.video) {
                msgType = 3;
            } else if(msgEnum == MsgTypeEnum.notification) {
                msgType = 5;
            } else if (msgEnum == MsgTypeEnum.file) {
                msgType = 6;
            } else if(msgEnum == MsgTypeEnum.custom) {
                msgType = 100;
            } else {
                msgType = -1;
            }
            jobj.put("messageType", msgType);
            jobj.put("from", im.getFromAccount());
            // True when the direction is any MsgDirectionEnum constant after the first.
            // deliveryState is likewise the raw ordinal of the status enum, so both values depend
            // on the SDK's enum order.
            jobj.put("isReceivedMsg", im.getDirect().ordinal()>0);
            jobj.put("deliveryState", im.getStatus().ordinal());
            jobj.put("isOutgoingMsg", isSend);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobj;
    }

    /**
     * Reflects every field declared on obj's runtime class, static and private fields included but
     * inherited ones not, into a JSON object keyed by field name; null input returns null. A field
     * that cannot be read or put is printed and skipped.
     */
    static JSONObject transObjectToJson(Object obj) {
        JSONObject jobj = new JSONObject();

        if (obj == null) {
            jobj = null;
        } else {
            Class  clazz = obj.getClass();
            Field[] fields = clazz.getDeclaredFields();

            try {
                for (int i=0; i<fields.length; i++) {
                    try {
                        // Looks the field up again by name; the result is the same field as
                        // fields[i].
                        Field f = clazz.getDeclaredField(fields[i].getName());
                        f.setAccessible(true);
                        Object o = f.get(obj);
                        // Values go in as they are: a null value removes the key, so null fields
                        // are absent, and objects that are not JSON types are written with their
                        // toString when serialized.
                        jobj.put(fields[i].getName(), o);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return jobj;
    }

    /**
     * Parses jsonString into a flat map of its top-level keys; nested objects and arrays stay
     * JSONObject and JSONArray values. Example: {"a":1,"b":{"c":2}} gives a→1 and b→a JSONObject.
     */
    private static Map<String, Object> transStringToMap(String jsonString) {
        Log.d("XBNimSDKManager", "transStringToMap:json:"+jsonString);
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            Iterator<String> keyIter = jsonObj.keys();
            String key;
            Object value;
            Map<String, Object> map = new HashMap<String, Object>();
            while(keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObj.get(key);
                map.put(key, value);
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when parsing failed, so callers receive null instead of an empty map.
        return null;
    }

    /**
     * Deletes the notifications from user_id whose computed type and operation equal the
     * arguments. It reads the same window as getSystemNotification, the unread count as the limit
     * from offset 0, and repeats transSysMessageToJson's mapping inline, so the two must change
     * together.
     */
    public static void removeSystemNotification(String user_id, int notificationType, int operation) {
        Log.d("XBNimSDKManager", "删除系统消息111111："+user_id+"  "+notificationType+"  "+operation);

        int unread = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
        List<SystemMessage> temps = NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(0, unread);

        for(SystemMessage sysMessage : temps) {

            String sourceID = sysMessage.getFromAccount();
            Log.d("XBNimSDKManager", "删除系统消息111111++++："+sourceID);
            // Only messages from user_id are classified; all others are skipped.
            if(sourceID.equals(user_id)) {
                int sysTypeInt = 0;
                int operationType = 0;
                SystemMessageType sysType = sysMessage.getType();
                if(sysType == SystemMessageType.AddFriend) {
                    sysTypeInt = 5;
                    AddFriendNotify attachData = (AddFriendNotify) sysMessage.getAttachObject();
                    operationType = attachData.getEvent().ordinal() + 1;
                } else if(sysType == SystemMessageType.ApplyJoinTeam) {
                    sysTypeInt = 0;
                } else if(sysType == SystemMessageType.DeclineTeamInvite) {
                    sysTypeInt = 1;
                } else if(sysType == SystemMessageType.TeamInvite) {
                    sysTypeInt = 2;
                } else if(sysType == SystemMessageType.RejectTeamApply) {
                    sysTypeInt = 3;
                }
                Log.d("XBNimSDKManager", "删除系统消息222222："+user_id+"  "+sysTypeInt+"  "+operationType);
                // Both values must match. A call with operation 0 can delete team notifications of
                // the given type, because those keep operationType 0.
                if(sysTypeInt == notificationType && operation == operationType) {
                    Log.d("XBNimSDKManager", "删除系统消息222222+++++："+user_id+"  "+notificationType+"  "+operation);
                    NIMClient.getService(SystemMessageService.class).deleteSystemMessage(sysMessage.getMessageId());
                }
            }

        }

    }


}
