/* Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): see NimServer. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.File;

public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        return new ChatRoomMessage(NimServer.current(), roomId, MsgTypeEnum.text, text, null);
    }

    public static ChatRoomMessage createChatRoomAudioMessage(String roomId, File file, long duration) {
        return new ChatRoomMessage(NimServer.current(), roomId, MsgTypeEnum.audio, "",
                new AudioAttachment(file.getAbsolutePath(), duration));
    }
}
