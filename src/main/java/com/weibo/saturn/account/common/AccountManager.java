/*
 * Keeps the signed-in account and the guest account in static fields, stores them through the
 * account DAO, and points the shared "Authorization" request header at whichever account should be
 * active. A signed-in user takes precedence: getCurrentUser returns it when present, and logout
 * drops it and switches the header back to the guest token when one is cached. initUsers fills
 * both caches from the database at startup when neither is set. initGuestUser fetches a guest
 * account from the server in the background, stores it and reports it through a callback.
 */
package com.weibo.saturn.account.common;

import android.text.TextUtils;

import com.weibo.saturn.account.datasource.AccountDao;
import com.weibo.saturn.account.datasource.AccountDataBase;
import com.weibo.saturn.account.model.UserDataModel;
import com.weibo.saturn.account.model.UserInfo;
import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.config.RequestConfigManager;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;

public class AccountManager {

    /**
     * Cached signed-in user; filled by saveLoginUser, hasLoginUser or initUsers, and set back to
     * null by logout.
     */
    private static UserInfo loginUser;

    /**
     * Cached guest account; set by saveGuestUser, restoreGuestUser or a successful initGuestUser,
     * and left in place by logout.
     */
    private static UserInfo guestUser;

    /**
     * Returns the DAO's top user row converted to UserInfo, or null when there is no row; it does
     * not write to either static cache, so callers assign the result themselves.
     */
    public static UserInfo loadTopUser(ApolloProvider context) {
        DatabaseManager dbManager = context.getAppService(DatabaseManager.class);
        AccountDataBase accountDataBase = dbManager.createDatabase(AccountDataBase.class, AccountDataBase.NAME);
        AccountDao accountDao = accountDataBase.getAccountDao();
        UserDataModel userDataModel = accountDao.getTopUser();
        return userDataModel == null ? null : UserDataConverter.toUserInfo(userDataModel);
    }

    /**
     * Clears all stored login rows before inserting the given model, so only this account remains
     * from this path; the header changes only when the model's code is non-empty.
     */
    private static void saveLoginUser(ApolloProvider context, UserDataModel userDataModel) {
        DatabaseManager dbManager = context.getAppService(DatabaseManager.class);
        AccountDataBase accountDataBase = dbManager.createDatabase(AccountDataBase.class, AccountDataBase.NAME);
        AccountDao accountDao = accountDataBase.getAccountDao();
        accountDao.deleteAllLoginUser();
        accountDao.insert(userDataModel);

        if (userDataModel != null && !TextUtils.isEmpty(userDataModel.code)) {
            RequestConfigManager.getInstance().putHeader("Authorization", userDataModel.code);
        }
    }

    /**
     * After the login rows and cache are cleared, the header falls back to the cached guest
     * token's code; with no guest or no token, the header keeps its previous value.
     */
    public static void logout(ApolloProvider context) {
        DatabaseManager dbManager = context.getAppService(DatabaseManager.class);
        AccountDataBase accountDataBase = dbManager.createDatabase(AccountDataBase.class, AccountDataBase.NAME);
        AccountDao accountDao = accountDataBase.getAccountDao();
        accountDao.deleteAllLoginUser();

        loginUser = null;
        if(guestUser != null && guestUser.token != null){
            RequestConfigManager.getInstance().putHeader("Authorization", guestUser.token.code);
        }
    }

    public static void saveGuestUser(ApolloProvider context, UserInfo userInfo) {
        saveGuestUser(context, UserDataConverter.toUserDataModel(userInfo));
    }

    public static void saveGuestUser(ApolloProvider context, UserDataModel userDataModel) {
        DatabaseManager dbManager = context.getAppService(DatabaseManager.class);
        AccountDataBase accountDataBase = dbManager.createDatabase(AccountDataBase.class, AccountDataBase.NAME);
        AccountDao accountDao = accountDataBase.getAccountDao();
        // Existing guest rows are deleted before the insert, so one call leaves only the new guest
        // stored.
        accountDao.deleteAllGuestUser();
        accountDao.insert(userDataModel);

        // The cache holds a fresh conversion of the model, not the caller's UserInfo object.
        guestUser = UserDataConverter.toUserInfo(userDataModel);

        if (userDataModel != null && !TextUtils.isEmpty(userDataModel.code)) {
            RequestConfigManager.getInstance().putHeader("Authorization", userDataModel.code);
        }
    }

