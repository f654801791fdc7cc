/*
 * Hosts the Flutter UI and links it to native features over one MethodChannel. On creation it asks
 * the update server for a newer version. If the privacy agreement was already accepted, it reports
 * app start to the push agent. It then forwards any "msg" extra to Dart. Dart calls in to store
 * login data and open WebActivity, to start push setup, or to ask for location permission. Native
 * code calls back with location, notifications, logout and module navigation. The static channel
 * is shared with classes such as NotificationClickReceiver, and the static helpers depend on
 * configureFlutterEngine having assigned it.
 */
package com.raltalor.znh.zhgd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheMemoryStaticUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.raltalor.znh.zhgd.base.AppConstant;
import com.raltalor.znh.zhgd.helper.MyPreferences;
import com.raltalor.znh.zhgd.helper.PushHelper;
import com.raltalor.znh.zhgd.model.UserInfo;
import com.raltalor.znh.zhgd.net.ApiService;
import com.raltalor.znh.zhgd.net.BaseResponse;
import com.raltalor.znh.zhgd.net.OkHttpManager;
import com.raltalor.znh.zhgd.utils.LocationUtils;
import com.raltalor.znh.zhgd.utils.MethodChannelPlugin;
import com.raltalor.znh.zhgd.utils.NotificationUtil;
import com.raltalor.znh.zhgd.widget.CommonDialog;

import io.flutter.Log;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import listener.Md5CheckResultListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import update.UpdateAppUtils;

public class MainActivity extends FlutterActivity {

