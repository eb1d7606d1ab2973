package com.evbero.zhuanmitu.bean;

/**
 * Sign-in answer; the caller only checks that one arrived.
 */
public class SignClockBean {
}
