/*
 * Performs process-wide setup at application start, in this order: stores a static instance for
 * getAppContext, installs CrashHandler, initializes the QbSdk web core, push through PushHelper,
 * vivo PushClient, and the Hik video player library. PushHelper.preInit always runs, but full push
 * initialization waits until the privacy agreement flag is set. Until then, MainActivity.initUmeng
 * sets the flag and calls PushHelper.init itself when Dart calls "initUMPushSDK".
 */
package com.raltalor.znh.zhgd;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.raltalor.znh.zhgd.helper.MyPreferences;
import com.raltalor.znh.zhgd.helper.PushHelper;
import com.raltalor.znh.zhgd.utils.CrashHandler;

public class SiteApplication extends Application {

  private PushAgent mPushAgent;
  private static SiteApplication mSiteApplication;

  @Override
  public void onCreate() {
    super.onCreate();
    // Assigned before any other setup, so getAppContext already returns this instance while the
    // init calls below run.
    mSiteApplication = this;
    CrashHandler.getInstance().init(getApplicationContext());
    initX5();
    initUmeng();
    initVivopush();
    initHiK();
  }

  public void initUmeng() {

      UMConfigure.setLogEnabled(true);

      PushHelper.preInit(this);

    //检测用户是否同意用户隐私协议，若同意则初始化U-App SDK，否则等待用户点击同意
    if (!MyPreferences.getInstance(this).hasAgreePrivacyAgreement()){
    } else {
      // In the main process, initialization runs on a new background thread. In other processes,
      // it runs synchronously on the calling thread.
      if (UMUtils.isMainProgress(this)) {
        //主进程初始化工作
        new Thread(new Runnable() {
          @Override
          public void run() {
            PushHelper.init(getApplicationContext());
          }
        }).start();
      } else {
        PushHelper.init(getApplicationContext());
      }
    }
  }

  private void initHiK() {
    HikVideoPlayerFactory.initLib(null, true);
  }


  public PushAgent getmPushAgent() {
    return mPushAgent;
  }

  public void initVivopush() {
    try {
     PushClient.getInstance(getApplicationContext()).initialize();
      // A state of 0 is taken as success, and only then is the registration id read and logged. A
      // VivoPushException from initialize or turnOnPush is only printed.
      PushClient.getInstance(getApplicationContext()).turnOnPush(new IPushActionListener() {
        @Override
        public void onStateChanged(int state) {
          Log.i("vivo是否打开", ""+state);
          if (state == 0) {
            String regId = PushClient.getInstance(getApplicationContext()).getRegId();
            Log.i("vivoRegId", ""+regId);
          }
        }
      });
    } catch (VivoPushException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
  }

  public static SiteApplication getAppContext() {
    return mSiteApplication;
  }


  private void initX5() {
    // Allows the web core to be downloaded without Wi-Fi. The init and download callbacks are
    // empty, so their results change nothing here.
    QbSdk.setDownloadWithoutWifi(true);
    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

      @Override
      public void onCoreInitFinished() {
      }

      @Override
      public void onViewInitFinished(boolean b) {
      }
    };
    QbSdk.setTbsListener(new TbsListener() {
      @Override
      public void onDownloadFinish(int i) {
      }

      @Override
      public void onInstallFinish(int i) {
      }

      @Override
      public void onDownloadProgress(int i) {
      }
    });
    QbSdk.initX5Environment(this, cb);
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
  }
}
