/*
 * Empty marker posted by EventManager.noproblem; subscribers react to its type alone.
 */
package com.evbero.zhuanmitu.event;

public class EmptyEvent {

    public EmptyEvent() {
    }
}
