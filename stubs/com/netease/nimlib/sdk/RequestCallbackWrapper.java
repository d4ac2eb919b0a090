/* Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): see NimServer. */
package com.netease.nimlib.sdk;

/** Folds the three answers into one: code 200 with the result, or the failure's code. */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(NimServer.OK, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(0, null, exception);
    }
}
