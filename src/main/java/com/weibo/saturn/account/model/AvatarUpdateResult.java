/*
 * Holds an avatar URL, pid, numeric code and pic_info; an empty instance is also posted as an
 * EventBus event.
 */
package com.weibo.saturn.account.model;

public class AvatarUpdateResult {
    public String  avatar_url;
    public String  pid;
    public int     code;
    public AvatarUpdatePic pic_info;
}
