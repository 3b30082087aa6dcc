/*
 * Declares an empty class with no fields or methods.
 */
package com.weibo.saturn.account.datasource;

public class DownloadSizeChange {
}
