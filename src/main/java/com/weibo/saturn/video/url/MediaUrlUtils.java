/*
 * Chooses among a media object's HD mp4, SD mp4 and stream URLs, builds cache keys for them, and
 * tests and replaces expired links. getPlayableUrl first asks getCachedUrl, which tries HD, SD,
 * then stream and returns the first whose buildMediaIdKey key the shared VideoCacheManager reports
 * as cached; if none is, selectPlayUrl picks by network. isVideoExpired only judges hosts in the
 * anti-leech list, reading the Expires query parameter as seconds.
 */
package com.weibo.saturn.video.url;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.core.util.Logger;
import com.weibo.saturn.core.util.NetworkUtils;
import com.weibo.saturn.video.VideoConstants;
import com.weibo.saturn.video.VideoManager;
import com.weibo.saturn.video.autoplay.AutoPlayHelper;
import com.weibo.saturn.video.cache.VideoCacheManager;
import com.weibo.saturn.video.model.MediaDataObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MediaUrlUtils {
    private static final String TAG = MediaUrlUtils.class.getSimpleName();

    /**
     * 根据网络情况，从 MediaDataObject 中选择相应的播放 url
     * 即：WiFi 下有 HD url 就优先播放，否则依次选择 sd url、stream url。
     *
     * @param data 视频源 DATA，包含多种少不同清晰度的视频源地址
     * @return 返回合适的 视频地址
     */
    public static String selectPlayUrl(MediaDataObject data) {
        // Never returns null: empty text when data is null or no usable URL exists, e.g. off Wi-Fi
        // with only mp4HdUrl set.
        String videoUrl = "";
        if (null != data) {
            if (NetworkUtils.isWifiConnected(AppUtils.getContext()) && !TextUtils.isEmpty(data.mp4HdUrl)) {
                videoUrl = data.mp4HdUrl;
            } else if (!TextUtils.isEmpty(data.mp4SdUrl)) {
                videoUrl = data.mp4SdUrl;
            } else if (!TextUtils.isEmpty(data.streamUrl)) {
                videoUrl = data.streamUrl;
            }
        }
        return videoUrl;
    }

    /**
     * 判断链接是否过期
     *
     * @param videoUrl
     * @return true 过期，false 没过期
     */
    public static boolean isVideoExpired(String videoUrl) {

        // Empty URLs and hosts outside the anti-leech list are always reported as not expired.
        boolean result = false;


        if (!TextUtils.isEmpty(videoUrl)) {

            long expiredTime = 0;
            String host = "";

            try {
                Uri videoUri = Uri.parse(videoUrl);
                host = videoUri.getAuthority();

                // A missing, empty or non-numeric Expires leaves expiredTime at 0, which counts as
                // expired for anti-leech hosts.
                String param = videoUri.getQueryParameter("Expires");
                if (!TextUtils.isEmpty(param)) {
                    expiredTime = Long.parseLong(param);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            long currentTime = System.currentTimeMillis();


            // Logging only; a formatting failure here does not change the result.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(VideoConstants.dateFormat);
                Logger.debug("BaseVideoDisplayer_MediaDataObjectUtils", "isVideoExpired videoUrl = " + videoUrl);
                Logger.debug("BaseVideoDisplayer_MediaDataObjectUtils", "isVideoExpired host = " + host);
                Logger.debug("BaseVideoDisplayer_MediaDataObjectUtils", "isVideoExpired expiredTime = " + sdf.format(new Date(expiredTime * 1000)));
                Logger.debug("BaseVideoDisplayer_MediaDataObjectUtils", "isVideoExpired currentTime = " + sdf.format(new Date(currentTime)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isAntileechHost(host)) {
                // Expires is in seconds and is scaled to ms: with Expires=1000 the limit is
                // 1,000,000 ms, so a current time of 999,999 is fresh and 1,000,001 is expired.
                if (expiredTime != 0 && currentTime <= expiredTime * 1000) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }

        return result;
    }

    private static final boolean isAntileechHost(String host) {
        boolean result = false;
        // A non-empty pushed antileech_domains list replaces the built-in list entirely. Matching
        // is case-insensitive and exact on the URL authority, so a host carrying a port must be
        // listed with that port.
        List<String> cdnHosts = Arrays.asList(VideoConstants.cdnHosts);
        List<String> cdnPushHosts = VideoManager.getInstance().getVideoConfig().getAntileech_domains();
        if (cdnPushHosts != null && cdnPushHosts.size() > 0) {
            cdnHosts = cdnPushHosts;
        }
        if (cdnHosts != null && cdnHosts.size() > 0) {
            for (String cdnHost : cdnHosts) {
                if (!TextUtils.isEmpty(cdnHost) && (cdnHost.equalsIgnoreCase(host))) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 替换过期的url都为新的url
     *
     * @param data
     * @param expiredUrl
     * @param newUrl
     */
    public static void replaceExpiredUrl(MediaDataObject data, String expiredUrl, String newUrl) {
        if (data != null && !TextUtils.isEmpty(expiredUrl) && !TextUtils.isEmpty(newUrl)) {
            // Only the first field equal to expiredUrl is replaced, checked in HD, SD, stream
            // order.
            if (TextUtils.equals(expiredUrl, data.mp4HdUrl)) {
                data.mp4HdUrl = newUrl;
            } else if (TextUtils.equals(expiredUrl, data.mp4SdUrl)) {
                data.mp4SdUrl = newUrl;
            } else if (TextUtils.equals(expiredUrl, data.streamUrl)) {
                data.streamUrl = newUrl;
            }
        }
    }


    /**
     * Returns 0 for HD, 1 for SD, 2 for stream or -1 for none, ignoring the network; a null
     * dataObject throws NullPointerException.
     */
    public static int getUrlType(MediaDataObject dataObject) {
        if (!TextUtils.isEmpty(dataObject.mp4HdUrl)) {
            return 0;
        } else if (!TextUtils.isEmpty(dataObject.mp4SdUrl)) {
            return 1;
        } else if (!TextUtils.isEmpty(dataObject.streamUrl)) {
            return 2;
        }
        return -1;
    }

    public static double defaultDuration = 0;

    /**
     * 生成缓存系统中视频文件 key 的方法
     *
     * @param data      视频源数据
     * @param videoUrl  视频地址
     * @return 缓存视频key
     */
    public static String buildMediaIdKey(MediaDataObject data, String videoUrl) {
        Logger.debug(TAG, "getMediaIdKey videoUrl = " + videoUrl);
        // Key is objectId, "_", the Base64 of the URL path, then a suffix for the matching field:
        // objectId "42" with HD path "/a" gives "42_L2E=_mp4_hd". A null data or empty URL gives
        // "".
        StringBuffer sb = new StringBuffer("");
        if (data != null && !TextUtils.isEmpty(videoUrl)) {
            String videoHash = "";
            try {
                Uri uri = Uri.parse(videoUrl);
                if (uri != null) {
                    String path = Uri.parse(videoUrl).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        // Base64.DEFAULT ends the text with a line break, which the final replace
                        // strips so keys stay on one line.
                        videoHash = Base64.encodeToString(path.getBytes(), Base64.DEFAULT);
                    }
                }
            } catch (Exception e) {
            }
            // A parse failure leaves the hash empty, giving "42__mp4_hd"; a URL matching none of
            // the fields gives just the objectId.
            sb.append(data.objectId);
            if (TextUtils.equals(videoUrl, data.mp4HdUrl)) {
                sb.append("_").append(videoHash).append("_mp4_hd");
            } else if (TextUtils.equals(videoUrl, data.mp4SdUrl)) {
                sb.append("_").append(videoHash).append("_mp4_sd");
            } else if (TextUtils.equals(videoUrl, data.streamUrl)) {
                sb.append("_").append(videoHash).append("_stream_sd");
            }
        }
        Logger.debug(TAG, "getMediaIdKey result = " + sb.toString().replace("\n", ""));
        return sb.toString().replace("\n", "");
    }


    public static String getCachedUrl(MediaDataObject model) {
        if (model != null) {
            //1.判断缓存中是否存在
            String[] preferUrls = {model.mp4HdUrl, model.mp4SdUrl, model.streamUrl};
            Logger.debug(TAG, "preferUrls----------->" + preferUrls.toString());
            if (preferUrls != null) {
                for (String videoUrl : preferUrls) {
                    if (!TextUtils.isEmpty(videoUrl)) {
                        Logger.debug(TAG, "videoUrl------>" + videoUrl);
                        String key = buildMediaIdKey(model, videoUrl);
                        Logger.debug(TAG, "key------>" + key);
                        //检查有无
                        int result = VideoCacheManager.getInstance().checkCache(AutoPlayHelper.getVideoCacheDir(), key);
                        // Any non-zero check result counts as cached.
                        if (result != 0) {
                            Logger.debug(TAG, "getPath " + videoUrl);
                            Logger.debug("cachetest", "cacheurl:" + videoUrl);
                            return videoUrl;
                        }
                    }
                }
            }
        }
        // Empty text tells getPlayableUrl to fall back to selectPlayUrl.
        return "";
    }

    public static String getPlayableUrl(MediaDataObject model) {
        // A cached copy is preferred over the network rule, so a cached HD file plays even off
        // Wi-Fi.
        String finalUrl = MediaUrlUtils.getCachedUrl(model);
        if(TextUtils.isEmpty(finalUrl)){
            finalUrl = MediaUrlUtils.selectPlayUrl(model);
        }
        return finalUrl;
    }
}
