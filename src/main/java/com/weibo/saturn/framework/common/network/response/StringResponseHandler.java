/*
 * Reads the whole response body as text and hands it to the subclass through onStringResponse.
 */
package com.weibo.saturn.framework.common.network.response;

import okhttp3.Response;

/**
 * 字符串解析
 */
public abstract class StringResponseHandler extends BaseResponseHandler {
    @Override
    public Object parseResponse(Response response) {
        return parseString(response);
    }

    /**
     * 转换成String数据 <大数据需谨慎使用>
     */
    public String parseString(Response response) {
        try {
            // Buffers the entire body in memory; any failure is rethrown unchanged.
            return response.body().string();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }



    @Override
    public final void onSuccess(Object data) {

        // String.valueOf turns a null argument into the text "null" instead of failing.
        onStringResponse(String.valueOf(data));
    }

    public abstract void onStringResponse(String data);

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is unchecked at runtime, so the original throwable propagates as is.
        throw (T) thrown;
    }
}