    /**
     * Loads the stored guest row into guestUser and returns true when one exists, or false when
     * the table has none.
     */
    public static boolean restoreGuestUser(ApolloProvider context) {
        boolean ret = false;
        DatabaseManager dbManager = context.getAppService(DatabaseManager.class);
        AccountDataBase accountDataBase = dbManager.createDatabase(AccountDataBase.class, AccountDataBase.NAME);
        AccountDao accountDao = accountDataBase.getAccountDao();
        UserDataModel userDataModel = accountDao.getGuestUser();

        if (userDataModel != null) {
            // The guest code becomes the header only while no signed-in user is cached, so
            // restoring a guest does not replace a signed-in session's header.
            if (userDataModel != null && !TextUtils.isEmpty(userDataModel.code) && loginUser == null) {
                RequestConfigManager.getInstance().putHeader("Authorization", userDataModel.code);
            }
            guestUser = UserDataConverter.toUserInfo(userDataModel);
            ret = true;
        }
        return ret;
    }

    /**
     * 获取当前用户
     * 有 loginUser 反馈 loginUser
     * 没有 反馈 guestUser
     */
    public static UserInfo getCurrentUser() {

        return loginUser != null ? loginUser : guestUser;
    }

    /**
     * 是否有登录用户
     */
    public static boolean hasLoginUser(ApolloProvider context) {
        // While the cache is empty, each call reads the database again; once a user is found it is
        // cached and later calls skip the read.
        if (loginUser == null) {
            loginUser = loadTopUser(context);
        }
        return loginUser != null;
    }


    /**
     * A null userInfo is ignored; otherwise the row is written first and then the caller's own
     * object is cached.
     */
    public static void saveLoginUser(ApolloProvider context, UserInfo userInfo) {
        if (userInfo != null) {
            saveLoginUser(context, UserDataConverter.toUserDataModel(userInfo));
            loginUser = userInfo;
        }
    }

    public interface UserInfoCallback {
        void onUserInfoLoaded(UserInfo userInfo);
    }

    /**
     * Sends an asynchronous GET to "account/init_guest"; the failure and API-error handlers are
     * empty, so the listener is called only on success.
     */
    public static void initGuestUser(ApolloProvider context, UserInfoCallback listener) {
        RequestExecutor requestService = context.getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(context);
        builder.setUrl("account/init_guest");
        builder.setRequestType(IRequestParam.RequestType.GET);
        requestService.executeAsync(builder.build(), new JsonResponseHandler<UserInfo>() {

            @Override
            public void onFailure(Exception exp) {
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // 写入 数据库
                DatabaseManager dbManager = context.getAppService(DatabaseManager.class);
                AccountDataBase accountDataBase = dbManager.createDatabase(AccountDataBase.class, AccountDataBase.NAME);
                AccountDao accountDao = accountDataBase.getAccountDao();
                UserDataModel userDataModel = UserDataConverter.toUserDataModel(userInfo);
                // Unlike saveGuestUser, this insert does not delete earlier guest rows first.
                accountDao.insert(userDataModel);
                guestUser = userInfo;
                // The listener runs before the header is updated below.
                if (listener != null) {
                    listener.onUserInfoLoaded(userInfo);
                }

                // The header here comes from userInfo.token.code, not from the converted model's
                // code.
                if (userInfo != null &&
                        userInfo.token != null) {
                    RequestConfigManager.getInstance().putHeader("Authorization", userInfo.token.code);
                }
            }
            @Override
            public void onApiError(String message, String code) {

            }
        });
    }

    /**
     * Runs only when both caches are empty. loadTopUser runs before restoreGuestUser, so the
     * restore sees any signed-in user and leaves the header alone in that case.
     */
    public static void initUsers() {
        if (loginUser == null && guestUser == null) {
            loginUser = loadTopUser(ApolloApplication.getSysCore());
            restoreGuestUser(ApolloApplication.getSysCore());
        }
    }
}
