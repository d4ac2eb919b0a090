/* Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): see NimServer. */
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomMember {
    private String roomId;
    private final String account;
    private final String nick;

    public ChatRoomMember(String account, String nick) {
        this.account = account;
        this.nick = nick;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
