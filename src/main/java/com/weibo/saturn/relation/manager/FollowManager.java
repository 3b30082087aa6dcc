/*
 * Sends follow and unfollow requests for a video author and stores recommended-author lists per
 * channel. follow and unfollow first check connectivity, then build a request to user/friend with
 * default and login-required interceptors. They report the outcome through a FollowListener, and
 * their boolean return only says whether the request was sent. saveAuthors and loadAuthors open
 * the author database with a passbook built from the channel. openProfile routes to the profile
 * screen for a uid.
 */
package com.weibo.saturn.relation.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.weibo.saturn.common.interceptor.LoginRequiredInterceptor;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.core.util.NetworkUtils;
import com.weibo.saturn.feed.model.VideoAuthor;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.StringResponseHandler;
import com.weibo.saturn.framework.passbook.PassbookProvider;
import com.weibo.saturn.relation.datasource.VideoAuthorDao;
import com.weibo.saturn.relation.datasource.VideoAuthorDataBase;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

import java.util.ArrayList;

public class FollowManager {

    /**
     * Process-wide list that getCachedAuthors returns by reference, so one caller's edits are seen
     * by every caller.
     */
    private static ArrayList<VideoAuthor> cache = new ArrayList<>();

    public static boolean follow(VideoAuthor author, final FollowListener listener) {
        // When offline, this returns false at once and never calls the listener, so callers must
        // handle false themselves.
        if (!NetworkUtils.isNetworkConnected(ApolloApplication.getContext())) {
            return false;
        }
        RequestExecutor requestService = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);

        RequestParams.Builder builder = new RequestParams.Builder(ApolloApplication.getSysCore());
        builder.setUrl("user/friend");
        // The author id travels in the request body here, while unfollow sends it as a query
        // parameter.
        builder.addBodyParam("flowing_uid", author.id);
        builder.addInterceptor(new DefaultRequestParams());
        builder.addInterceptor(new LoginRequiredInterceptor("登录后才可以关注"));
        RequestParams requestParams = builder.build();
        // Returns before the response arrives; success or failure comes later through the
        // listener, with follow set to true.
        requestService.executeAsync(requestParams, new StringResponseHandler() {

            @Override
            public void onStringResponse(String response) {
                if (listener != null) {
                    listener.onSuccess(true);
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onError(true, e);
                }
            }
        });
        // true only means the request was handed to the executor, not that the follow succeeded.
        return true;
    }

    public static boolean unfollow(VideoAuthor author, final FollowListener listener) {
        if (!NetworkUtils.isNetworkConnected(ApolloApplication.getContext())) {
            return false;
        }
        RequestExecutor requestService = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(ApolloApplication.getSysCore());
        builder.setUrl("user/friend");
        // The DELETE method on the same path is what separates unfollow from follow.
        builder.setRequestType(IRequestParam.RequestType.DELETE);
        builder.addQueryParam("flowing_uid", author.id);
        builder.addInterceptor(new DefaultRequestParams());
        builder.addInterceptor(new LoginRequiredInterceptor("登录后才可以操作"));
        RequestParams requestParams = builder.build();
        requestService.executeAsync(requestParams, new StringResponseHandler() {

            @Override
            public void onStringResponse(String response) {
                if (listener != null) {
                    // false marks this as an unfollow result for the listener.
                    listener.onSuccess(false);
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onError(false, e);
                }
            }
        });
        return true;
    }

    public static ArrayList<VideoAuthor> getCachedAuthors() {
        // Recreates the list if the field was ever set to null, so callers never receive null.
        if (cache == null) {
            cache = new ArrayList<>();
        }
        return cache;
    }

    public static void saveAuthors(ArrayList<VideoAuthor> authors, String channel) {
        DatabaseManager dbManager = ApolloApplication.getSysCore().getAppService(DatabaseManager.class);
        // Opened with a passbook derived from the channel; RecommendPassbook shows how the key is
        // formed.
        VideoAuthorDataBase videoAuthorDataBase = dbManager
                .createDatabase(VideoAuthorDataBase.class, "videoAuthor", new RecommendPassbook(channel));
        VideoAuthorDao dao = videoAuthorDataBase.getAuthorDao();
        // Clears the table, then inserts authors one by one. Each insert is its own transaction,
        // so a failure midway keeps the authors already written. An empty list leaves the table
        // empty.
        dao.deleteAll();
        for (VideoAuthor author : authors) {
            dao.insert(author);
        }
    }

    public static ArrayList<VideoAuthor> loadAuthors(String channel) {
        DatabaseManager dbManager = ApolloApplication.getSysCore().getAppService(DatabaseManager.class);
        VideoAuthorDataBase videoAuthorDataBase = dbManager
                .createDatabase(VideoAuthorDataBase.class, "videoAuthor", new RecommendPassbook(channel));
        VideoAuthorDao dao = videoAuthorDataBase.getAuthorDao();
        // The cast holds because the access object's getAll builds an ArrayList.
        return (ArrayList<VideoAuthor>) dao.getAll();
    }

    public static void openProfile(String uid, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        // Launches the profile route with the uid stored under the key "uid" in the extras.
        RouteFactory.getInstance().createRequest("profile")
                .withExtras(bundle).launch(context);
    }

    private static class RecommendPassbook implements PassbookProvider {

        private String channel;

        public RecommendPassbook(String channel) {
            this.channel = channel;
        }

        // Each channel gets its own passbook, so its own stored list.
        @Override
        public String getPassbook() {
            // For channel "7" this returns recommend_user7; a null or empty channel gives plain
            // recommend_user.
            return !TextUtils.isEmpty(channel) ? "recommend_user" + channel : "recommend_user";
        }
    }
}
