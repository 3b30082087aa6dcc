/*
 * A serializable user profile. Because an int field defaults to 0, isGuest returns true for any
 * User whose user_type was never set.
 */
package com.weibo.saturn.account.model;

import java.io.Serializable;

public class User implements Serializable {
    public int    sex         = 0;
    public String ref_uid;
    public String description;  //描述
    public String ctime;
    public String did;
    public String first_binding;
    public String avatar;
    public String nickname;
    public int    user_type;         //0:游客
    public String uid;

    public boolean isGuest() {
        return user_type == 0;
    }
}
