/*
 * Upload engine that the log SDK calls with a batch of logs already serialized to a string. send
 * posts that string as a form field to "logs/upload" together with fixed "pid" and "pn" values,
 * and the interceptor adds the app's default request parameters. The request goes through the
 * app's RequestExecutor, and the result is marked successful only when the response JSON carries
 * the code "10000".
 */
package com.weibo.saturn.video.tracking;

import android.text.TextUtils;

import com.sina.weibo.logsdk.upload.ISenderEngine;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

import org.json.JSONObject;

/**
 * 日志发送接口
 */
public class LogSender implements ISenderEngine {

    private static final String FIELD_CODE = "code";
    private static final String LOG_SUCCESS_CODE = "10000";

    @Override
    public SendResult send(String logStr) {
        RequestExecutor requestService = ApolloApplication.getSysCore().getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(ApolloApplication.getSysCore());
        builder.setUrl("logs/upload");
        builder.addBodyParam("pid", "808");
        builder.addBodyParam("pn", "CHIPS");
        builder.addBodyParam("log_str", logStr);
        builder.addInterceptor(new DefaultRequestParams());
        builder.setRequestType(IRequestParam.RequestType.POST);
        SendResult result = new SendResult();
        try {
            // This is a blocking call on the caller's thread. Any failure here, such as a network
            // error, a missing body or a response that is not JSON, is caught below and reported
            // as a failed send.
            String logResult = requestService.executeRaw(builder.build()).body().string();
            // 解析日志上传结果
            JSONObject jsonObject = new JSONObject(logResult);
            String code = jsonObject.optString(FIELD_CODE);
            // optString also turns a numeric code into text, so both 10000 and "10000" count as
            // success; a missing field yields an empty string and therefore a failure.
            if (!TextUtils.isEmpty(code) && code.equals(LOG_SUCCESS_CODE)) {
                result.successd = true;
            } else {
                result.successd = false;
            }
        } catch (Exception e) {
            result.successd = false;
        }
        return result;
    }
}
