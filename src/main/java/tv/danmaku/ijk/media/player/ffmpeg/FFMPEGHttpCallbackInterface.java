/*
 * Declares the four callbacks a handler implements to observe or rewrite HTTP traffic, supply a
 * proxy path and learn that storage has finished.
 */
package tv.danmaku.ijk.media.player.ffmpeg;

import android.os.Bundle;

public interface FFMPEGHttpCallbackInterface {
	public void FFMPEGHttpRequestCallback(FFMPEGHttpCallbackInfo info);

	public void FFMPEGHttpResponseCallback(FFMPEGHttpCallbackInfo info);

	public String FFMPEGHttpGetProxyPathCallback();

	public void storageFinishCallback(Bundle ret_value);
}
