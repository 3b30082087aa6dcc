/*
 * Signals too little usable external space. FileStorageManager rethrows it inside an IOException.
 */
package com.weibo.saturn.framework.exception;

public class NoFreeSpaceException extends AppException {


    public NoFreeSpaceException(String message) {
        super(message);
    }

    public NoFreeSpaceException(Throwable throwable) {
        super(throwable);
    }
}
