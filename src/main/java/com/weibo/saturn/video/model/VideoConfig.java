/*
 * Holds video playback settings parsed from a JSON object and falls back to fixed defaults for any
 * key that is missing. The no-argument constructor fills the defaults directly, and
 * initFromJsonObject first resets them and then overrides each one with the matching JSON value.
 * The two parsing constructors log the resulting field values through toString once the base class
 * constructor returns. Several getters repair empty strings at read time, so callers never see an
 * empty h265 or offline time window.
 */
package com.weibo.saturn.video.model;

import android.text.TextUtils;

import com.weibo.saturn.core.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoConfig extends JsonDataObject implements Serializable {

    public static final String TAG = VideoConfig.class.getSimpleName();
    public static final int DEFAULT_BITRATE = 1200;
    public static final int DEFAULT_SIZE = 1024;
    public static final int DEFAULT_DURATION = 300;
    public static final int DEFAULT_DEFINITION = 480;
    public static final String NA = "N/A";
    public static final String SOFTWARE = "Software";
    public static final String HARDWARE = "Hardware";
    public static final String DEFAULT_H265 = NA;
    public static final long DEFAULT_VIDEO_PLAY_CONNECT_TIMEOUT = 10000;
    public static final long DEFAULT_VIDEO_PLAY_SOCKET_TIMEOUT = 10000;
    public static final String DEFAULT_OFFLINE_VIDEO_START_TIME = "06:00";
    public static final String DEFAULT_OFFLINE_VIDEO_END_TIME = "18:00";

    private int bitrate;

    private long duration;//视频时长

    private long size;//视频文件大小

    private int definition;//视频分辨率

    private String h265;

    private long video_play_connect_timeout;

    private long video_play_socket_timeout;

    /**
     * Raw text of the JSON object this config was last read from; it stays null when the object is
     * built with defaults or parsed from null.
     */
    private String jsonString;

    // 开始时间为06:00，结束时间为18:00
    private String offlineVideoStartTime;
    private String offlineVideoEndTime;
    /**
     * Only non-empty domain strings are kept; it stays null rather than empty when the JSON array
     * is absent or has no entries.
     */
    private List<String> antileech_domains;

    public VideoConfig() {
        initWithDefaultValue();
    }

    /**
     * Any exception from the base class parsing the string reaches the caller, so no partly built
     * config escapes.
     */
    public VideoConfig(String jsonString) throws Exception {
        super(jsonString);
        Logger.log(TAG, "from jsonStr >> " + toString());
    }

    public VideoConfig(JSONObject jsonObject) {
        super(jsonObject);
        Logger.log(TAG, "from jsonObj >> " + toString());
    }

    /**
     * Defaults are applied before reading so that keys absent from the JSON keep their fallback
     * values. For example, {"bitrate":800,"antileech_domains":["d1",""]} yields bitrate 800, the
     * other numbers at their defaults, and the list ["d1"].
     */
    @Override
    public JsonDataObject initFromJsonObject(JSONObject jsonObject) {
        initWithDefaultValue();
        if (jsonObject != null) {
            bitrate = jsonObject.optInt("bitrate", DEFAULT_BITRATE);
            duration = jsonObject.optLong("duration", DEFAULT_DURATION);
            size = jsonObject.optLong("size", DEFAULT_SIZE);
            definition = jsonObject.optInt("definition", DEFAULT_DEFINITION);
            // optString returns the fallback only for a missing key, so an explicit empty string
            // is stored as it is; the getters handle that case.
            h265 = jsonObject.optString("h265", DEFAULT_H265);
            video_play_connect_timeout = jsonObject.optLong("video_play_connect_timeout", DEFAULT_VIDEO_PLAY_CONNECT_TIMEOUT);
            video_play_socket_timeout = jsonObject.optLong("video_play_socket_timeout", DEFAULT_VIDEO_PLAY_SOCKET_TIMEOUT);
            offlineVideoStartTime = jsonObject.optString("offlinevideo_starttime", DEFAULT_OFFLINE_VIDEO_START_TIME);
            offlineVideoEndTime = jsonObject.optString("offlinevideo_endtime", DEFAULT_OFFLINE_VIDEO_END_TIME);
            JSONArray antileechDomainJsonArr = jsonObject.optJSONArray("antileech_domains");
            // The list is created only when the array has at least one element, so an empty JSON
            // array leaves the field null.
            if (antileechDomainJsonArr != null && antileechDomainJsonArr.length() > 0) {
                antileech_domains = new ArrayList<>();
                for (int i = 0; i < antileechDomainJsonArr.length(); i++) {
                    String domain = antileechDomainJsonArr.optString(i);
                    if (!TextUtils.isEmpty(domain)) {
                        antileech_domains.add(domain);
                    }
                }
            }
            // The raw JSON is stored only when parsing succeeded, so getJsonString returns null
            // for a config built from defaults.
            jsonString = jsonObject.toString();
        }

        return this;
    }

    /**
     * Resets the numeric and string settings but not antileech_domains or jsonString.
     */
    private void initWithDefaultValue() {
        bitrate = DEFAULT_BITRATE;
        duration = DEFAULT_DURATION;
        size = DEFAULT_SIZE;
        definition = DEFAULT_DEFINITION;
        h265 = DEFAULT_H265;
        video_play_connect_timeout = DEFAULT_VIDEO_PLAY_CONNECT_TIMEOUT;
        video_play_socket_timeout = DEFAULT_VIDEO_PLAY_SOCKET_TIMEOUT;
        offlineVideoStartTime = DEFAULT_OFFLINE_VIDEO_START_TIME;
        offlineVideoEndTime = DEFAULT_OFFLINE_VIDEO_END_TIME;
    }

    public int getBitrate() {
        return bitrate;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public int getDefinition() {
        return definition;
    }

    public String getJsonString() {
        return jsonString;
    }

    /**
     * Writes the default back into the field, so once an empty value has been read it stays
     * replaced by the default.
     */
    public String getH265() {
        if (TextUtils.isEmpty(h265)) {
            h265 = DEFAULT_H265;
        }
        return h265;
    }

    /**
     * An empty value falls back to the default start time of 06:00 without changing the field.
     */
    public String getOfflineVideoStartTime() {
        return TextUtils.isEmpty(offlineVideoStartTime) ? DEFAULT_OFFLINE_VIDEO_START_TIME : offlineVideoStartTime;
    }

    public String getOfflineVideoEndTime() {
        return TextUtils.isEmpty(offlineVideoEndTime) ? DEFAULT_OFFLINE_VIDEO_END_TIME : offlineVideoEndTime;
    }

    public List<String> getAntileech_domains() {
        return antileech_domains;
    }

    @Override
    public String toString() {
        // The output includes the full raw JSON, so log lines from the constructors can be long.
        return "VideoConfig{" +
                "bitrate=" + bitrate +
                ", duration=" + duration +
                ", size=" + size +
                ", definition=" + definition +
                ", h265='" + h265 + '\'' +
                ", video_play_connect_timeout=" + video_play_connect_timeout +
                ", video_play_socket_timeout=" + video_play_socket_timeout +
                ", jsonString='" + jsonString + '\'' +
                ", offlineVideoStartTime='" + offlineVideoStartTime + '\'' +
                ", offlineVideoEndTime='" + offlineVideoEndTime + '\'' +
                ", antileech_domains=" + antileech_domains +
                '}';
    }
}
