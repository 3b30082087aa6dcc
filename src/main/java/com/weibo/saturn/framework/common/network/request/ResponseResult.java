/*
 * Mutable holder pairing a typed payload with an optional error and an untyped result list. It has
 * no validation, so every field stays null until its setter is called.
 */
package com.weibo.saturn.framework.common.network.request;

import java.util.ArrayList;

/**
 * 请求返回结果
 */
public class ResponseResult<T> {
    private Exception error;
    /**
     * Elements are plain Objects, so readers must cast each one.
     */
    private ArrayList<Object> resultList;
    private T data;


    public Exception getError() {
        return error;
    }

    public void setResultList(ArrayList<Object> result) {
        this.resultList = result;
    }

    public ArrayList<Object> getResultList() {
        return resultList;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public void setData(T response) {
        this.data = response;
    }
}
