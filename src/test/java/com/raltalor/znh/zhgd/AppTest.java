/*
 * Robolectric tests of app-wide wiring. Startup installs CrashHandler, and once the agreement is
 * stored, push clicks open WebActivity. Uncaught exceptions are logged to a file and passed on.
 * The manifest routes two vendor push actions to their receivers.
 */
package com.raltalor.znh.zhgd;

import static com.raltalor.znh.zhgd.Support.OFFLINE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.raltalor.znh.zhgd.helper.MyPreferences;
import com.raltalor.znh.zhgd.mfr.MfrMzMessageReceiver;
import com.raltalor.znh.zhgd.utils.CrashHandler;
import com.raltalor.znh.zhgd.vivo_push.PushMessageReceiverImpl;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final SiteApplication app = (SiteApplication) RuntimeEnvironment.getApplication();

    @Test
    public void appStartsAndInitsPushOnceThePrivacyAgreementIsGiven() throws Exception {
        // By the time the test runs, the application must already have installed CrashHandler as
        // the default handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertFalse(Support.startMain(OFFLINE, launch).isFinishing());

        // The agreement is stored before initUmeng, matching the order the test name describes.
        MyPreferences.getInstance(app).setAgreePrivacyAgreement(true);
        app.initUmeng();
        UMessage message = new UMessage(new JSONObject("{\"body\":{\"after_open\":\"go_app\"},\"extra\":{}}"));
        // click throws NullPointerException until the push setup started by initUmeng has
        // registered its click handler, so the call is retried until it succeeds.
        Support.waitFor(() -> {
            try {
                PushAgent.getInstance(app).click(message);
                return true;
            } catch (NullPointerException noClickHandlerYet) {
                return false;
            }
        });
        // The go_app click must start WebActivity.
        assertEquals(WebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uncaughtExceptionIsLoggedToAFileThenHandedOn() throws Exception {
        Throwable[] handedOn = {null};
        // A recording handler goes in first, so init keeps it as the handler to pass exceptions on
        // to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        CrashHandler.getInstance().init(app);
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        // Join returns after the thread's uncaught handler has run, so the asserts see its
        // effects.
        thread.join();
        assertEquals("boom", handedOn[0].getMessage());
        // The first log file in crash/ must contain the exception's type and message.
        File[] logs = new File(app.getFilesDir(), "crash").listFiles();
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom"));
    }

    @Test
    public void manifestRegistersTheVendorReceivers() {
        assertEquals(PushMessageReceiverImpl.class.getName(), receiverFor("com.vivo.pushclient.action.RECEIVE"));
        assertEquals(MfrMzMessageReceiver.class.getName(), receiverFor("com.meizu.flyme.push.intent.MESSAGE"));
    }

    private String receiverFor(String action) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // Compares the first receiver in this package that matches the action.
        return app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name;
    }
}
