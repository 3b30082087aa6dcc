/*
 * Plain holder of a download's id, URL, state and created flag.
 */
package com.weibo.saturn.framework.common.download.database;

public class DownloadSettings {
	public String downloadId;
	public boolean created = true;
	public int state;
	public String url;
}
