/*
 * Empty marker posted by EventManager.finish; subscribers match on its type, not on data.
 */
package com.evbero.zhuanmitu.event;

public class FinishEvent {

    public FinishEvent() {
    }
}
