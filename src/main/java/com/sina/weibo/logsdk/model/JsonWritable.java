/*
 * Contract for objects that write themselves as JSON into a caller-supplied JsonWriter.
 */
package com.sina.weibo.logsdk.model;

import com.sina.weibo.logsdk.utils.JsonWriter;

import java.io.IOException;

/**
 * 一个接口，所有想要转换成JSON的类都继承这个接口，并且实现write
 */
public interface JsonWritable {
    public void write(JsonWriter writer) throws IOException;
}
