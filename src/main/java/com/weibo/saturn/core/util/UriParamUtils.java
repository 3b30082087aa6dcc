/*
 * Converts between Bundles and URI query strings. appendParams adds each bundle entry as a query
 * parameter, and parseParams reads each query parameter back into a Bundle of strings.
 */
package com.weibo.saturn.core.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

public class UriParamUtils {

	public static Uri appendParams(Uri uri, Bundle uriParams) {
		if (uriParams == null || uriParams.isEmpty()) {
			return uri;
		}
		final Uri.Builder builder = uri.buildUpon();
		final Set<String> keys = uriParams.keySet();
		for (String key : keys) {
			final Object value = uriParams.get(key);
			// Values are turned into strings, so a null value becomes "null", and a key the URI
			// already has gets a second value.
			builder.appendQueryParameter(key, String.valueOf(value));
		}
		return builder.build();
	}

	public static Bundle parseParams(String url) {
		final Bundle params = new Bundle();
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		if (TextUtils.isEmpty(scheme)) {
			uri = Uri.parse("apollo://" + url);
		} else {
			uri = Uri.parse(url);
		}
		final Set<String> keys = uri.getQueryParameterNames();
		for (String key : keys) {
			params.putString(key, uri.getQueryParameter(key));
		}
		return params;
	}
}
