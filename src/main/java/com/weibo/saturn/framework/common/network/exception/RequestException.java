/*
 * An AppException for the network layer that is built only from an error message string.
 */
package com.weibo.saturn.framework.common.network.exception;

import com.weibo.saturn.framework.exception.AppException;

public class RequestException extends AppException {


    public RequestException(String error) {
        super(error);
    }

}
