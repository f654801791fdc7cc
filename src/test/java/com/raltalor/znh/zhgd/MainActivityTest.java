/*
 * Robolectric tests of MainActivity, driven the way Dart would drive it. They cover the version
 * check against a MockWebServer and its update dialog; the initUMPushSDK, pushNativeWebView and
 * locationPermisson channel calls; and the second channel that answers token and org id. Each test
 * starts the screen with Support.startMain, passing either the mock server's base path or OFFLINE.
 * Methods are invoked with callFromDart, and what reaches Dart is read with sentToDart. The server
 * is shut down after each test.
 */
package com.raltalor.znh.zhgd;

import static com.raltalor.znh.zhgd.Support.CHANNEL;
import static com.raltalor.znh.zhgd.Support.NOT_IMPLEMENTED;
import static com.raltalor.znh.zhgd.Support.OFFLINE;
import static com.raltalor.znh.zhgd.Support.callFromDart;
import static com.raltalor.znh.zhgd.Support.sentToDart;
import static com.raltalor.znh.zhgd.Support.startMain;
import static com.raltalor.znh.zhgd.Support.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.raltalor.znh.zhgd.X5.X5WebView;
import com.raltalor.znh.zhgd.helper.MyPreferences;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test gets a new server, and responses are served in the order they are queued.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Starts the app against a backend whose version check answers versionData. */
    private void launchWithVersion(String versionData) throws Exception {
        // Queued before the start, so the first request the screen makes receives it.
        server.enqueue(new MockResponse().setBody("{\"status\":true,\"data\":{\"versionData\":" + versionData + "}}"));
        startMain(server.url("/yl-app/").toString(), null);
        // The check must ask for versionCode 8, programType 1 and mobileType ANDROID. The five
        // second wait makes a missing request fail instead of hanging.
        assertEquals("/yl-app/api/version/upgrade/getNewVersion?versionCode=8&programType=1&mobileType=ANDROID",
                server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogWhoseButtonDownloadsTheApk() throws Exception {
        // The link points at the same mock server, so the APK download is the second request it
        // serves.
        String links = server.url("/yl-app/files/zhgd-1.0.9.apk").toString();
        launchWithVersion("{\"orders\":9,\"links\":\"" + links + "\",\"remark\":\"修复已知问题\",\"forcedUpdate\":0}");
        // Queued after the version answer, this body is what the download receives.
        server.enqueue(new MockResponse().setBody("apk bytes"));
        // The dialog appears after the background check finishes, so the test polls for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The positive tap must download the link, then start an intent with the APK mime type
        // whose file holds exactly the served bytes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("/yl-app/files/zhgd-1.0.9.apk", server.takeRequest().getPath());
        assertEquals("apk bytes", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        // With forcedUpdate 1, the link is never fetched here. Only the dialog's buttons and back
        // handling are checked.
        launchWithVersion("{\"orders\":9,\"links\":\"http://127.0.0.1:1/a.apk\",\"remark\":\"必须更新\",\"forcedUpdate\":1}");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noNewerVersionShowsNoDialog() throws Exception {
        // A null versionData means there is no newer version. After letting background work
        // settle, there must be no alert dialog.
        launchWithVersion("null");
        Support.settle(10);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void initUMPushSDKStoresTheAgreementInitsPushAndAsksForNotificationsTwoSecondsLater() throws Exception {
        // Notifications are off, so the delayed check must offer the settings prompt.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity activity = startMain(OFFLINE, null);
        // initUMPushSDK answers null, stores the agreement and makes push ready at once; the
        // immediate click shows this by starting WebActivity.
        assertNull(callFromDart(activity, CHANNEL, "initUMPushSDK", null));
        assertTrue(MyPreferences.getInstance(app).hasAgreePrivacyAgreement());
        PushAgent.getInstance(app).click(new UMessage(new JSONObject("{\"body\":{\"after_open\":\"go_app\"}}")));
        assertEquals(WebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // No dialog yet, because the notifications prompt only comes later.
        assertNull(ShadowDialog.getLatestDialog());

        // After two seconds of main looper time the prompt is shown. Its negative button must open
        // this package's notification settings page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /**
     * Arguments Dart sends with pushNativeWebView; the keys match UserInfo's fields.
     */
    private static Map<String, Object> login(String moduleIndexUrl) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", "t1");
        map.put("chooseOrgId", "c1");
        map.put("orgId", "o1");
        map.put("orgLevelCode", "L1");
        map.put("webBaseUrl", "http://127.0.0.1:1/web");
        map.put("moduleIndexUrl", moduleIndexUrl);
        return map;
    }

    @Test
    public void pushNativeWebViewSavesTheLoginAndOpensTheModule() throws Exception {
        MainActivity activity = startMain(OFFLINE, null);
        assertNull(callFromDart(activity, CHANNEL, "pushNativeWebView", login("/safety/index")));
        // Unknown method names on the same channel answer NOT_IMPLEMENTED.
        assertEquals(NOT_IMPLEMENTED, callFromDart(activity, CHANNEL, "noSuchMethod", null));
        // The login is stored as JSON under userInfo and read back through SPStaticUtils.
        assertEquals("t1", new JSONObject(SPStaticUtils.getString("userInfo")).getString("token"));

        Intent web = shadowOf(app).getNextStartedActivity();
        // The started intent is replayed into a real WebActivity, whose X5WebView must be at
        // webBaseUrl followed by "/#" and the module path.
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("http://127.0.0.1:1/web/#/safety/index", ((X5WebView) screen.findViewById(R.id.wbv_x5)).getUrl());
    }

    @Test
    public void methodChannelPluginAnswersTheLoggedInValues() throws Exception {
        MainActivity activity = startMain(OFFLINE, null);
        // An empty module path is enough here, since only the stored token and org id are read.
        callFromDart(activity, CHANNEL, "pushNativeWebView", login(""));
        String plugin = "safetyEvaluation.io.flutter";
        assertEquals("t1", callFromDart(activity, plugin, "getNativeToken", null));
        assertEquals("o1", callFromDart(activity, plugin, "getNativeOrgId", null));
        // As the asserts show, an unknown method on the plugin channel answers NOT_IMPLEMENTED and
        // also finishes the screen.
        assertFalse(activity.isFinishing());
        assertEquals(NOT_IMPLEMENTED, callFromDart(activity, plugin, "other", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationGoesToDartWhenPermitted() throws Exception {
        // Both location permissions are granted and a GPS fix is cached. locationPermisson must
        // therefore send "118.5,32.25" to Dart as getLocation, with longitude first.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(118.5);
        location.setLatitude(32.25);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        MainActivity activity = startMain(OFFLINE, null);
        assertNull(callFromDart(activity, CHANNEL, "locationPermisson", null));
        assertEquals("118.5,32.25", sentToDart("getLocation"));
    }

    @Test
    public void locationPermissionIsAskedForWhenMissing() throws Exception {
        // Binds the permission library's BridgeService so that its request can start
        // BridgeActivity under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.buildService(BridgeService.class).create().get().onBind(new Intent()));
        MainActivity activity = startMain(OFFLINE, null);
        callFromDart(activity, CHANNEL, "locationPermisson", null);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The started BridgeActivity is built so the permission request it makes can be inspected.
        BridgeActivity ask = Robolectric.buildActivity(BridgeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                request.requestedPermissions);
        // Nothing reaches Dart while the request is pending.
        assertTrue(Support.toDart.isEmpty());

        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Both results are 0, which is PERMISSION_GRANTED. After the grant, a location string must
        // be sent to Dart as getLocation.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        assertEquals("118.725778,31.992234", sentToDart("getLocation"));
    }
}
