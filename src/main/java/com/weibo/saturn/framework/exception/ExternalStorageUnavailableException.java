/*
 * Signals that external storage is not mounted. FileStorageManager rethrows it wrapped in an
 * IOException.
 */
package com.weibo.saturn.framework.exception;

public class ExternalStorageUnavailableException extends AppException {


    public ExternalStorageUnavailableException(String message) {
        super(message);
    }

    public ExternalStorageUnavailableException(Throwable throwable) {
        super(throwable);
    }
}
