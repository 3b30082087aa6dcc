/*
 * Holds one function-call log entry as four strings, either built empty or parsed from a
 * semicolon-separated line; isValid reports whether a function name was obtained.
 */
package tv.danmaku.ijk.media.player.model;

import android.text.TextUtils;

public class VideoPlayerFuncLog {
    private String funcName;
    private String duration;
    private String returnCode;
    private String statusDes;

    public VideoPlayerFuncLog() {
        super();
    }

    // content is expected as "funcName;duration;returnCode;statusDes"
    public VideoPlayerFuncLog(String content) {
        super();
        if (!TextUtils.isEmpty(content)) {
            // split drops trailing empty strings, so "f;1;0;" yields three parts and is rejected.
            // "f;1;0;ok;extra" fills all four fields and ignores the rest.
            String[] contentArray = content.split(";");
            if (contentArray != null && contentArray.length >= 4) {
                funcName = contentArray[0];
                duration = contentArray[1];
                returnCode = contentArray[2];
                statusDes = contentArray[3];
            }
        }
    }

    /**
     * False for null, empty or short content, since funcName then stays null; setFuncName can make
     * it true later.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(funcName);
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getStatusDes() {
        return statusDes;
    }

    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }

    @Override
    public String toString() {
        return "VideoPlayerFuncLog [funcName=" + funcName + ", duration=" + duration + ", returnCode=" + returnCode
                + ", statusDes=" + statusDes + "]";
    }

}
