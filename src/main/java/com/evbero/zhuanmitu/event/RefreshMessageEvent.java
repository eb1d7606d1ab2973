/*
 * Empty marker posted by EventManager.refreshMessage; subscribers react to its type alone.
 */
package com.evbero.zhuanmitu.event;

public class RefreshMessageEvent {

    public RefreshMessageEvent() {
    }
}
