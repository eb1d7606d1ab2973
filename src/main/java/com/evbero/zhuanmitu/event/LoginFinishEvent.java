/*
 * Empty marker posted by EventManager.finishLogin; subscribers react to the type alone.
 */
package com.evbero.zhuanmitu.event;

public class LoginFinishEvent {

    public LoginFinishEvent() {
    }
}
