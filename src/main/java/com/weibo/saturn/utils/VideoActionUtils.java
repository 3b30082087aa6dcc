package com.weibo.saturn.utils;

import android.media.MediaScannerConnection;

import com.weibo.saturn.core.base.ApolloProvider;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

// 点赞、收藏、播放记录
public class VideoActionUtils {

    // 最近观看（“我的”页观看历史）
    public static final ArrayList<FeedItem> videoList = new ArrayList<>();

    public interface ActionListener {
        void onActionResult(int position, boolean success);
    }

    public static void updateFavour(ApolloProvider context, String vid, boolean favour, ActionListener listener, int position) {
        update(context, "action/favour", vid, favour, listener, position);
    }

    public static void updateCollect(ApolloProvider context, String vid, boolean collect, ActionListener listener, int position) {
        update(context, "action/collection", vid, collect, listener, position);
    }

    // 上报播放，并放到最近观看最前面
    public static void reportPlay(ApolloProvider context, FeedItem feedItem) {
        for (Iterator<FeedItem> it = videoList.iterator(); it.hasNext(); ) {
            if (it.next().vid.equals(feedItem.vid)) {
                it.remove();
            }
        }
        videoList.add(0, feedItem);
        update(context, "action/history", feedItem.vid, true, null, 0);
    }

    // 让相册扫描到保存的视频
    public static void addToGallery(File file) {
        MediaScannerConnection.scanFile(ApolloApplication.getContext(), new String[]{file.getAbsolutePath()}, null, null);
    }

    // 添加为 POST vid，取消为 DELETE ?vid=
    private static void update(ApolloProvider context, String url, String vid, boolean add, final ActionListener listener, final int position) {
        RequestExecutor requestExecutor = context.getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(context);
        builder.setUrl(url);
        if (add) {
            builder.addBodyParam("vid", vid);
        } else {
            builder.setRequestType(IRequestParam.RequestType.DELETE);
            builder.addQueryParam("vid", vid);
        }
        builder.addInterceptor(new DefaultRequestParams());
        requestExecutor.executeAsync(builder.build(), new JsonResponseHandler<JsonResponseHandler.Empty>() {
            @Override
            public void onSuccess(JsonResponseHandler.Empty response) {
                if (listener != null) {
                    listener.onActionResult(position, true);
                }
            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
                if (listener != null) {
                    listener.onActionResult(position, false);
                }
            }
        });
    }
}
