// Replacement for the RxEasyHttp library (not served by any reachable registry), written from the app's calls.
package com.zhouyou.http.exception;

public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
