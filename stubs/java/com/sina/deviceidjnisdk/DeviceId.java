/*
 * Stand-in for Sina's native device-id library (com.sina.deviceidjnisdk, a JNI .so not served anywhere):
 * answers the device's ANDROID_ID.
 */
package com.sina.deviceidjnisdk;

import android.content.Context;
import android.provider.Settings;

public class DeviceId {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
