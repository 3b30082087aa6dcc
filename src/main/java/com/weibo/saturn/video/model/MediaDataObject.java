/*
 * Holds the playback data for one media item, filled from JSON by Gson. Annotated fields read the
 * JSON key named in @SerializedName, such as stream_url, while unannotated public fields are
 * matched by their own field names. The class is Serializable, so instances can be written whole,
 * except currentUrl, whose transient modifier keeps it out of both Java serialization and Gson's
 * default handling.
 */
package com.weibo.saturn.video.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaDataObject implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable while the fields
     * stay compatible. Changing it makes that older data fail to deserialize.
     */
    private static final long serialVersionUID = 2378856177799567333L;

    @SerializedName("stream_url")
    public String streamUrl;

    @SerializedName("name")
    public String name;

    @SerializedName("storage_type")
    public String storageType;

    @SerializedName("prefetch_type")
    public int prefetchType;

    @SerializedName("prefetch_size")
    public int prefetchSize;

    @SerializedName("object_id")
    public String objectId;

    @SerializedName("mp4_hd_url")
    public String mp4HdUrl;

    @SerializedName("duration")
    public String duration;

    @SerializedName("mp4_sd_url")
    public String mp4SdUrl;

    public boolean isRecommend;

    public int page;

    public String recom_code;

    public String mid;
    public long size;

    @SerializedName("online_users_number")
    public long onlineUsersNumber;

    public String channel;

    @SerializedName("index")
    public int index;

    public String expo_id;

    public String dateFrom;

    @SerializedName("online_users")
    public String onlineUsers;

    // 实际正在使用的url
    public transient String currentUrl;

}
