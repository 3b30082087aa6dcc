/*
 * Adds Bundle entries to a Uri as query parameters. The String overload parses the text, delegates
 * to the Uri overload, then converts the result back to text.
 */
package com.weibo.saturn.framework.util;

import android.net.Uri;
import android.os.Bundle;

public class UriUtils {
    public static Uri appendQueryParams(Uri uri, Bundle uriParams) {

        // A null or empty bundle returns the given Uri unchanged.
        if ((uriParams != null) && !uriParams.isEmpty()) {
            Uri.Builder b = uri.buildUpon();
            for (String k : uriParams.keySet()) {
                Object v = uriParams.get(k);
                // Each value is converted with String.valueOf, so a null value becomes the text
                // "null". Existing parameters are kept and added to, not replaced.
                b.appendQueryParameter(k, String.valueOf(v));
            }
            uri = b.build();
        }

        return uri;
    }

    public static String appendQueryParams(String uriString, Bundle uriParams) {
        String result = null;
        Uri uri = Uri.parse(uriString);
        uri = appendQueryParams(uri, uriParams);
        if (uri != null) {
            result = uri.toString();
        }
        return result;
    }
}
