/* Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): see NimServer. */
package com.netease.nimlib.sdk.msg.constant;

/** Out before In: a received message's ordinal is above 0. */
public enum MsgDirectionEnum {
    Out, In
}
