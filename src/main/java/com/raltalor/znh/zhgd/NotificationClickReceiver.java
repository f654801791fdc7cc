/*
 * Handles a notification click broadcast by reading its "msg" extra. When the Flutter channel
 * exists, it forwards the map through MainActivity.startNotification. Otherwise it launches
 * MainActivity with the same extra and returns.
 */
package com.raltalor.znh.zhgd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Map map = (Map) intent.getSerializableExtra("msg");
        Log.i("NotificationReceiver--", ""+map);
        if (MainActivity.methodChannel == null) {
            // Flutter is not running: MainActivity hands the message on once it has started
            context.startActivity(new Intent(context, MainActivity.class).putExtra("msg", intent.getSerializableExtra("msg"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        MainActivity.startNotification(map);
    }

}
