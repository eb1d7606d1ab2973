/*
 * Empty marker posted by EventManager.toInvite; it carries no data, only its type.
 */
package com.evbero.zhuanmitu.event;

public class InviteEvent {

    public InviteEvent() {
    }
}
