/*
 * Stand-in for the NetEase IM SDK's audio player (com.netease.nimlib.sdk.media.player): there is no
 * speaker here. It plays a recorder's file for as long as it lasts (its size at
 * AudioRecorder.BYTES_PER_MS), with callbacks later on the main looper.
 */
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.media.record.AudioRecorder;

import java.io.File;

public class AudioPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPlayListener mListener;
    private String mPath;
    private boolean mPlaying;

    private final Runnable mCompleted = new Runnable() {
        @Override
        public void run() {
            mPlaying = false;
            mListener.onCompletion();
        }
    };

    public AudioPlayer(Context context) {
    }

    public void setOnPlayListener(OnPlayListener listener) {
        mListener = listener;
    }

    public void setDataSource(String path) {
        mPath = path;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * audioStreamType is ignored and onPlaying never fires here; the SDK player plays on that
     * stream and reports progress through onPlaying.
     */
    public void start(int audioStreamType) {
        mHandler.removeCallbacks(mCompleted);
        final File file = mPath == null ? null : new File(mPath);
        final boolean found = file != null && file.isFile();
        mPlaying = found;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    mListener.onPrepared();
                } else {
                    mListener.onError("no such file: " + mPath);
                }
            }
        });
        if (mPlaying) {
            mHandler.postDelayed(mCompleted, file.length() / AudioRecorder.BYTES_PER_MS);
        }
    }

    public void stop() {
        if (mPlaying) {
            mPlaying = false;
            mHandler.removeCallbacks(mCompleted);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onInterrupt();
                }
            });
        }
    }
}
