/*
 * Empty marker posted by EventManager.refreshMessage2; being its own class, it reaches only its
 * own subscribers.
 */
package com.evbero.zhuanmitu.event;

public class RefreshMessageEvent2 {

    public RefreshMessageEvent2() {
    }
}
