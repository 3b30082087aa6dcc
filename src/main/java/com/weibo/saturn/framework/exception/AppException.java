package com.weibo.saturn.framework.exception;

public class AppException extends Exception {


    public AppException(String message) {
        super(message);
    }

    public AppException(Throwable throwable) {
        super(throwable);
    }
}
