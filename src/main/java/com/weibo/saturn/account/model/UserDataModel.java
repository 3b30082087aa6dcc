/*
 * A serializable user record with the User profile fields plus code, expired and open_login
 * strings; sex and user_type are ints that default to 0.
 */
package com.weibo.saturn.account.model;

import java.io.Serializable;

public class UserDataModel implements Serializable {
    public String ref_uid;
    public String description; // 描述
    public String ctime;
    public String did;
    public String first_binding;
    public String avatar;
    public String expired;
    public String nickname;
    public String code;
    public int    sex         = 0;
    public int    user_type;
    public String open_login;
    public String uid;
}
