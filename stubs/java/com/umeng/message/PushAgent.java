// Stand-in for the Umeng push SDK's PushAgent (the served 6.0.1 has no setup): keeps what the app
// sets, one agent per application. No push service is reachable here, so register reports a
// failure. deliver (a custom message arrives) and click (the user taps a notification) play the
// push service's side.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengNotificationClickHandler notificationClickHandler;
    private Class<? extends UmengMessageService> pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new PushAgent(application);
        }
        return instance;
    }

    public static void setup(Context context, String appKey, String messageSecret) {
        getInstance(context);
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "no push service is reachable here");
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public void onAppStart() {
    }

    public void deliver(String body) {
        context.startService(new Intent(context, pushIntentServiceClass).putExtra("body", body));
    }

    public void click(UMessage message) {
        notificationClickHandler.handleMessage(context, message);
    }
}
