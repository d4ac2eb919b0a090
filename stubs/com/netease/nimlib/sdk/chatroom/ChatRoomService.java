/* Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): see NimServer. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

public class ChatRoomService {
    /** Makes the logged-in account a member; an unknown room fails with 404. */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        NimServer.Room room = NimServer.room(data.getRoomId());
        if (room == null) {
            return NimServer.answer(NimServer.NOT_FOUND, null);
        }
        String me = NimServer.current();
        room.members.add(me);
        return NimServer.answer(NimServer.OK, new EnterChatRoomResultData(info(data.getRoomId(), room),
                new ChatRoomMember(me, me)));
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        NimServer.Room room = NimServer.room(roomId);
        return room == null ? NimServer.<ChatRoomInfo>answer(NimServer.NOT_FOUND, null)
                : NimServer.answer(NimServer.OK, info(roomId, room));
    }

    public void exitChatRoom(String roomId) {
        NimServer.Room room = NimServer.room(roomId);
        if (room != null) {
            room.members.remove(NimServer.current());
        }
    }

    /**
     * resend is ignored here; the SDK uses it to mark a message as a resend.
     */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        return NimServer.send(message);
    }

    private static ChatRoomInfo info(String roomId, NimServer.Room room) {
        return new ChatRoomInfo(roomId, room.name, room.creator, room.members.size());
    }
}
