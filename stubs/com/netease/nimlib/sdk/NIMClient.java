/* Stand-in for the NetEase IM SDK's entry point (com.netease.nimlib.sdk): see NimServer. */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    private static SDKOptions sOptions;

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        // Unlike the SDK, the login info is ignored here, so nothing logs in automatically.
        sOptions = options;
    }

    public static SDKOptions getOptions() {
        return sOptions;
    }

    /** Each service is a view of NimServer for the logged-in account. */
    public static <T> T getService(Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName(), e);
        }
    }
}
