/* Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): see NimServer. */
package com.netease.nimlib.sdk.friend.model;

/** What an AddFriend system message says. */
public class AddFriendNotify {
    /** In this order: the code's operation type is the ordinal plus 1 (2 request, 3 agree, 4 refuse). */
    public enum Event {
        DIRECT_ADD, VERIFY_REQUEST, AGREE, REFUSE
    }

    private final Event event;

    public AddFriendNotify(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
