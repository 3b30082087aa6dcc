/*
 * An empty class with no fields or methods.
 */
package com.weibo.saturn.account.model;

public class WeiboSSoResult {
}
