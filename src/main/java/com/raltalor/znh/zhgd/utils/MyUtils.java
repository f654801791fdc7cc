/*
 * Shows or hides the framework action bar of the screen passed in. The context must be an Activity
 * or the cast throws, and a screen without an action bar is left as it is.
 */
package com.raltalor.znh.zhgd.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;

public class MyUtils {
    public static void hideActionBar(Context context) {
        ActionBar actionBar = ((Activity) context).getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public static void showActionBar(Context context) {
        ActionBar actionBar = ((Activity) context).getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }
}
