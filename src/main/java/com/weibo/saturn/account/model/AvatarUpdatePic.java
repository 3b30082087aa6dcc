/*
 * Three VideoAvatarItem entries, named thumbnail, middleplus and bmiddle, each giving a url,
 * height and width.
 */
package com.weibo.saturn.account.model;

public class AvatarUpdatePic {
    public VideoAvatarItem thumbnail;
    public VideoAvatarItem middleplus;
    public VideoAvatarItem bmiddle;

}
