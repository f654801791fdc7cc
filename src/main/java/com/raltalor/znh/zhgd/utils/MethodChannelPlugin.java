/*
 * Answers Flutter method-channel calls with strings read from SPUtils preferences. registerWith
 * binds a new handler, which holds the given activity, to the channel named by flutter_name.
 * onMethodCall then returns the stored orgId or token. Any other method is reported as
 * unimplemented and the activity is closed.
 */
package com.raltalor.znh.zhgd.utils;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MethodChannelPlugin implements MethodChannel.MethodCallHandler {
    /**
     * The Flutter side must use the same channel name. Because the field is not final, changing it
     * after registerWith leaves existing channels unchanged.
     */
    public static String flutter_name="safetyEvaluation.io.flutter";
    /**
     * Plugin registration.
     */
    public static void registerWith(BinaryMessenger messenger, Activity activity) {
        final MethodChannel channel = new MethodChannel(messenger, flutter_name);
        channel.setMethodCallHandler(new MethodChannelPlugin(activity));
    }

    private final Activity activity;

    private MethodChannelPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "getNativeOrgId":
                result.success(SPUtils.getInstance().getString("orgId"));
                break;
            case "getNativeToken":
                result.success(SPUtils.getInstance().getString("token"));
                break;
            default:
                result.notImplemented();
                // An unknown method name fails the call and also ends the hosting activity.
                activity.finish();
                break;
        }
    }
}
