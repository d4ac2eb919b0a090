/* Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): see NimServer. */
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    public boolean reducedIM;
    public String sdkStorageRootPath;
}
