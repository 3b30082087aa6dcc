package com.weibo.saturn.feed.model;

import java.io.Serializable;

public class VideoAvatar implements Serializable {
    public VideoAvatarItem pic_big; //大图url width height
    public VideoAvatarItem pic_middle; //中图url width height
    public VideoAvatarItem pic_small; //缩略图url width height
}
