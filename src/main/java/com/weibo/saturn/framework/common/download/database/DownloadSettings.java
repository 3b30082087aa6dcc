package com.weibo.saturn.framework.common.download.database;

public class DownloadSettings {
	public String tag;
	public boolean enabled = true;
	public int priority;
	public String label;
}
