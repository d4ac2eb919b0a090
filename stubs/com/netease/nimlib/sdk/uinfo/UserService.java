/* Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): see NimServer. */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UserService {
    /** Sets the logged-in account's extension; the user-info observers then get the new info. */
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String current = NimServer.current();
        NimServer.Account me = NimServer.account(current);
        if (me == null) {
            return NimServer.answer(NimServer.NOT_LOGGED_IN, null);
        }
        if (fields.containsKey(UserInfoFieldEnum.EXTEND)) {
            me.extension = String.valueOf(fields.get(UserInfoFieldEnum.EXTEND));
        }
        NimServer.notify("userInfo", Collections.singletonList(new NimUserInfo(current, me.extension)));
        return NimServer.answer(NimServer.OK, null);
    }

    /** The infos of the accounts that exist, in the order asked. */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> users = new ArrayList<>();
        for (String account : accounts) {
            NimServer.Account user = NimServer.account(account);
            if (user != null) {
                users.add(new NimUserInfo(account, user.extension));
            }
        }
        return NimServer.answer(NimServer.OK, users);
    }
}
