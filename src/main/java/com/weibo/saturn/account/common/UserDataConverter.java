/*
 * Copies account fields between UserInfo, which holds a user and a token, and the flat
 * UserDataModel, in both directions. Both methods map the same ten user fields. The token's expire
 * and code are stored in the model as expired and code.
 */
package com.weibo.saturn.account.common;

import com.google.gson.Gson;
import com.weibo.saturn.account.model.AccountBindData;
import com.weibo.saturn.account.model.User;
import com.weibo.saturn.account.model.UserDataModel;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.account.model.UserToken;

public class UserDataConverter {
    /**
     * Expects userInfo, its user and its token to be non-null, because each is dereferenced
     * without a check.
     */
    public static UserDataModel toUserDataModel(UserInfo userInfo) {

        UserDataModel userDataModel = new UserDataModel();
        userDataModel.avatar = userInfo.user.avatar;
        userDataModel.nickname = userInfo.user.nickname;
        userDataModel.sex = userInfo.user.sex;
        userDataModel.user_type = userInfo.user.user_type;
        userDataModel.first_binding = userInfo.user.first_binding;
        userDataModel.uid = userInfo.user.uid;
        userDataModel.description = userInfo.user.description;
        userDataModel.ref_uid = userInfo.user.ref_uid;
        userDataModel.did = userInfo.user.did;
        userDataModel.ctime = userInfo.user.ctime;
        userDataModel.expired = userInfo.token.expire;
        userDataModel.code = userInfo.token.code;

        // open_login always receives the JSON of a newly constructed AccountBindData and takes
        // nothing from userInfo.
        AccountBindData bindData = new AccountBindData();
        userDataModel.open_login = new Gson().toJson(bindData);

        return userDataModel;
    }


    public static UserInfo toUserInfo(UserDataModel userDataModel) {
        // A null model yields null rather than an empty UserInfo.
        if (userDataModel == null) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        User user = new User();
        UserToken token = new UserToken();

        // The token gets code and expire back from the model's code and expired fields, reversing
        // the mapping in toUserDataModel.
        token.code = userDataModel.code;
        token.expire = userDataModel.expired;

        user.avatar = userDataModel.avatar;
        user.nickname = userDataModel.nickname;
        user.sex = userDataModel.sex;
        user.user_type = userDataModel.user_type;
        user.first_binding = userDataModel.first_binding;
        user.uid = userDataModel.uid;
        user.description = userDataModel.description;
        user.ref_uid = userDataModel.ref_uid;
        user.did = userDataModel.did;
        user.ctime = userDataModel.ctime;

        AccountBindData data = new Gson().fromJson(userDataModel.open_login, AccountBindData.class);

        userInfo.user = user;
        userInfo.token = token;

        return userInfo;

    }
}
