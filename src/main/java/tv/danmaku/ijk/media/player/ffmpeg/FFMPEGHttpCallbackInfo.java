/*
 * Carries one HTTP exchange's request URL, headers, user info, response header and key to the
 * handler, which may write a replacement URL and header back through its two setters.
 */
package tv.danmaku.ijk.media.player.ffmpeg;

public class FFMPEGHttpCallbackInfo {
	public String mNewRequestUrl;
	public String mNewRequestHeader;
	public String mRequestUrl;
	public String mRequestHeader;
	public String mUserInfo;
	public String mResponseHeader;
	public String mRequestKey;

	/**
	 * This class has no setter for it; getCacheType reads it, and it is 0 unless assigned
	 * elsewhere.
	 */
	int mCachetype;

	public String getUserInfo() {
		return mUserInfo;
	}

	public String getRequestUrl() {
		return mRequestUrl;
	}

	public String getRequestHeader() {
		return mRequestHeader;
	}

	public String getRequestKey() {
		return mRequestKey;
	}

	public String getResponseString() {
		return mResponseHeader;
	}

	public String getNewRequestUrl() {
		return mNewRequestUrl;
	}

	public String getNewRequestHeader() {
		return mNewRequestHeader;
	}

	public void setNewRequestUrl(String url) {
		mNewRequestUrl = url;
	}

	public void setNewRequetsHeader(String header) {
		mNewRequestHeader = header;
	}

	public int getCacheType() {
		return mCachetype;
	}
}
