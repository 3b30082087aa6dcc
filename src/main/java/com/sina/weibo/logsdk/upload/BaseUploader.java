/*
 * Base for uploaders that hold an ISenderEngine and push stored logs out when flush runs.
 */
package com.sina.weibo.logsdk.upload;

/**
 * 上传类，依赖上传引擎，并进行上传
 */
public abstract class BaseUploader {

    protected ISenderEngine senderEngine;

    public BaseUploader(ISenderEngine engine) {
        this.senderEngine = engine;
    }

    //所有的失败重试逻辑和本地存储逻辑都保存在其中
    protected abstract void flush();
}
