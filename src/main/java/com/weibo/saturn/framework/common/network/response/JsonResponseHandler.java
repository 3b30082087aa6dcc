/*
 * Turns a JSON body into the subclass's type argument when its status code is "0", and otherwise
 * throws an APIException carrying the code and a message. onError sends an APIException that holds
 * an ErrorMessage to onApiError, and sends every other exception to onFailure.
 */
package com.weibo.saturn.framework.common.network.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.weibo.saturn.framework.common.network.exception.APIException;
import com.weibo.saturn.framework.common.network.exception.RequestException;
import com.weibo.saturn.framework.common.network.http.ErrorMessage;
import com.weibo.saturn.framework.util.ErrorCodeMessages;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 目前以code和retcode为错误码的约定
 * 1.如果返回错误码为0则请求约定成功
 * 2.优先取code错误码，如果没有则在检查retcode错误
 * 3.错误信息默认以服务端返回的error字段错误信息为准，优先使用code错误码对应的错误信息
 */
public abstract class JsonResponseHandler<E> extends BaseResponseHandler<E> {

    /**
     * Has no fields, so Gson ignores every member of the body when this is the type argument.
     */
    public static class Empty{

    }

    @Override
    public void onSuccess(E response) {

    }

    @Override
    public void onError(Exception error) {
        if (error instanceof APIException) {
            ErrorMessage errorMessage = ((APIException) error).getErrorMessage();
            if (errorMessage != null) {
                onApiError(errorMessage.getMessage(), errorMessage.getCode());
            } else {
                onFailure(error);
            }
        } else {
            onFailure(error);
        }
    }

    public void onFailure(Exception e) {

    }

    /**
     * Reads the body once as a string. The status code comes from "code" read as a string; when
     * "code" is absent or "-1", the integer "retcode" is used instead. So {"retcode":0} gives "0"
     * and succeeds, and a body with neither field gives "-1" and fails.
     */
    @Override
    public final E parseResponse(Response response) {
        try {
            String responseMessage = response.body().string();
            if (!response.isSuccessful()) {
                throw new RequestException(responseMessage);
            }
            JSONObject jsonObject = new JSONObject(responseMessage);
            String code = jsonObject.optString("code", "-1");
            if (code.equals("-1")) {
                code = "" + jsonObject.optInt("retcode", -1);
            }
            if (!TextUtils.isEmpty(code) && "0".equals(code)) {
                // The runtime class must extend JsonResponseHandler directly with a concrete type
                // argument, as in new JsonResponseHandler<User>(){}; the whole body is parsed into
                // that type.
                ParameterizedType genType = (ParameterizedType) getClass().getGenericSuperclass();
                Type[] params = genType.getActualTypeArguments();
                Type type = params[0];
                Gson gson = new Gson();
                E t = gson.fromJson(responseMessage, type);
                onDataParsed(t);
                return t;
            } else {
                APIException apiException = new APIException(responseMessage);
                ErrorMessage error = new ErrorMessage();
                error.setCode(code);
                // Text from the local code table wins; the server's "error" field is used only
                // when the table has none for this code.
                String message = ErrorCodeMessages.getErrorMessage(code);
                if (TextUtils.isEmpty(message)) {
                    message = jsonObject.optString("error");
                }
                error.setMessage(message);
                apiException.setErrorMessage(error);
                throw apiException;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void onApiError(String error, String code) {

    }


    public void onDataParsed(E response) {

    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
