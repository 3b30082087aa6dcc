/*
 * Routes HTTP request, response, proxy-path and storage-finish events to one statically held
 * handler that initHttpCallback installs, with each later call replacing it. Each forwarding
 * method logs, then returns early while no handler is set, so events that come before registration
 * are dropped.
 */
package tv.danmaku.ijk.media.player.ffmpeg;

import android.os.Bundle;
import android.util.Log;

public class FFMPEGHttpCallback {
	private static String TAG = "FFMPEGHttpCallback";
	/**
	 * Shared by every caller and holds whichever handler was set last; it stays null until the
	 * first set.
	 */
	public static FFMPEGHttpCallbackInterface mStaticHttpCallbackInterface = null;

	public static void initHttpCallback(FFMPEGHttpCallbackInterface httpCallback) {
		Log.d(TAG, "set initHttpCallback");
		mStaticHttpCallbackInterface = httpCallback;
	}

	public static void httpRequestCallback(FFMPEGHttpCallbackInfo info) {
		Log.d(TAG, "set httpRequestCallback");
		if (mStaticHttpCallbackInterface == null)
			return;
		mStaticHttpCallbackInterface.FFMPEGHttpRequestCallback(info);
	}

	public static void httpResponseCallback(FFMPEGHttpCallbackInfo info) {
		Log.d(TAG, "set httpResponseCallback");
		if (mStaticHttpCallbackInterface == null)
			return;
		mStaticHttpCallbackInterface.FFMPEGHttpResponseCallback(info);
	}

	/**
	 * Returns null both when no handler is set and when the handler itself yields null.
	 */
	public static String httpGetProxyCallback() {
		Log.d(TAG, "set httpGetProxyCallback");
		if (mStaticHttpCallbackInterface == null)
			return null;
		return mStaticHttpCallbackInterface.FFMPEGHttpGetProxyPathCallback();
	}

	public static void storageFinishCallback(Bundle ret_value) {
		Log.d(TAG, "set storageFinishCallback");
		if (mStaticHttpCallbackInterface == null)
			return;
		mStaticHttpCallbackInterface.storageFinishCallback(ret_value);
	}
}
