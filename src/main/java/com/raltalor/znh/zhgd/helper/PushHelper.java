/*
 * Sets up Umeng push in two steps: preInit registers the app key and secret with PushAgent and
 * pre-initialises the common SDK, and init then completes setup with the same key and channel
 * name. init also registers for a device token, adds the four vendor push channels, sets the
 * intent service class and installs a click handler. Every click path ends in launchActivity,
 * which opens WebActivity in a new task and copies the message's extra map into it as string
 * extras.
 */
package com.raltalor.znh.zhgd.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.raltalor.znh.zhgd.WebActivity;
import com.raltalor.znh.zhgd.YouMengPushIntentService;

import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushHelper {
    private static final String TAG = PushHelper.class.getSimpleName();
    /**
     * 预初始化
     * @param context
     */
    public static void preInit(Context context) {
        //参数一：当前上下文context；
        //参数二：应用申请的Appkey；
        //参数三：Push推送业务的secret；
        PushAgent.setup(context,"YOUR_UMENG_APP_KEY","YOUR_UMENG_MESSAGE_SECRET");

        //参数一：当前上下文context；
        //参数二：应用申请的Appkey；
        //参数三：渠道名称；
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "Umeng");
    }

    /**
     * 初始化
     * @param context
     */
    public static void init(Context context){
        // Uses the same app key, "Umeng" channel name and message secret that preInit passed, with
        // the phone device type.
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        // 首先创建推送客户端对象（PushAgent）。
        PushAgent mPushAgent = PushAgent.getInstance(context);

        // In the Umeng SDK a count of 0 means notifications are not folded together, so each one
        // stays in the shade.
        mPushAgent.setDisplayNotificationNumber(0);


        //注册推送消息
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The token is only logged; nothing in this code stores it or sends it elsewhere.
                Log.i(TAG, "注册成功: deviceToken：--> " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                // Failure is only logged; init does not wait for this callback and goes on to set
                // up the channels and handlers.
                Log.e(TAG, "注册失败:errCode:" + s + ", errDesc:" + s1);
            }
        });

        //将第三方推送通道注册进友盟服务器
        registerDeviceChannel(context);

        // All four click actions end in launchActivity. The first three call super first, so the
        // SDK's default action runs as well as the WebActivity start. dealWithCustomAction skips
        // super, so for custom actions only WebActivity opens.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            //接收到消息, 默认点击会启动应用的入口Activity
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                LogUtils.i("launchApp");
                launchActivity(context, uMessage);
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
                LogUtils.e("openUrl");
                launchActivity(context, uMessage);
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                LogUtils.e("openActivity");
                launchActivity(context, uMessage);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                LogUtils.e("dealWithCustomAction");
                launchActivity(context, uMessage);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        // 设置自定义拦截服务类
        mPushAgent.setPushIntentServiceClass(YouMengPushIntentService.class);

    }


    /**
     * A null message is ignored, so the click opens nothing here.
     */
    private static void launchActivity(Context context, UMessage message){
        if(message == null) return;
        Log.i("收到信息1111", message.toString());
        Intent intent = new Intent(context, WebActivity.class);
        // The context handed in by the SDK callbacks need not be an Activity, and starting an
        // activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 将消息的附加字段全部传给WebActivity
        for (Map.Entry<String, String> entry : message.extra.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            // Each entry becomes a String extra, for example extra {"id":"42"} gives intent extra
            // "id" = "42".
            intent.putExtra(key.toString(), value.toString());
        }
        context.startActivity(intent);
    }

    /**
     * 将第三方推送通道注册进友盟服务器
     * @param context
     */
    private static void registerDeviceChannel(Context context){
        MiPushRegistar.register(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");//注册小米
        // This registrar takes an Application, so the application context is cast to one.
        HuaWeiRegister.register((Application) context.getApplicationContext());//注册华为
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        VivoRegister.register(context);//注册VIVO
    }
}
