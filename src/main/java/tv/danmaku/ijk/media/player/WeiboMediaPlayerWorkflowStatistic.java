/*
 * Accumulates workflow step records in call order; each addStepStatistic call logs its three
 * values and appends a new WeiboMediaPlayerWorkflowStepStatistic.
 */
package tv.danmaku.ijk.media.player;

import android.util.Log;

import java.util.ArrayList;

//工作流统计结果
public class WeiboMediaPlayerWorkflowStatistic {
    public ArrayList<WeiboMediaPlayerWorkflowStepStatistic> mStepStatistic = new ArrayList<WeiboMediaPlayerWorkflowStepStatistic>();

    /**
     * Package-private, so only code in this package can append steps, while the public list can be
     * read from anywhere.
     */
    void addStepStatistic(int stepType, long stepEndTimestamp, long stepCurrentDataSize) {
        Log.i("WeiboMediaPlayerWorkflowStatistic", "stepType: " + stepType + "stepEndTimestamp: " + stepEndTimestamp +
                "stepCurrentDataSize: " + stepCurrentDataSize);
        mStepStatistic.add(new WeiboMediaPlayerWorkflowStepStatistic(stepType, stepEndTimestamp, stepCurrentDataSize));
    }
}
