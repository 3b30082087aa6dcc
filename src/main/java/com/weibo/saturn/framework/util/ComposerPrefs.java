/*
 * Stores and reads integer settings in one private SharedPreferences file whose name is held in
 * prefsName, so a value written by putIntPref is later returned by getIntPref.
 */
package com.weibo.saturn.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ComposerPrefs {
	/**
	 * Public and non-final, so reassigning it makes both methods use another preferences file.
	 */
	public static String prefsName = "composer_data";
    public static void putIntPref(Context context, String prefName,
            int value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread.
        prefs.edit().putInt(prefName, value).commit();
    }

    public static int getIntPref(Context context, String prefName, int def) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getInt(prefName, def);
    }
}
