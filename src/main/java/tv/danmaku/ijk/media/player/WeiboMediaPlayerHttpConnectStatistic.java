/*
 * Collects the outcome of an HTTP connection: an overall result code, a total consumed time and a
 * growing list of per-attempt timing records. Each addConnectDetail call logs its arguments at
 * info level and appends one WeiboMediaPlayerHttpConnectTimeStatistic, so list order is call
 * order; the two setters overwrite the summary fields.
 */
package tv.danmaku.ijk.media.player;

import android.util.Log;

import java.util.ArrayList;

public class WeiboMediaPlayerHttpConnectStatistic {

    public int mHttpConnectResultCode;
    public long mHttpConnectConsumedTotalTime;
    /**
     * Starts empty and is not cleared by this class, so repeated calls with the same values add
     * duplicate entries. ArrayList is not synchronized, so concurrent adders need outside locking.
     */
    public ArrayList<WeiboMediaPlayerHttpConnectTimeStatistic> mConnectDetail = new ArrayList<WeiboMediaPlayerHttpConnectTimeStatistic>();

    public void addConnectDetail(long tcpDNSStartTime, long tcpDNSEndTime,
                                 long tcpConnectStartTime, long tcpConnectEndTime, long httpRequestStartTime, long httpRequestEndTime,
                                 long httpResponseStartTime, long httpResponseEndTime, int httpResponseCode, long httpObjID) {
        Log.i("WeiboMediaPlayerHttpConnectStatistic", "dns start: " + tcpDNSStartTime +
                "dsn end: " + tcpDNSEndTime + "tcp cnn start: tcp cnn end: "
                + tcpConnectStartTime + tcpConnectEndTime + "httpRequestStartTime: " + httpRequestStartTime
                + "httpRequestStartTime: " + httpRequestEndTime + "httpResponseStartTime: " + httpResponseStartTime
                + "httpResponseEndTime: " + httpResponseEndTime + "httpResponseCode: " + httpResponseCode +
                " httpObjID: " + httpObjID);
        // Arguments are passed in the order the constructor declares them, so adding a parameter
        // means changing both signatures together.
        mConnectDetail.add(new WeiboMediaPlayerHttpConnectTimeStatistic(tcpDNSStartTime, tcpDNSEndTime,
                tcpConnectStartTime, tcpConnectEndTime, httpRequestStartTime, httpRequestEndTime,
                httpResponseStartTime, httpResponseEndTime, httpResponseCode, httpObjID));

    }

    public void setHttpConnectResultCode(int httpConnectResultCode) {
        this.mHttpConnectResultCode = httpConnectResultCode;
    }

    public void setHttpConnectConsumedTotalTime(long httpConnectConsumedTotalTime) {
        this.mHttpConnectConsumedTotalTime = httpConnectConsumedTotalTime;
    }
}
