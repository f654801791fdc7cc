/*
 * Robolectric tests of the three push paths. Clicks of every after_open kind open WebActivity with
 * the url extra. A custom message becomes a notification whose tap brings the url to Dart through
 * MainActivity. A vendor channel click does the same, while a body that is not JSON starts
 * nothing.
 */
package com.raltalor.znh.zhgd;

import static com.raltalor.znh.zhgd.Support.OFFLINE;
import static com.raltalor.znh.zhgd.Support.sentToDart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.raltalor.znh.zhgd.helper.PushHelper;
import com.raltalor.znh.zhgd.mfr.MfrMessageActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The url every path must hand on unchanged.
     */
    private static final String URL = "http://127.0.0.1:1/web/#/notice/3";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a message with title, text and after_open in body and the url in extra.
     */
    private static String message(String afterOpen) {
        return "{\"body\":{\"title\":\"安全通知\",\"text\":\"请检查东门\",\"after_open\":\"" + afterOpen + "\"},"
                + "\"extra\":{\"url\":\"" + URL + "\"}}";
    }

    @Test
    public void notificationClickOpensTheWebScreenWithTheExtras() throws Exception {
        PushHelper.init(app);
        // Every kind is checked the same way: each click must start WebActivity with extra's url.
        for (String afterOpen : new String[]{"go_app", "go_url", "go_activity", "go_custom"}) {
            PushAgent.getInstance(app).click(new UMessage(new JSONObject(message(afterOpen))));
            Intent web = shadowOf(app).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(URL, web.getStringExtra("url"));
        }
    }

    @Test
    public void customMessageShowsANotificationWhoseTapReachesDart() throws Exception {
        // Clearing methodChannel makes the tap reach Dart only by starting MainActivity.
        MainActivity.methodChannel = null; // the app's Flutter screen is not running
        PushHelper.init(app);
        PushAgent.getInstance(app).deliver(message("go_custom"));
        // deliver starts YouMengPushIntentService. Running that started service calls its
        // onMessage, which posts the notification.
        Robolectric.buildService(YouMengPushIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("安全通知", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("请检查东门", notification.extras.getString(Notification.EXTRA_TEXT));

        // The tap broadcasts to NotificationClickReceiver, which starts a screen. Starting
        // MainActivity with that intent must send the url map to Dart as pushNotification.
        notification.contentIntent.send();
        Support.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Support.startMain(OFFLINE, shadowOf(app).getNextStartedActivity());
        assertEquals(Map.of("url", URL), sentToDart("pushNotification"));

        // With the earlier values cleared, a second tap must send the same map again.
        Support.toDart.clear();
        notification.contentIntent.send();
        assertEquals(Map.of("url", URL), sentToDart("pushNotification"));
    }

    @Test
    public void vendorChannelClickStartsMainWhichTellsDart() throws Exception {
        // MfrMessageActivity reads the message from its body extra and starts a screen. That
        // screen, started as MainActivity, must tell Dart the url.
        Robolectric.buildActivity(MfrMessageActivity.class, new Intent().putExtra("body", message("go_app"))).setup();
        Support.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Support.startMain(OFFLINE, shadowOf(app).getNextStartedActivity());
        assertEquals(Map.of("url", URL), sentToDart("pushNotification"));

        // A body that is not JSON must start no activity, even after tasks settle.
        Robolectric.buildActivity(MfrMessageActivity.class, new Intent().putExtra("body", "not json")).setup();
        Support.settle(10);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
