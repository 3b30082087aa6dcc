/*
 * Record of one first-frame trace step: an entry-point label, a step name and its duration. The
 * full constructor logs them at debug level, and there are no setters, so values are fixed once
 * built.
 */
package tv.danmaku.ijk.media.player;

import android.util.Log;

public class WeiboMediaFirstFrameTraceInfo {
    /**
     * An instance field, so each object computes its own copy of the simple class name used as the
     * log tag.
     */
    public String TAG = WeiboMediaFirstFrameTraceInfo.class.getSimpleName();
    /**
     * fftrace 信息字段
     */
    //流程入口点名称
    private String mFirstFrameTraceinfo;
    //流程点名称
    private String mCurrentStepName;
    //流程点耗时
    private int mCurrentStepDuration;

    /**
     * Leaves all three fields at their defaults: null strings and a zero duration.
     */
    public WeiboMediaFirstFrameTraceInfo() {

    };

    public WeiboMediaFirstFrameTraceInfo(String firstFrameTraceinfo, String currentStepName, int currentStepDuration) {
        this.mFirstFrameTraceinfo = firstFrameTraceinfo;
        this.mCurrentStepDuration = currentStepDuration;
        this.mCurrentStepName = currentStepName;
        Log.d(TAG, "firstFrameTraceinfo: " + firstFrameTraceinfo +
                "currentStepName: " + currentStepName +
                "currentStepDuration: " + currentStepDuration);
    }

    public String getFirstFrameTraceinfo() {
        return this.mFirstFrameTraceinfo;
    }

    public String getCurrentStepName() {
        return mCurrentStepName;
    }

    public int getCurrentStepDuration() {
        return mCurrentStepDuration;
    }
}
