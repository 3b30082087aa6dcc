/*
 * Provides a static method with an empty body that callers can invoke where a call is required.
 */
package com.weibo.saturn.framework.common.stub;

public class NoOpHelper {

    /**
     * Does nothing.
     */
    public static void noop() {

    }
}
