/*
 * Signals a failed network API call as an AppException that can carry an ErrorMessage, which
 * callers attach after construction through the setter.
 */
package com.weibo.saturn.framework.common.network.exception;

import com.weibo.saturn.framework.common.network.http.ErrorMessage;
import com.weibo.saturn.framework.exception.AppException;

public class APIException extends AppException {

    /**
     * Null until setErrorMessage is called, because neither constructor sets it.
     */
    private ErrorMessage mErrorMessage;

    public APIException(String detailMessage) {
        super(detailMessage);
    }

    public APIException(Throwable throwable) {
        super(throwable);
    }

    public ErrorMessage getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(ErrorMessage errorMessage) {
        mErrorMessage = errorMessage;
    }
}
