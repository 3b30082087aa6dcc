/*
 * Receives callbacks from the push SDK's intent service. Only pass-through message payloads are
 * acted on: they are decoded to a string and handed to the shared PushNotificationManager. Process
 * id, client id and online-state events are only logged, and command results are ignored.
 */
package com.weibo.saturn.push;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class ApolloPushIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.v("zxs", "onReceiveServicePid    " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // The payload bytes are decoded with the platform default charset, which is UTF-8 on
        // Android, so senders must encode the payload the same way.
        String msg = new String(gtTransmitMessage.getPayload());
        PushNotificationManager.getInstance().handlePushData(msg);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid ddd = " + clientId);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

        Log.v("zxs", "状态变化    " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

}
