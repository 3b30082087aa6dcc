/*
 * Receives WeChat SDK callbacks. Each launching or re-delivered intent goes to the SDK, which
 * calls back into onReq or onResp on this activity. A response tagged with the "login" transaction
 * becomes a WechatLoginData posted on the event bus. Each response, null or not, then finishes the
 * activity through finishHandler.
 */
package com.syrenor.saturn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weibo.saturn.account.model.WechatLoginData;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.core.util.Logger;
import com.weibo.saturn.framework.util.KeyboardUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The SDK parses the intent and calls onReq or onResp on this activity.
        wxApi.handleIntent(getIntent(), this);
        KeyboardUtils.initStatusBar(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent rather than the one that
        // first created the activity.
        setIntent(intent);
        KeyboardUtils.initStatusBar(this);
        wxApi.handleIntent(intent, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A null response finishes the activity without posting any login result.
        if (null == baseResp) {
            finishHandler.sendEmptyMessageDelayed(0, 0);
            return;
        }

        Log.v("devlog", "返回数据" + baseResp.errCode + "   " + baseResp.transaction);

        final String transaction = baseResp.transaction;
        final int errCode = baseResp.errCode;

        if ("login".equals(transaction)) {
            WechatLoginData wechatLoginData = new WechatLoginData();
            // Only errCode 0 is treated as a successful login. The response is then cast to
            // SendAuth.Resp to read its auth code.
            if (0 == errCode) {
                wechatLoginData.code = ((SendAuth.Resp) baseResp).code;
            } else {
                    // On failure the code field stays unset and success is set to false.
                    wechatLoginData.success = false;
                }

            EventBus.getInstance().post(wechatLoginData);
        }

        // Only logging happens here; no result is posted for share responses.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Logger.debug("sharelog", "weixin share cancel");
                break;
            case BaseResp.ErrCode.ERR_OK:
                Logger.debug("sharelog", "weixin share ok");
                break;
            default:
                break;
        }
        // Finishing goes through a zero-delay message, so finish() runs after onResp returns.
        finishHandler.sendEmptyMessageDelayed(0, 0);
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the activity. Every
     * message it receives just calls finish().
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

}
