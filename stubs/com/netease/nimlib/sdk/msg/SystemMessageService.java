/* Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): see NimServer. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The logged-in account's system messages, newest first; none is marked read here. */
public class SystemMessageService {
    private static List<SystemMessage> messages() {
        NimServer.Account me = NimServer.account(NimServer.current());
        return me == null ? new ArrayList<SystemMessage>() : me.systemMessages;
    }

    public int querySystemMessageUnreadCountBlock() {
        return messages().size();
    }

    public List<SystemMessage> querySystemMessagesBlock(int offset, int limit) {
        List<SystemMessage> all = messages();
        int from = Math.min(offset, all.size());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    public void deleteSystemMessage(long messageId) {
        List<SystemMessage> all = messages();
        for (Iterator<SystemMessage> it = all.iterator(); it.hasNext(); ) {
            if (it.next().getMessageId() == messageId) {
                it.remove();
                NimServer.notify("unreadCount", all.size());
            }
        }
    }
}
