/*
 * Holds a runtime permission's key and description, rejecting empty values at construction so
 * neither getter returns an empty string.
 */
package com.weibo.saturn.framework.permission;

import android.text.TextUtils;

/**
 * 表示一个运行时权限，每次运行时需要获取到权限用户才可以运行
 * 
 */

public class PermissionItem {

	/**
	 * 权限名称
	 */
	private String key;

	/**
	 * 权限的描述
	 */
	private String description;

	/**
	 * 是否自动触发权限请求，默认true
	 */
	private boolean autoRequest = true;

	public PermissionItem(String key, String description, boolean autoRequest) {
		// TextUtils.isEmpty treats null and "" alike, so either missing value throws an unchecked
		// exception.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(description)) {
			throw new RuntimeException("权限名称和权限描述不能为空");
		}
		this.key = key;
		this.description = description;
		this.autoRequest = autoRequest;
	}

	/**
	 * Defaults autoRequest to true.
	 */
	public PermissionItem(String key, String description) {
		this(key, description, true);
	}

	public String getKey() {
		return key;
	}

	public String getDescription() {
		return description;
	}
}
