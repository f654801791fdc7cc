package com.raltalor.znh.zhgd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Map msgMap = new HashMap();
        Map map = (Map) intent.getSerializableExtra("msg");
        Log.i("NotificationReceiver--", ""+map);
        MainActivity.startNotification(map);
    }

}