    /**
     * Static so that receivers and the static helpers can reach Dart without an activity instance.
     * It stays null until configureFlutterEngine assigns it, and NotificationClickReceiver tests
     * that null to decide whether to launch this activity.
     */
    public static MethodChannel methodChannel;
    private static final int REQUEST_CODE_SETTING = 101;
    /**
     * Must match the channel name used on the Dart side, or calls in either direction find no
     * handler.
     */
    private String CHANNEL = "smartConstruction.method.flutter";
    private SiteApplication application;
    /**
     * Uses the shared OkHttp client from OkHttpManager. Gson parses the responses, and RxJava2
     * calls are created on the io scheduler.
     */
    private final Retrofit.Builder mBuilder = new Retrofit.Builder()
            .client(OkHttpManager.getInstance().getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()));
    /**
     * Built during field initialization, so it already exists when onCreate calls
     * checkUpdateVersion.
     */
    public final ApiService mApiService = mBuilder.baseUrl(AppConstant.UpdateUrl).build().create(ApiService.class);
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity.
     * It only carries the delayed notification check, and onDestroy clears it.
     */
    Handler handler = new Handler();
    /**
     * Sent as the second argument of getNewVersion.
     */
    private static final int SEARCH_EQ_PROGRAMTYPE = 1;
    private static int mtype;
    /**
     * Kept so that onDestroy can dispose the version request if it is still running.
     */
    private Disposable mUpdateDisposable;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The version check runs on every creation, whether or not the privacy agreement has been
        // accepted.
        checkUpdateVersion();
        // Push start is reported only once the agreement flag is set. Before that, the Dart call
        // "initUMPushSDK" (through initUmeng) is what sets it.
        if(hasAgreedAgreement()) {
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.onAppStart();
        }
        initGetMessage();
    }

    private boolean hasAgreedAgreement() {
        return MyPreferences.getInstance(this).hasAgreePrivacyAgreement();
    }

    private void initGetMessage() {
        Intent intent = getIntent();
        // The extra is present when an activity was launched with "msg", as
        // NotificationClickReceiver does when Flutter is not yet up.
        Map map = (Map) intent.getSerializableExtra("msg");
        Log.i("Mainmessage--", ""+map);
         // A missing or empty map forwards nothing. A non-empty map is forwarded through
         // startNotification, which defers the channel call to a later main-thread turn.
         if(map != null && !map.isEmpty()){
              startNotification(map);
         }
    }

    private void initNotification() {
        // The dialog appears only when notifications are disabled for the app.
        if (!NotificationUtil.isNotifyEnabled(MainActivity.this)) {
            setNotificationDialog();
        }
    }

    private void setNotificationDialog() {
        // Only the left button has an action here, which opens the notification settings through
        // NotificationUtil.
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.show();
        dialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
            @Override
            public void clickLeft() {
                NotificationUtil.StartNotification(MainActivity.this);
            }
        });
    }

    private void initPermission() {
            // If both location permissions are already held, the location is read at once.
            // Otherwise a runtime request is made; on denial nothing happens and Dart never
            // receives "getLocation".
            if (AndPermission.hasPermissions(getContext(), "android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION")) {
                //定位数据
                initLocation();
            }else {
                AndPermission.with(MainActivity.this)
                        .runtime()
                        .permission("android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Log.i("定位开始", "--------");
                                initLocation();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                            }
                        })
                        .start();
            }
    }

    private void initLocation() {
        String locations = LocationUtils.getInstance().getLocations(MainActivity.this);
        // When the location utility returns the zero pair "0.0,0.0", a fixed fallback pair is sent
        // instead, so Dart never receives zeros.
        if(locations.equals("0.0,0.0")) locations = "118.725778,31.992234";
        Log.i("定位数据",locations);
        // The lambda needs an effectively final copy, because locations may be reassigned above.
        String finalLocations = locations;
        // Posted to the main looper because the permission callback may run on another thread, and
        // Flutter channel calls must be made on the platform thread.
        new Handler(Looper.getMainLooper()).post(
               ()-> methodChannel.invokeMethod("getLocation", finalLocations)
        );
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
         // Each engine configuration replaces the static channel, so the static helpers always
         // target the latest engine.
         methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL);
        methodChannel.setMethodCallHandler(
                new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                        // Whenever a Method is invoked within Flutter Side
                        // this method is is getting called
                       if (call.method.equals("pushNativeWebView")) {
                          Map map = (Map) call.arguments;
                          pushWebView(map);
                          result.success(null);
                        } else if (call.method.equals("initUMPushSDK")) {
                           initUmeng();
                           result.success(null);
                       } else if (call.method.equals("locationPermisson")) {
                            initPermission();
                            result.success(null);
                        }else {
                            result.notImplemented();
                        }


                    }
                }
        );
        // Registers further channel handling in MethodChannelPlugin, bound to this activity.
        MethodChannelPlugin.registerWith(flutterEngine.getDartExecutor().getBinaryMessenger(), this);
    }

    private void initUmeng() {
        // Storing agreement here lets the next launch initialize push in SiteApplication and
        // report app start in onCreate.
        MyPreferences.getInstance(getApplicationContext()).setAgreePrivacyAgreement(true);
        // The notification check runs 2000 ms later on the activity's handler. If the activity is
        // destroyed first, onDestroy removes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initNotification();
            }
        }, 2000);

        PushHelper.init(MainActivity.this);
    }

    /**
     * Like the other static helpers, it posts to the main looper and reads methodChannel only when
     * the runnable runs.
     */
    public static void startFlutter() {
        new Handler(Looper.getMainLooper()).post(
                ()-> methodChannel.invokeMethod("pushSafeStandardModule",null)
        );
    }

    public static void startLoginOut() {
        new Handler(Looper.getMainLooper()).post(
                ()-> methodChannel.invokeMethod("pushToLogin",null)
        );
    }

    /**
     * The map is sent to Dart unchanged as the arguments of "pushNotification".
     */
    public static void startNotification(Map map){
        Log.i("MainNotificationmessage--", ""+map);
        new Handler(Looper.getMainLooper()).post(
                ()-> methodChannel.invokeMethod("pushNotification",map)
        );
    }



    public void pushWebView(Map map) {
        Log.i("登陆数据", ""+map.toString());
        // The login data is stored before WebActivity starts.
        setlogin(map);
        startActivity(new Intent(this,WebActivity.class));
    }

    @SuppressLint("WrongConstant")
    private void setlogin(Map map) {
        UserInfo userInfo = new UserInfo();
        // These four keys are read with toString directly, so the map must contain non-null values
        // for them, or a NullPointerException is thrown. The remaining keys go through getData,
        // which defaults them to "".
        String token = map.get("token").toString();
        String chooseOrgId = map.get("chooseOrgId").toString();
        String orgId = map.get("orgId").toString();
        String orgLevelCode = map.get("orgLevelCode").toString();
        //添加此数据
        String orgShortName = getData(map,"orgShortName");

        String baseUrl = getData(map,"baseUrl");
        String webBaseUrl = getData(map,"webBaseUrl");
        String id = getData(map,"id");
        String appName = getData(map,"appName");
        String appCode = getData(map,"appCode");
        String iconPath = getData(map,"iconPath");
        String moduleIndexUrl = getData(map,"moduleIndexUrl");

        // A slash is always appended, so "a.b" becomes "a.b/" and a missing baseUrl becomes "/".
        // webBaseUrl is handled the same way.
        userInfo.setBaseUrl(baseUrl +"/");
        userInfo.setChooseOrgId(chooseOrgId);
        userInfo.setOrgId(orgId);
        userInfo.setToken(token);
        userInfo.setOrgShortName(orgShortName);

        userInfo.setOrgLevelCode(orgLevelCode);
        userInfo.setWebBaseUrl(webBaseUrl +"/");
        userInfo.setAppCode(appCode);
        userInfo.setAppName(appName);
        userInfo.setIconPath(iconPath);
        userInfo.setId(id);
        userInfo.setModuleIndexUrl(moduleIndexUrl);
        // The whole UserInfo is serialized once to JSON and kept under "userInfo", both in the
        // memory cache and in SharedPreferences. orgId and token are also stored under their own
        // keys.
        String json = new Gson().toJson(userInfo);
        CacheMemoryStaticUtils.put("userInfo", json);
        SPStaticUtils.put("userInfo",json,false);
        SPStaticUtils.put("orgId",orgId);
        SPStaticUtils.put("token",token);

    }

    /**
     * Returns the value's toString, or "" when the key is absent or maps to null.
     */
    public String getData(Map map,String key) {
        if(map.get(key)!=null) {
            return map.get(key).toString();
        }else
            return "";
    }


    /**
     * Sends the installed version code, SEARCH_EQ_PROGRAMTYPE and "ANDROID". A dialog appears only
     * when the response status is true and it carries versionData. A false status or a missing
     * versionData shows nothing, and errors are only logged.
     */
    private void checkUpdateVersion() {
        Log.i("版本号", "版本code" + AppUtils.getAppVersionCode());
        mApiService.getNewVersion(AppUtils.getAppVersionCode(), SEARCH_EQ_PROGRAMTYPE, "ANDROID")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mUpdateDisposable = d;
                    }

                    @Override
                    public void onNext(BaseResponse responses) {
                        if(responses.getStatus()) {
                            // getData() is dereferenced without a check whenever the status is
                            // true.
                            BaseResponse.DataDTO.VersionDataDTO versionData = responses.getData().getVersionData();
                            if(versionData!=null) {
                                LogUtils.e("版本:" + versionData.getOrders());
                                showUpdateDialog(versionData.getLinks(),versionData.getRemark(),versionData.getForcedUpdate());
                            }else {
                                LogUtils.e("版本:" + "暂无最新版本");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("fanxw:" + e.getMessage());
                    }
                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * A forcedUpdate of 0 makes the update optional, and any other value (for example 1) makes it
     * forced. The Wi-Fi and MD5 checks are off, and the download listeners do nothing.
     */
    private void showUpdateDialog(String links,String remark,int forcedUpdate) {
        UpdateConfig updateConfig=new UpdateConfig();
        updateConfig.setCheckWifi(false);//是否是Wifi环境
        updateConfig.setNeedCheckMd5(false);//是否需要校验Md5
        // Adds a random suffix from 0 to 99999. For example, Math.random() = 0.12345 gives
        // "zhgd12345".
        updateConfig.setApkSaveName("zhgd"+(int)(Math.random() * 100000));
       if(forcedUpdate==0) {
           updateConfig.setForce(false);
       }else {
           updateConfig.setForce(true);
       }
        UiConfig uiConfig=new UiConfig();
        uiConfig.setUiType("SIMPLE");//弹出框样式
        LogUtils.e("下载链接:" + links);
        UpdateAppUtils.getInstance().apkUrl(links)
                .updateTitle("发现新版本")
                .updateContent(remark)
                .uiConfig(uiConfig)
                .updateConfig(updateConfig) .setMd5CheckResultListener(new Md5CheckResultListener() {
                    @Override
                    public void onResult(boolean result) {

                    }
                })
                .setUpdateDownloadListener(new UpdateDownloadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDownload(int progress) {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                })
                .update();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only REQUEST_CODE_SETTING shows the toast. Other request codes go only to the
        // superclass.
        if (requestCode == REQUEST_CODE_SETTING) {
            Toast.makeText(this, "返回", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent pause and resume are paired across onPause and onResume to track the
        // session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending initNotification so the dialog cannot open on a destroyed activity.
        // Disposing the request keeps its observer from calling showUpdateDialog afterwards.
        handler.removeCallbacksAndMessages(null);
        if (mUpdateDisposable != null) {
            mUpdateDisposable.dispose();
        }
    }
}
