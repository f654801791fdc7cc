/*
 * Receives vivo push callbacks and passes the registration ID unchanged to the SDK's default
 * handling.
 */
package com.raltalor.znh.zhgd.vivo_push;

import android.content.Context;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver{

    @Override
    public void onReceiveRegId(Context context, String regId) {
        super.onReceiveRegId(context, regId);
    }
}
