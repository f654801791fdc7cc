/*
 * Turns each custom push message into a system notification. The message JSON is read from the
 * intent's "body" extra, and the channel is created again on every message. The tap action is a
 * broadcast to NotificationClickReceiver that carries message.extra under "msg". A body that is
 * not JSON is only printed, and no notification is shown.
 */
package com.raltalor.znh.zhgd;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push agent's intent service: shows each custom message as a notification whose tap reaches
 * NotificationClickReceiver with the message's extras as "msg".
 */
public class YouMengPushIntentService extends UmengMessageService {
    private static final String CHANNEL_ID = "push";

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            UMessage message = new UMessage(new JSONObject(intent.getStringExtra("body")));
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息推送", NotificationManager.IMPORTANCE_DEFAULT));
            // The current milliseconds, cut to int, serve as both the PendingIntent request code
            // and the notification id, so each message gets its own notification and tap intent as
            // long as the ids differ.
            int id = (int) System.currentTimeMillis();
            Intent click = new Intent(context, NotificationClickReceiver.class).putExtra("msg", message.extra);
            // FLAG_UPDATE_CURRENT replaces the extras when a pending intent with the same request
            // code already exists. FLAG_IMMUTABLE keeps them from being changed by whoever fires
            // it.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, id, click,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(message.title)
                    .setContentText(message.text)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .build();
            manager.notify(id, notification);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
