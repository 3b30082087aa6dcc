/*
 * Pairs a User with its UserToken. As a PassbookProvider it returns the user's uid, or a fixed
 * fallback string when user is null.
 */
package com.weibo.saturn.account.model;

import com.weibo.saturn.core.common.model.ApolloJsonData;
import com.weibo.saturn.framework.passbook.PassbookProvider;

public class UserInfo implements ApolloJsonData, PassbookProvider {

    public User      user;
    public UserToken token;

    @Override
    public String getPassbook() {
        return user != null ? user.uid : "10000";
    }
}
