/* Stand-in for the NetEase IM SDK's recorder (com.netease.nimlib.sdk.media): see AudioRecorder. */
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC
}
