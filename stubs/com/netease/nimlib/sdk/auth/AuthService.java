/* Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): see NimServer. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimServer;

public class AuthService {
    /** Succeeds when the token is the account's, and the account is then the logged-in one. */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return NimServer.login(info);
    }
}
