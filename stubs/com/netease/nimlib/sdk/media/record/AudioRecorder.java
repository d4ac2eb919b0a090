/*
 * Stand-in for the NetEase IM SDK's audio recorder (com.netease.nimlib.sdk.media.record): there is
 * no microphone here. A recording is silence, written as zero bytes at BYTES_PER_MS under the SDK
 * storage folder; it ends kept or cancelled, or reaches its time limit by itself. Callbacks come
 * later on the main looper.
 */
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.nimlib.sdk.NIMClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {
    /** Silent 8 kHz, 8-bit mono. */
    public static final int BYTES_PER_MS = 8;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final RecordType mRecordType;
    private final int mMaxDuration;
    private final IAudioRecordCallback mCallback;
    private File mFile;
    private long mStartedAt;
    private boolean mRecording;

    private final Runnable mMaxTimeReached = new Runnable() {
        @Override
        public void run() {
            mCallback.onRecordReachedMaxTime(mMaxDuration);
        }
    };

    /** maxDuration is in seconds. */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        mRecordType = recordType;
        mMaxDuration = maxDuration;
        mCallback = callback;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void startRecord() {
        if (mRecording) {
            return;
        }
        File folder = new File(NIMClient.getOptions().sdkStorageRootPath, "audio");
        folder.mkdirs();
        final File file = new File(folder, System.currentTimeMillis() + ".aac");
        mFile = file;
        mRecording = true;
        mStartedAt = SystemClock.elapsedRealtime();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onRecordReady();
                mCallback.onRecordStart(file, mRecordType);
            }
        });
        mHandler.postDelayed(mMaxTimeReached, mMaxDuration * 1000L);
    }

    /** Ends the recording: kept unless cancel. */
    public void completeRecord(boolean cancel) {
        if (mRecording) {
            end(!cancel, SystemClock.elapsedRealtime() - mStartedAt);
        }
    }

    /** Ends the recording at a length of time seconds: kept when isSuccess. */
    public void handleEndRecord(boolean isSuccess, int time) {
        if (mRecording) {
            end(isSuccess, time * 1000L);
        }
    }

    private void end(boolean keep, final long length) {
        mRecording = false;
        mHandler.removeCallbacks(mMaxTimeReached);
        final File file = mFile;
        boolean written = false;
        if (keep) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[(int) (length * BYTES_PER_MS)]);
                written = true;
            } catch (IOException e) {
                file.delete();
            }
        }
        final boolean kept = written;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (kept) {
                    mCallback.onRecordSuccess(file, length, mRecordType);
                } else if (keep) {
                    mCallback.onRecordFail();
                } else {
                    mCallback.onRecordCancel();
                }
            }
        });
    }
}
