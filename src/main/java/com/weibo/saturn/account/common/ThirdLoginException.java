/*
 * An AppException subtype that carries only a detail message, passed to the superclass.
 */
package com.weibo.saturn.account.common;

import com.weibo.saturn.framework.exception.AppException;

public class ThirdLoginException extends AppException {

    public ThirdLoginException(String detailMessage) {
        super(detailMessage);
    }

}
