/*
 * Builds an OkHttp RequestBody from an IRequestParam and picks one of three encodings. A byte
 * array stored under body_byte_array is sent alone as octet-stream. Otherwise, any file or
 * byte-array part makes the body a multipart form. Otherwise, each bundle entry becomes a
 * URL-encoded form field.
 */
package com.weibo.saturn.framework.common.network.http;

import android.os.Bundle;

import com.weibo.saturn.framework.common.network.IRequestParam;

import java.io.File;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestBodies {
    private static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");

    public static RequestBody buildRequestBody(IRequestParam requestParams) {
        // Bundle.getByteArray returns null when the key is absent or holds another type, and that
        // sends control to the other branches.
        byte[] bytes = requestParams.getBodyParams().getByteArray("body_byte_array");

        RequestBody requestBody;
        if (bytes != null) {
            requestBody = bytesBody(bytes);
        } else if (hasMultipartParts(requestParams)) {
            requestBody = buildMultipartBody(requestParams);
        } else {
            FormBody.Builder builder = new FormBody.Builder();

            Bundle postParams = requestParams.getBodyParams();
            Set<String> keys = postParams.keySet();
            for (String key : keys) {
                Object objValue = postParams.get(key);
                // String.valueOf turns a null value into the text "null", so every key still adds
                // a field; an Integer 5 becomes "5".
                String value = String.valueOf(objValue);

                builder.add(key, value);
            }

            requestBody = builder.build();
        }

        return requestBody;
    }

    private static RequestBody bytesBody(final byte[] bytes) {
        return RequestBody.create(OCTET_STREAM_TYPE, bytes);
    }

    private static RequestBody buildMultipartBody(IRequestParam requestParams) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        final Bundle postParams = requestParams.getBodyParams();
        final Set<String> keys = postParams.keySet();
        // Text fields are added first, then files, then byte arrays, and the parts keep that
        // order.
        for (String key : keys) {
            Object objValue = postParams.get(key);
            builder.addFormDataPart(key, String.valueOf(objValue));
        }

        Map<String, IRequestParam.FilePart<File>> fileParts = requestParams.getFiles();
        for (String key : fileParts.keySet()) {
            IRequestParam.FilePart<File> filePart = fileParts.get(key);
            File file = filePart.value;
            String mime = filePart.mimeType;

            // The key is used as both the field name and the filename.
            builder.addFormDataPart(key, key, fileBody(mime, file));
        }

        Map<String, byte[]> bytesParts = requestParams.getByteArrays();
        for (String key : bytesParts.keySet()) {
            byte[] byteData = bytesParts.get(key);
            // addPart sets no Content-Disposition, so the map key is not sent with these parts.
            builder.addPart(bytesBody(byteData));
        }

        return builder.build();
    }

    private static RequestBody fileBody(String mimeType, File file) {
        return RequestBody.create(MediaType.parse(mimeType), file);
    }

    private static boolean hasMultipartParts(IRequestParam requestParams) {
        Map<String, IRequestParam.FilePart<File>> fileParts = requestParams.getFiles();
        Map<String, byte[]> bytesParts = requestParams.getByteArrays();

        // isEmpty is called on both maps, so getFiles and getByteArrays must not return null.
        return !fileParts.isEmpty() || !bytesParts.isEmpty();
    }
}
