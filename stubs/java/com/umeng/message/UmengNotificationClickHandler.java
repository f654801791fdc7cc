// Stand-in for the Umeng push SDK's click handler (the served 6.0.1 has no PushAgent.setup): a tap
// is dispatched on the message's after_open; the SDK's own default actions are not rebuilt here.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void handleMessage(Context context, UMessage message) {
        switch (message.after_open) {
            case "go_app":
                launchApp(context, message);
                break;
            case "go_url":
                openUrl(context, message);
                break;
            case "go_activity":
                openActivity(context, message);
                break;
            case "go_custom":
                dealWithCustomAction(context, message);
                break;
        }
    }

    public void launchApp(Context context, UMessage message) {
    }

    public void openUrl(Context context, UMessage message) {
    }

    public void openActivity(Context context, UMessage message) {
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
