/*
 * Declares storage operations: named SharedPreferences, plus loading and saving objects addressed
 * by module, file name and STRATEGY; callers must handle the declared IOException, and
 * ClassNotFoundException on load.
 */
package com.weibo.saturn.framework.common.storage;

import android.content.SharedPreferences;

import java.io.IOException;

public interface StorageManager {

    public static enum STRATEGY {
        TEMP(0),
        EXPIRED(1),
        LIMIT(2),
        KEEP(3);

        /**
         * A fixed numeric code for each constant, 0 to 3 in declaration order, read through
         * getValue.
         */
        private int value;

        STRATEGY(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public SharedPreferences getPreferences(String name);

    public <T> T load(String module, String fileName, STRATEGY strategy,
            ClassLoader classLoader) throws IOException, ClassNotFoundException;

    public void save(Object obj, String module, String fileName,
            STRATEGY strategy) throws IOException;


}
