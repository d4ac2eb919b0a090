/* Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): see NimServer. */
package com.netease.nimlib.sdk;

/**
 * The SDK's AbortableFuture also has abort(); this stub has none.
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {
}
