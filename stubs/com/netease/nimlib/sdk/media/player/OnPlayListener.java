/* Stand-in for the NetEase IM SDK's player (com.netease.nimlib.sdk.media): see AudioPlayer. */
package com.netease.nimlib.sdk.media.player;

public interface OnPlayListener {
    void onPrepared();

    void onCompletion();

    void onInterrupt();

    void onError(String error);

    void onPlaying(long curPosition);
}
