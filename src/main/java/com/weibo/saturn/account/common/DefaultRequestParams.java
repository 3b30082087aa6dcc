/*
 * Request interceptor that adds fixed parameters to every outgoing request and, when a local image
 * path is present, uploads that image first and puts the returned URL into the request.
 * shouldIntercept accepts every request. intercept writes into the query bundle for GET requests
 * and into the body bundle otherwise. Any failure aborts the outer request with an
 * InterceptExpection.
 */
package com.weibo.saturn.account.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.weibo.saturn.account.model.AvatarUpdateResult;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;
import com.weibo.saturn.framework.common.network.request.RequestInterceptor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.utils.ImageCompressor;
import com.weibo.saturn.utils.ToastUtils;

import java.io.File;

/**
 * 请求拦截器
 *  在url请求的出口前拦截保存信息
 */
public class DefaultRequestParams implements RequestInterceptor {

    @Override
    public boolean shouldIntercept(IRequestParam params) {
        return true;
    }

    @Override
    public boolean shouldHandle(IRequestParam params) {
        return false;
    }

    @Override
    public void intercept(IRequestParam params) throws InterceptExpection {
        Bundle bundle;
        // GET requests carry the extra keys in the query string and all other requests carry them
        // in the body; the value written under "a" differs between the two cases.
        if (params.getRequestType() == IRequestParam.RequestType.GET) {
            bundle = params.getQueryParams();
            bundle.putString("a", "get_feedback");
        } else {
            bundle = params.getBodyParams();
            bundle.putString("a", "feedback");
        }

        bundle.putString("ct", "user");

        // A non-empty localPath triggers a synchronous upload before the outer request continues,
        // so intercept blocks the calling thread until the upload returns.
        String path = bundle.getString("localPath");
        if (!TextUtils.isEmpty(path)) {
            RequestExecutor requestService = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
            RequestParams.Builder builder = null;
            File imageFile = null;
            File f = new File(path);
            if (f.exists()) {
                imageFile = new File(path);
                // Unless sendOriginal is true, the image is compressed first and the compressed
                // file replaces the original; an empty result path or a missing output file aborts
                // the request.
                boolean needSend = bundle.getBoolean("sendOriginal", false);
                if (!needSend) {
                    String resultpath = ImageCompressor.compress(path);
                    if (TextUtils.isEmpty(resultpath)) {
                        throw new InterceptExpection("图片压缩异常");
                    } else {
                        f = new File(resultpath);
                        if (f.exists()) {
                            imageFile = new File(resultpath);
                        } else {
                            throw new InterceptExpection("图片不存在");
                        }
                    }
                }
            } else {
                ToastUtils.show("上行文件不存在");
                throw new InterceptExpection("图片不存在");
            }
            builder = new RequestParams.Builder(ApolloApplication.getSysCore());
            // The upload request is marked as not needing interception, so it is not sent back
            // through interceptors such as this one.
            builder.setNeedIntercept(false);
            builder.setUrl("action/upload_avatar");
            builder.addFilePart("filename", imageFile, "image/png");
            try {
                AvatarUpdateResult result = requestService.executeSync(builder.build(), AvatarUpdateResult.class);
                // Only code 0 counts as success, and the returned avatar_url is stored under
                // pic_id for the outer request.
                if (result != null && result.code == 0) {
                    String imageUrl = result.avatar_url;
                    bundle.putString("pic_id", imageUrl);
                } else {
                    throw new InterceptExpection("上传图片失败");
                }
            } catch (Exception e) {
                throw new InterceptExpection("上传图片失败");
            }
        }

    }
}
