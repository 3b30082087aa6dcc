/*
 * An AppException for the network layer, built from either a detail message or a Throwable, both
 * passed straight to AppException.
 */
package com.weibo.saturn.framework.common.network.exception;

import com.weibo.saturn.framework.exception.AppException;

public class InterceptExpection extends AppException {


    public InterceptExpection(String detailMessage) {
        super(detailMessage);
    }

    public InterceptExpection(Throwable throwable) {
        super(throwable);
    }

}
