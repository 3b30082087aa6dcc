/*
 * Transport that sends one serialized log string and reports success or an error message and code.
 */
package com.sina.weibo.logsdk.upload;

import java.io.Serializable;

/**
 * 上传引擎
 */
public interface ISenderEngine {

    class SendResult implements Serializable {
        public boolean successd;    //是否上传成功
        public String errorMsg;
        public String errorCode;
    }

    //发送上传日志动作在子线程中进行
    public SendResult send(String log);
}
