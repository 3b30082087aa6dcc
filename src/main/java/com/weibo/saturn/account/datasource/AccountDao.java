/*
 * Declares the storage contract for user records: writes of one record or a list, bulk deletes,
 * and lookups that return all users or one chosen user.
 */
package com.weibo.saturn.account.datasource;

import com.weibo.saturn.account.model.UserDataModel;

import java.util.List;

public interface AccountDao {

    void insert(UserDataModel user);

    void delete(UserDataModel user);

    void update(UserDataModel user);

    void update(List<UserDataModel> user);

    void deleteAll();

    void deleteAllLoginUser();

    void deleteAllGuestUser();

    List<UserDataModel> getUsers();

    UserDataModel getTopUser();

    UserDataModel getGuestUser();
}
