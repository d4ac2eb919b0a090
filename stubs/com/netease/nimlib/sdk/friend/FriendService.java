/* Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): see NimServer. */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in account's friends and blacklist. A request makes a system message for its target;
 * agreeing makes both friends; either answer is told to the requester.
 */
public class FriendService {
    private static NimServer.Account me() {
        return NimServer.account(NimServer.current());
    }

    public List<String> getFriendAccounts() {
        return me() == null ? new ArrayList<String>() : new ArrayList<>(me().friends);
    }

    public List<String> getBlackList() {
        return me() == null ? new ArrayList<String>() : new ArrayList<>(me().blacks);
    }

    public InvocationFuture<Void> addFriend(AddFriendData data) {
        String account = data.getAccount();
        int code = check(account);
        if (code != NimServer.OK) {
            return NimServer.answer(code, null);
        }
        boolean direct = data.getVerifyType() == VerifyType.DIRECT_ADD;
        if (direct) {
            befriend(account);
        }
        NimServer.deliverSystemMessage(NimServer.current(), account,
                direct ? AddFriendNotify.Event.DIRECT_ADD : AddFriendNotify.Event.VERIFY_REQUEST, data.getMsg());
        return NimServer.answer(NimServer.OK, null);
    }

    public InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree) {
        int code = check(account);
        if (code != NimServer.OK) {
            return NimServer.answer(code, null);
        }
        if (agree) {
            befriend(account);
        }
        NimServer.deliverSystemMessage(NimServer.current(), account,
                agree ? AddFriendNotify.Event.AGREE : AddFriendNotify.Event.REFUSE, "");
        return NimServer.answer(NimServer.OK, null);
    }

    public InvocationFuture<Void> deleteFriend(String account) {
        if (me() == null || !me().friends.remove(account)) {
            return NimServer.answer(NimServer.NOT_FOUND, null);
        }
        NimServer.account(account).friends.remove(NimServer.current());
        return NimServer.answer(NimServer.OK, null);
    }

    public InvocationFuture<Void> addToBlackList(String account) {
        if (me() == null || NimServer.account(account) == null) {
            return NimServer.answer(NimServer.NOT_FOUND, null);
        }
        me().blacks.add(account);
        return NimServer.answer(NimServer.OK, null);
    }

    public InvocationFuture<Void> removeFromBlackList(String account) {
        if (me() == null || !me().blacks.remove(account)) {
            return NimServer.answer(NimServer.NOT_FOUND, null);
        }
        return NimServer.answer(NimServer.OK, null);
    }

    /** OK when logged in and the other account exists. */
    private static int check(String account) {
        return me() == null ? NimServer.NOT_LOGGED_IN
                : NimServer.account(account) == null ? NimServer.NOT_FOUND : NimServer.OK;
    }

    private static void befriend(String account) {
        me().friends.add(account);
        NimServer.account(account).friends.add(NimServer.current());
    }
}
