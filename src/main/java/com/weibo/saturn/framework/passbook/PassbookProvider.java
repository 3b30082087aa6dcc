/*
 * Declares a single method that returns a passbook string.
 */
package com.weibo.saturn.framework.passbook;

/**
 * Passbook Provider
 * 
 */

public interface PassbookProvider {
	public String getPassbook();
}
