/* Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): see NimServer. */
package com.netease.nimlib.sdk.uinfo.model;

/** A copy of an account's user info as the server held it when it was handed out. */
public class NimUserInfo {
    private final String account;
    private final String extension;

    public NimUserInfo(String account, String extension) {
        this.account = account;
        this.extension = extension;
    }

    public String getAccount() {
        return account;
    }

    public String getExtension() {
        return extension;
    }
}
