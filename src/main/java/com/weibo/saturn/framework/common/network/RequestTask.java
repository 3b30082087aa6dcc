/*
 * Runs one request in the background as an ExtendedAsyncTask and reports the outcome to a
 * ResponseHandler. The background step follows the same interceptor order as
 * DefaultRequestExecutor.executeRaw but records every failure in a ResponseResult instead of
 * throwing, then parses through the handler. onPostExecute calls onFinish and then either onError
 * with onFailureHandled or onSuccess with onSuccessWithResults. The task is also the
 * CompletionListener handed to callers, where onComplete cancels it.
 */
package com.weibo.saturn.framework.common.network;

import com.weibo.saturn.core.util.NetworkUtils;
import com.weibo.saturn.framework.common.network.config.RequestConfigManager;
import com.weibo.saturn.core.common.exttask.ExtendedAsyncTask;
import com.weibo.saturn.framework.common.network.request.CompletionListener;
import com.weibo.saturn.framework.common.network.request.RequestInterceptor;
import com.weibo.saturn.framework.common.network.request.ResponseResult;
import com.weibo.saturn.framework.common.network.response.ResponseHandler;
import com.weibo.saturn.framework.common.network.exception.InterceptExpection;
import com.weibo.saturn.framework.common.network.exception.RequestException;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Response;


public class RequestTask<T, R> extends ExtendedAsyncTask implements CompletionListener {

    private IRequestParam requestParam;
    private ResponseHandler<R> target;
    /**
     * Supplied by the constructor; DefaultRequestExecutor passes a fresh client for each task.
     */
    OkHttpClient httpClient;

    public RequestTask(final IRequestParam requestParam, OkHttpClient client, final ResponseHandler<R> target) {
        this.requestParam = requestParam;
        this.target = target;

        this.httpClient = client;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(final Object[] strings) {
        return executeRequest(strings);
    }

    /**
     * Expected failures are not thrown: each stage stores its error in the ResponseResult and
     * either returns early or carries on, so delivery inspects a single object.
     */
    protected ResponseResult executeRequest(final Object[] strings) {
        final ResponseResult okResponse = new ResponseResult<>();
        // Offline requests skip every interceptor and leave the result list unset.
        if (!NetworkUtils.isNetworkConnected(requestParam.getCoreContext().getApolloCore().appContext)) {
            okResponse.setError(new RequestException("网络错误，请稍后再试"));
        } else {
            Response response = null;

            // A global interceptor failure returns at once, before any request-specific step.
            try {
                RequestConfigManager.getInstance().runResponseInterceptors(requestParam);
            } catch (InterceptExpection expection) {
                okResponse.setError(expection);
                return okResponse;
            }

            if (requestParam.isSigned()) {
                try {
                    RequestConfigManager.getInstance().runRequestInterceptors(requestParam);
                } catch (InterceptExpection expection) {
                    okResponse.setError(expection);
                    return okResponse;
                }
            }

            List<RequestInterceptor> interceptors = requestParam.getInterceptors();
            if (interceptors != null && interceptors.size() > 0) {
                for (RequestInterceptor interceptor : interceptors) {
                    if (interceptor.shouldIntercept(requestParam)) {
                        interceptor.shouldHandle(requestParam);
                        try {
                            interceptor.intercept(requestParam);
                        } catch (Exception expection) {
                            okResponse.setError(expection);
                            return okResponse;
                        }
                    }
                }
            }

            try {
                response = HttpCallHelper.execute(requestParam, httpClient);
            } catch (IOException exception) {
                okResponse.setError(exception);
            }

            // Any status outside 200–299, or no response at all, ends as a RequestException with a
            // fixed message, and the handler's parser is not called.
            if (response == null || !response.isSuccessful()) {//http error
                okResponse.setError(new RequestException("请求失败"));
            } else {
                try {
                    // parseResponse runs on the background thread and reads the body itself.
                    R result = target.parseResponse(response);
                    okResponse.setData(result);
                } catch (Exception exception) {
                    okResponse.setError(exception);
                }
            }

            // onParsed runs in the background and only for a non-null parse result; an exception
            // thrown there turns the request into a failure even though parsing succeeded.
            if (okResponse != null && okResponse.getError() == null && okResponse.getData() != null) {
                try {
                    target.onParsed((R) okResponse.getData());
                } catch (Exception exception) {
                    okResponse.setError(exception);
                }
            }

            // Values added through addResult by interceptors or the handler reach
            // onSuccessWithResults through this list.
            okResponse.setResultList(requestParam.getResults());
        }


        return okResponse;
    }

    @Override
    protected void onPostExecute(final Object o) {
        deliverResult((ResponseResult) o);
    }

    @SuppressWarnings("unchecked")
    protected void deliverResult(final ResponseResult o) {
        super.onPostExecute(o);
        // With no handler the outcome is not reported; otherwise onFinish comes before either
        // path.
        if (target != null) {
            target.onFinish();
            if (o.getError() != null) {
                target.onError(o.getError());
                target.onFailureHandled();
            } else {
                // Both callbacks fire in this order with the same data, which is null if
                // parseResponse returned null.
                target.onSuccess((R) o.getData());
                target.onSuccessWithResults((R) o.getData(), o.getResultList());
            }
        }
    }

    @Override
    public void onComplete() {
        // Lets the caller holding this task as a CompletionListener cancel it, asking for
        // interruption.
        cancel(true);
    }
}
