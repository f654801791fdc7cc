/*
 * Checks whether this app may post notifications, and opens the system page where the user can
 * allow them.
 */
package com.raltalor.znh.zhgd.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class NotificationUtil {
    public static boolean isNotifyEnabled(Context context) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings.
     */
    public static void StartNotification(Context context) {
        // EXTRA_APP_PACKAGE picks this package's page rather than a general settings list.
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
    }
}
