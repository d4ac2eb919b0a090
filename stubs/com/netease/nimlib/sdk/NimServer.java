/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk) and its cloud, which cannot be reached
 * from here. One in-memory IM server in the process holds accounts with tokens and user infos,
 * friends, blacklists, system messages, chat rooms with members, and messages; the SDK's services
 * are views of it for the logged-in account. Callbacks and observer events come later on the main
 * looper, as the SDK's do. The server-side calls (createAccount, createRoom, sendP2P,
 * sendRoomMessage, requestFriend) stand for the game's own backend and for other players.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NimServer {
    public static final int OK = 200;
    public static final int WRONG_TOKEN = 302;
    public static final int NOT_FOUND = 404;
    public static final int NOT_LOGGED_IN = 1000;

    public static class Account {
        final String token;
        public String extension = "";
        public final Set<String> friends = new LinkedHashSet<>();
        public final Set<String> blacks = new LinkedHashSet<>();
        public final List<SystemMessage> systemMessages = new ArrayList<>();
        public final List<IMMessage> inbox = new ArrayList<>();

        Account(String token) {
            this.token = token;
        }
    }

    public static class Room {
        public final String name;
        public final String creator;
        public final Set<String> members = new LinkedHashSet<>();
        public final List<IMMessage> messages = new ArrayList<>();

        Room(String name, String creator) {
            this.name = name;
            this.creator = creator;
        }
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Room> rooms = new HashMap<>();
    private static final Map<String, List<Observer>> observers = new HashMap<>();
    private static String current;
    private static long nextSystemMessageId = 1;

    /** A request's answer, handed to its callback later on the main looper. */
    static class Answer<T> implements AbortableFuture<T> {
        private final int code;
        private final T result;

        Answer(int code, T result) {
            this.code = code;
            this.result = result;
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (code == OK) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailed(code);
                    }
                }
            });
        }
    }

    public static <T> AbortableFuture<T> answer(int code, T result) {
        return new Answer<>(code, result);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---- server side: the game's backend and the other players ----

    public static void createAccount(String account, String token) {
        accounts.put(account, new Account(token));
    }

    public static void createRoom(String roomId, String name, String creator) {
        rooms.put(roomId, new Room(name, creator));
    }

    /** Another account sends a P2P text to an account. */
    public static void sendP2P(String from, String to, String text, Map<String, Object> remoteExt) {
        IMMessage message = new IMMessage(from, from, SessionTypeEnum.P2P, MsgTypeEnum.text, text, null);
        received(message, remoteExt);
        accounts.get(to).inbox.add(message);
        if (to.equals(current)) {
            notify("receive", Collections.singletonList(message));
        }
    }

    /** Another account sends a text to a chat room; its members in this process receive it. */
    public static void sendRoomMessage(String from, String roomId, String text, Map<String, Object> remoteExt) {
        ChatRoomMessage message = new ChatRoomMessage(from, roomId, MsgTypeEnum.text, text, null);
        received(message, remoteExt);
        Room room = rooms.get(roomId);
        room.messages.add(message);
        if (current != null && !current.equals(from) && room.members.contains(current)) {
            notify("roomReceive", Collections.singletonList(message));
        }
    }

    /** Another account asks an account to be friends. */
    public static void requestFriend(String from, String to, String postscript) {
        deliverSystemMessage(from, to, AddFriendNotify.Event.VERIFY_REQUEST, postscript);
    }

    private static void received(IMMessage message, Map<String, Object> remoteExt) {
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        message.setRemoteExtension(remoteExt);
    }

    // ---- the logged-in account's view ----

    public static String current() {
        return current;
    }

    public static Account account(String account) {
        return account == null ? null : accounts.get(account);
    }

    public static Room room(String roomId) {
        return rooms.get(roomId);
    }

    public static AbortableFuture<LoginInfo> login(LoginInfo info) {
        Account account = accounts.get(info.getAccount());
        if (account == null || !account.token.equals(info.getToken())) {
            return answer(WRONG_TOKEN, null);
        }
        // The SDK reports online-status changes to its observers on login; this stub notifies
        // none.
        current = info.getAccount();
        return answer(OK, info);
    }

    /** Sends a P2P or chat-room message from the logged-in account and reports its status. */
    public static AbortableFuture<Void> send(IMMessage message) {
        boolean toRoom = message.getSessionType() == SessionTypeEnum.ChatRoom;
        Room room = rooms.get(message.getSessionId());
        Account to = accounts.get(message.getSessionId());
        int code = OK;
        if (current == null) {
            code = NOT_LOGGED_IN;
        } else if (toRoom ? room == null || !room.members.contains(current) : to == null) {
            code = NOT_FOUND;
        } else if (toRoom) {
            room.messages.add(message);
        } else {
            to.inbox.add(message);
        }
        message.setStatus(code == OK ? MsgStatusEnum.success : MsgStatusEnum.fail);
        if (message.getAttachment() != null) {
            message.setAttachStatus(code == OK ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
        }
        notify(toRoom ? "roomStatus" : "status", message);
        return answer(code, null);
    }

    public static void deliverSystemMessage(String from, String to, AddFriendNotify.Event event, String postscript) {
        Account target = accounts.get(to);
        SystemMessage message = new SystemMessage(nextSystemMessageId++, SystemMessageType.AddFriend, from, to,
                postscript, new AddFriendNotify(event), System.currentTimeMillis());
        target.systemMessages.add(0, message);
        if (to.equals(current)) {
            notify("systemMessage", message);
            notify("unreadCount", target.systemMessages.size());
        }
    }

    // ---- observers ----

    public static void observe(String event, Observer<?> observer, boolean register) {
        List<Observer> list = observers.get(event);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(event, list);
        }
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    @SuppressWarnings("unchecked")
    public static void notify(String event, final Object value) {
        List<Observer> list = observers.get(event);
        if (list == null) {
            return;
        }
        for (final Observer observer : new ArrayList<>(list)) {
            post(new Runnable() {
                @Override
                public void run() {
                    observer.onEvent(value);
                }
            });
        }
    }
}
