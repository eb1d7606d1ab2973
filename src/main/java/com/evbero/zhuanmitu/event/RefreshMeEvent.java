/*
 * Empty marker posted by EventManager.refreshMe; subscribers match on its type, carrying no data.
 */
package com.evbero.zhuanmitu.event;

public class RefreshMeEvent {

    public RefreshMeEvent() {
    }
}
