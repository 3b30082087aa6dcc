/*
 * Static helpers over PermissionItem arrays: one collects every key in array order, the other
 * finds the description for a given key.
 */
package com.weibo.saturn.framework.permission;

import android.text.TextUtils;

/**
 * 
 * 权限工具类
 */

public class PermissionUtils {

	public static String[] getPermissionKeys(PermissionItem[] permissions) {
		// Null or empty input gives null, not an empty array.
		if (permissions == null || permissions.length == 0) {
			return null;
		}
		String[] permissionKeys = new String[permissions.length];
		for (int i = 0; i < permissions.length; i++) {
			permissionKeys[i] = permissions[i].getKey();
		}
		return permissionKeys;
	}

	public static String getPermissionDescription(PermissionItem[] permissions, String key) {
		// Returns the first match's description; null entries are skipped, and no match gives
		// null.
		if (permissions != null && permissions.length > 0 && !TextUtils.isEmpty(key)) {
			for (int i = 0; i < permissions.length; i++) {
				if (permissions[i] != null && key.equals(permissions[i].getKey())) {
					return permissions[i].getDescription();
				}
			}
		}
		return null;
	}
}
