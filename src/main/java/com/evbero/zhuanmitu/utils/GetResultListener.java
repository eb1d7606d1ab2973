/*
 * Callback pair for an asynchronous result: onSuccess receives the result as an untyped Object,
 * and onError carries no detail.
 */
package com.evbero.zhuanmitu.utils;

public interface GetResultListener {

    void onSuccess(Object data);

    void onError();
}
