/*
 * Value record for one workflow step: a step type code, a timestamp and a data size.
 */
package tv.danmaku.ijk.media.player;

//工作流统计结果
public class WeiboMediaPlayerWorkflowStepStatistic {

    /**
     * Codes for mStepType; the constructor does not check that a value is one of these three.
     */
    public static final int FF_TRACE_STEP_TYPE_EMPTY = 0;
    public static final int FF_TRACE_STEP_TYPE_FORMAT_ANALYZING = 1;
    public static final int FF_TRACE_STEP_TYPE_FIRST_FRAME_DATA_PREPARE = 2;

    //当前步骤
    public int mStepType;

    //到达该步骤当前毫秒时间
    public long mStepEndTimestamp;

    //到达该步骤需要下的数据大小
    public long mStepCurrentDataSize;

    public WeiboMediaPlayerWorkflowStepStatistic(int stepType, long stepEndTimestamp, long stepCurrentDataSize) {
        this.mStepType = stepType;
        this.mStepEndTimestamp = stepEndTimestamp;
        this.mStepCurrentDataSize = stepCurrentDataSize;
    }
}
