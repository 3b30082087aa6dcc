/*
 * Plain value holder for one HTTP connection attempt: start and end times of the DNS, TCP connect,
 * request and response phases, plus a response code and an object id, copied unchanged into public
 * mutable fields.
 */
package tv.danmaku.ijk.media.player;

public class WeiboMediaPlayerHttpConnectTimeStatistic {

    //tcp dns耗时相关
    public long mTcpDNSStartTime;
    public long mTcpDNSEndTime;

    //tcp握手耗时相关
    public long mTcpConnectStartTime;
    public long mTcpConnectEndTime;

    //http request请求耗时相关
    public long mHttpRequestStartTime;
    public long mHttpRequestEndTime;

    //http response 耗时相关
    public long mHttpResponseStartTime;
    public long mHttpResponseEndTime;

    //http 响应码
    public int mHttpResponseCode;

    /**
     * Supplied by the caller alongside the timings; the class stores it without checking it.
     */
    public long mHttpObjID;

    /**
     * Nothing is validated: zeros, or an end time earlier than its start, are stored as given, so
     * readers that compute a phase duration as end minus start must check the result themselves.
     */
    public WeiboMediaPlayerHttpConnectTimeStatistic(long tcpDNSStartTime, long tcpDNSEndTime,
                                                    long tcpConnectStartTime, long tcpConnectEndTime, long httpRequestStartTime,
                                                    long httpRequestEndTime,
                                                    long httpResponseStartTime, long httpResponseEndTime, int httpResponseCode, long httpObjID) {
        this.mTcpDNSStartTime = tcpDNSStartTime;
        this.mTcpDNSEndTime = tcpDNSEndTime;
        this.mTcpConnectStartTime = tcpConnectStartTime;
        this.mTcpConnectEndTime = tcpConnectEndTime;
        this.mHttpRequestStartTime = httpRequestStartTime;
        this.mHttpRequestEndTime = httpRequestEndTime;
        this.mHttpResponseStartTime = httpResponseStartTime;
        this.mHttpResponseEndTime = httpResponseEndTime;
        this.mHttpResponseCode = httpResponseCode;
        this.mHttpObjID = httpObjID;
    }
}
