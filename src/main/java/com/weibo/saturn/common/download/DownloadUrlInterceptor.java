/*
 * Download interceptor that swaps an expired media URL for a newly signed one before the download
 * goes ahead. shouldIntercept fires only when MediaUrlUtils reports the request URL as expired.
 * intercept then reads the serialized feed item from the request's options bundle and asks a
 * signing endpoint, synchronously, for a fresh URL. It writes that URL back into the same request.
 * Any failure of the lookup is raised as InterceptExpection.
 */
package com.weibo.saturn.common.download;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.download.DownLoadInterceptor;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.video.model.MediaDataObject;
import com.weibo.saturn.video.url.MediaUrlUtils;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

import okhttp3.Response;

import org.json.JSONObject;

public class DownloadUrlInterceptor implements DownLoadInterceptor {
    @Override
    public boolean shouldIntercept(IRequestParam requestParam) {
        return MediaUrlUtils.isVideoExpired(requestParam.getUrl());
    }

    @Override
    public boolean shouldHandle(IRequestParam requestParam) {
        return false;
    }

    @Override
    public void intercept(IRequestParam requestParam) throws InterceptExpection {
        Log.v("jdoe", "更新下载地址 ");
        Bundle mOption = requestParam.getOptions();
        String downLoadData = mOption.getString("downLoadData");
        // When the options hold no downLoadData, the method returns and leaves the URL as it is.
        if (!TextUtils.isEmpty(downLoadData)) {
            Gson gson = new Gson();
            FeedItem dataObject = gson.fromJson(downLoadData, FeedItem.class);
            // The media object is built only to pick a URL type, and every type falls into the
            // default branch.
            MediaDataObject mediaObj = dataObject.createMediaObject();
            String url;
            switch (MediaUrlUtils.getUrlType(mediaObj)) {
                default:
                    RequestExecutor requestService = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
                    RequestParams.Builder builder = new RequestParams.Builder(ApolloApplication.getSysCore());
                    builder.addInterceptor(new DefaultRequestParams());
                    builder.setUrl("https://api.weibo.cn/2/!/statuses/get_ssig_url");
                    // The expired URL itself is sent as the url query parameter so the server can
                    // return a re-signed version of it.
                    builder.addQueryParam("url", requestParam.getUrl());
                    builder.setRequestType(IRequestParam.RequestType.GET);
                    builder.setGlobalUrl(false);
                    try {
                        // executeRaw blocks the calling thread, and the raw body is parsed as a
                        // JSON object.
                        Response okhttpResponse = requestService.executeRaw(builder.build());
                        JSONObject mJsonObject = new JSONObject(okhttpResponse.body().string());
                        // A result of 0 means success. Any other value raises InterceptExpection,
                        // and so does a missing result field, because getInt throws on it.
                        boolean requestSuccess = mJsonObject.getInt("result") == 0;
                        if (requestSuccess) {
                            JSONObject jsonObj = mJsonObject.optJSONObject("result_data");
                            if (jsonObj != null) {
                                // optString does not throw when ssig_url is absent, so a reply
                                // without the field still updates the request URL.
                                url = jsonObj.optString("ssig_url");
                            } else {
                                url = "";
                            }
                        } else {
                            throw new InterceptExpection("更新下载地址失败");
                        }
                        requestParam.setUrl(url);
                    } catch (Throwable e) {
                        throw new InterceptExpection("更新下载地址失败");
                    }
            }
        }


    }
}
