/*
 * Runs HTTP requests described by an IRequestParam in three ways. executeSync blocks, checks
 * connectivity and the JSON "code" field, then maps the body with Gson. executeRaw runs the global
 * and per-request interceptors and returns the raw OkHttp Response. executeAsync hands the same
 * work to a RequestTask on the HIGH_IO thread pool. executeSync builds on executeRaw, so both keep
 * the same interceptor order before HttpCallHelper builds and sends the call, and each call builds
 * its own OkHttpClient.
 */
package com.weibo.saturn.framework.common.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.weibo.saturn.core.util.NetworkUtils;
import com.weibo.saturn.core.common.exttask.AsyncUtils;
import com.weibo.saturn.core.common.exttask.ThreadPoolManager;
import com.weibo.saturn.framework.util.ErrorCodeMessages;
import com.weibo.saturn.framework.common.network.http.ErrorMessage;
import com.weibo.saturn.framework.common.network.config.RequestConfigManager;
import com.weibo.saturn.framework.common.network.request.RequestInterceptor;
import com.weibo.saturn.framework.common.network.request.CompletionListener;
import com.weibo.saturn.framework.common.network.response.ResponseHandler;
import com.weibo.saturn.framework.common.network.exception.APIException;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;
import com.weibo.saturn.framework.common.network.exception.RequestException;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONObject;

public class DefaultRequestExecutor implements RequestExecutor {

    /**
     * No exception is declared, yet network, HTTP, JSON and API failures all leave through
     * sneakyThrow with their original type, such as RequestException, APIException, JSONException
     * or IOException, so callers must catch Throwable or the specific types.
     */
    @Override
    public <T> T executeSync(final IRequestParam requestParam, final Class<T> resultClazz) {
        try {
            // Checked before any interceptor runs, so an offline device fails fast without
            // touching request state.
            if (!NetworkUtils.isNetworkConnected(requestParam.getCoreContext().getApolloCore().appContext)) {
                throw new RequestException("网络错误，请稍后再试");
            }

            Response response = executeRaw(requestParam);

            // The body is read fully before the status check so that an HTTP error carries the
            // server's text as its message.
            String responseMsg = response.body().string();

            if (!response.isSuccessful()) {
                throw new RequestException(responseMsg);
            }

            JSONObject result = new JSONObject(responseMsg);
            // getString throws JSONException when "code" is absent, which ends the call like any
            // other error.
            String errnoStr = result.getString("code");

            // Only the exact string "0" counts as success; for example
            // {"code":"1001","error":"busy"} becomes an APIException whose ErrorMessage has code
            // 1001 and the mapped text, or "busy" if ErrorCodeMessages has no entry.
            if (TextUtils.isEmpty(errnoStr) || !"0".equals(errnoStr)) {
                APIException apiException = new APIException(responseMsg);

                ErrorMessage errorMessage = new ErrorMessage();
                errorMessage.setCode(result.getString("code"));

                // A mapped message for a known code wins over the server's own error text.
                String errorMsgStr = ErrorCodeMessages.getErrorMessage(result.getString("code"));
                if (TextUtils.isEmpty(errorMsgStr)) {
                    errorMsgStr = result.optString("error");
                }

                errorMessage.setMessage(errorMsgStr);
                apiException.setErrorMessage(errorMessage);
                throw apiException;
            }

            Gson gson = new Gson();
            // Gson maps the whole response object, including the code field, onto resultClazz.
            return gson.fromJson(responseMsg, resultClazz);
        } catch (Throwable throwable) {
            // Nothing is wrapped: the caught throwable is rethrown as it is.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Response executeRaw(final IRequestParam requestParam) throws InterceptExpection, IOException {
        // Order matters: the global runResponseInterceptors step runs first, the global request
        // interceptors only for signed requests, then the request's own interceptors in list
        // order; an InterceptExpection from any of them aborts before the network call.
        RequestConfigManager.getInstance().runResponseInterceptors(requestParam);

        if (requestParam.isSigned()) {
            RequestConfigManager.getInstance().runRequestInterceptors(requestParam);
        }

        List<RequestInterceptor> interceptors = requestParam.getInterceptors();
        if (interceptors != null && interceptors.size() > 0) {
            for (RequestInterceptor interceptor : interceptors) {
                // Interceptors whose shouldIntercept returns false are skipped; for the rest,
                // shouldHandle is called before intercept.
                if (interceptor.shouldIntercept(requestParam)) {
                    interceptor.shouldHandle(requestParam);
                    interceptor.intercept(requestParam);
                }
            }
        }

        final OkHttpClient httpClient = createHttpClient();
        return HttpCallHelper.execute(requestParam, httpClient);
    }

    @Override
    public <T> CompletionListener executeAsync(final IRequestParam requestParam, final ResponseHandler<T> target) {
        final OkHttpClient httpClient = createHttpClient();

        // The task doubles as the CompletionListener returned to the caller, so calling onComplete
        // on it cancels the background work.
        RequestTask requestTask = new RequestTask(requestParam, httpClient, target);
        ThreadPoolManager.getInstance().executeWithType(requestTask, AsyncUtils.Business.HIGH_IO);

        return requestTask;
    }

    private static OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder().build();
    }

    // Rethrows any throwable, including checked ones, without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased at run time, so the throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler sees the branch end.
        throw (E) thrown;
    }
}
