/*
 * Exercises WebActivity under Robolectric as a logged-in user. Each test acts as the page by
 * reflectively calling the object registered as the "android" JavaScript interface. It reads the
 * screen's replies from the WebView's last loaded URL, because every answer to the page is a
 * javascript: URL. Other inputs are fed through onActivityResult, new intents, a MockWebServer and
 * shadowed content-resolver entries. Tests that check forwarding start MainActivity first through
 * Support, so that calls reaching Dart are recorded.
 */
package com.raltalor.znh.zhgd;

import static com.raltalor.znh.zhgd.Support.OFFLINE;
import static com.raltalor.znh.zhgd.Support.sentToDart;
import static com.raltalor.znh.zhgd.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;
import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.raltalor.znh.zhgd.X5.X5WebView;
import com.raltalor.znh.zhgd.base.AppConstant;
import com.raltalor.znh.zhgd.hik.HikVideoPresenter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * This is the first URL the screen loads for the user that open stores: its webBaseUrl
     * followed by "#/", because moduleIndexUrl is empty.
     */
    private static final String HOME = "http://127.0.0.1:1/web/#/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so that pushOpensItsUrl can deliver a second intent to the same
     * activity.
     */
    private ActivityController<WebActivity> controller;
    private WebActivity activity;
    /**
     * open replaces activity and web, so a test that opens twice acts only on the second screen.
     */
    private X5WebView web;

    /** Opens the web screen as a logged-in user whose module is the home page. */
    private void open(Intent intent) {
        // Each test gets a fresh application, and the stored user has to land in that
        // application's preferences.
        Utils.init(app);
        // The user is stored before setup, so the screen finds token t1, later sent as the upload
        // header, and the base URL when it starts.
        SPStaticUtils.put("userInfo", "{\"token\":\"t1\",\"webBaseUrl\":\"http://127.0.0.1:1/web/\",\"moduleIndexUrl\":\"\"}");
        controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        activity = controller.get();
        web = activity.findViewById(R.id.wbv_x5);
    }

    /** The page calls window.android.method(args). */
    private void pageCalls(String method, String... args) throws Exception {
        // Robolectric's shadow keeps each object passed to addJavascriptInterface, keyed by the
        // name the page sees as window.android.
        Object bridge = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("android");
        // Finds the public method whose parameter count matches the argument count, all of them
        // Strings. For example, one argument resolves hvrToPage(String), and none resolves
        // backTonative().
        Method call = bridge.getClass().getMethod(method, Collections.nCopies(args.length, String.class).toArray(new Class[0]));
        // This lets the call succeed even when the bridge's class itself is not public.
        call.setAccessible(true);
        call.invoke(bridge, (Object[]) args);
        // One 50 ms step lets anything the bridge posted to the main looper run before the
        // assertions.
        Support.settle(1);
    }

    private int shownImage(int id) {
        // Comparing the resource id the drawable was created from lets assertions use R.mipmap ids
        // instead of pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pageLoadsAndItsCallsCloseTheWebScreensAndReachDart() throws Exception {
        // MainActivity comes first so that calls the web screen forwards to Dart are recorded; the
        // web screen is then opened on top of it.
        Support.startMain(OFFLINE, null);
        open(null);
        assertEquals(HOME, web.getUrl());
        android.webkit.WebView page = (android.webkit.WebView) web.getView();
        View progress = activity.findViewById(R.id.mProgressBar);
        // The chrome client is driven as a loading page would drive it: 40 is shown on the bar,
        // and 100 hides it.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(40, ((android.widget.ProgressBar) progress).getProgress());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, progress.getVisibility());
        // In Robolectric, finishing only marks the activity, so the bridge calls that follow still
        // run.
        pageCalls("backTonative");
        assertTrue(activity.isFinishing());
        pageCalls("pushSafeStandardModule");
        // A null value means the method reached Dart without arguments; sentToDart waits up to 10
        // s for it.
        assertNull(sentToDart("pushSafeStandardModule"));
        pageCalls("pushToLogin");
        assertNull(sentToDart("pushToLogin"));
    }

    @Test
    public void videoPanelPlaysPausesGoesFullScreenAndCloses() throws Exception {
        open(null);
        View player = activity.findViewById(R.id.rl_player);
        // The page passes an object literal with unquoted keys and single-quoted values, and the
        // screen must accept that form.
        pageCalls("hvrToPage", "{url:'/pages/site',videoUrl:'rtsp://camera.local/1',title:'东门'}");
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("东门", ((TextView) activity.findViewById(R.id.tx_video_title)).getText().toString());

        TextureView video = activity.findViewById(R.id.tv_video);
        // Robolectric never makes a surface, so the listener is called by hand. A null texture of
        // 1×1 is enough because the player ignores its surface.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(null, 1, 1);
        View error = activity.findViewById(R.id.tv_error);
        // The start completes asynchronously. This URL has a scheme and a host, so startRealPlay
        // succeeds and the error label ends up INVISIBLE.
        waitFor(() -> error.getVisibility() == View.INVISIBLE);
        // The first click pauses and shows the play icon; the second resumes and shows the pause
        // icon again.
        activity.findViewById(R.id.iv_button).performClick();
        assertEquals(R.mipmap.ic_play, shownImage(R.id.iv_button));
        activity.findViewById(R.id.iv_button).performClick();
        assertEquals(R.mipmap.ic_pause, shownImage(R.id.iv_button));

        activity.findViewById(R.id.iv_full_screen).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_title).getVisibility());
        assertEquals(R.mipmap.ic_minimum, shownImage(R.id.iv_full_screen));

        // Closing hides the panel and tells the page by calling hvrTopage with an empty string.
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(View.GONE, player.getVisibility());
        assertEquals("javascript:hvrTopage('')", web.getUrl());
    }

    @Test
    public void videoPanelErrors() throws Exception {
        open(null);
        TextView error = activity.findViewById(R.id.tv_error);
        View player = activity.findViewById(R.id.rl_player);
        // "camera 1" has neither a scheme nor a host, so startRealPlay fails and the error text
        // appears.
        pageCalls("hvrToPage", "{url:'/pages/site',videoUrl:'camera 1',title:'东门'}");
        ((TextureView) activity.findViewById(R.id.tv_video)).getSurfaceTextureListener().onSurfaceTextureAvailable(null, 1, 1);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("获取视频失败，请检查设备和网络后重试", error.getText().toString());

        // Without a videoUrl, only the panel closes. An empty argument, by contrast, finishes the
        // whole screen.
        pageCalls("hvrToPage", "{url:'/pages/site',title:'东门'}");
        assertEquals(View.GONE, player.getVisibility());
        assertFalse(activity.isFinishing());
        pageCalls("hvrToPage", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void surfaceDestroyedWhileTheStartLoadsStopsThePlayer() throws Exception {
        open(null);
        CountDownLatch loaded = new CountDownLatch(1);
        CountDownLatch stopped = new CountDownLatch(1);
        // The presenter is built directly so that its player can be replaced before any start.
        HikVideoPresenter presenter = new HikVideoPresenter(activity, activity.findViewById(R.id.tv_video));
        // startRealPlay blocks on loaded, which keeps the start in flight while the surface is
        // destroyed; stopPlay counts down stopped.
        presenter.mPlayer = new HikVideoPlayer() {
            @Override
            public boolean startRealPlay(String url, HikVideoPlayerCallback callback) {
                try {
                    loaded.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.startRealPlay(url, callback);
            }

            @Override
            public void stopPlay() {
                super.stopPlay();
                stopped.countDown();
            }
        };
        presenter.startPlay("rtsp://camera.local/1");
        // The surface is destroyed mid-start, and only then is the start allowed to finish.
        presenter.mSurfaceTextureListener.onSurfaceTextureDestroyed(null);
        loaded.countDown();
        assertTrue(stopped.await(10, TimeUnit.SECONDS));
        // pause returns false only when the player is not playing. Had stopPlay run before
        // startRealPlay finished, playing would be true and pause would return true, so this
        // proves the stop came after the start.
        assertFalse(presenter.mPlayer.pause());
    }

    @Test
    public void backKeyLeavesHomePagesOnASecondPressAndElsewhereAsksThePage() throws Exception {
        open(null);
        // On the home page, the first back press only shows a toast; settle lets that toast be
        // posted.
        back();
        Support.settle(1);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.click_back_exit), toast.getText().toString());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());

        open(null);
        // Any non-home URL makes back ask the page through androidBackPage instead of leaving.
        web.loadUrl(HOME + "pages/detail");
        back();
        assertEquals("javascript:androidBackPage()", web.getUrl());
        assertFalse(activity.isFinishing());
    }

    /**
     * Only the compress path and flag are set. The file holds plain text so its base64 form is
     * predictable.
     */
    private static LocalMedia photo(String content, boolean compressed) throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), content.getBytes());
        LocalMedia media = new LocalMedia();
        media.setCompressed(compressed);
        media.setCompressPath(file.getPath());
        return media;
    }

    private static Intent picked(LocalMedia... media) {
        return PictureSelector.putIntentResult(new ArrayList<>(List.of(media)));
    }

    private static String base64(String content) {
        return Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
    }

    @Test
    public void photosGoToThePageAsBase64() throws Exception {
        open(null);
        // Request 198 with an uncompressed photo sends nothing, so the URL stays HOME.
        activity.onActivityResult(198, Activity.RESULT_OK, picked(photo("raw", false)));
        assertEquals(HOME, web.getUrl());
        activity.onActivityResult(198, Activity.RESULT_OK, picked(photo("one", true)));
        // Base64.DEFAULT appends a newline: "one" becomes "b25l\n", which JSONObject.quote writes
        // as "b25l\\n" inside quotes.
        assertEquals("javascript:putPhotoValue(" + JSONObject.quote(base64("one")) + ")", web.getUrl());
        activity.onActivityResult(188, Activity.RESULT_OK, picked(photo("one", true), photo("two", true)));
        // With request 188 and two photos, the encodings are comma-joined inside brackets, and
        // that whole text is quoted as a single string.
        assertEquals("javascript:putPhotoValue(" + JSONObject.quote("[" + base64("one") + "," + base64("two") + "]") + ")",
                web.getUrl());
    }

    @Test
    public void qrCodeGoesToThePageAndAFailureIsToasted() throws Exception {
        open(null);
        // With request 0x08, result code 161 counts as success, and the scanned text is passed
        // through quoted; a cancel with an empty result shows the failure toast.
        activity.onActivityResult(0x08, 161, new Intent().putExtra("qr_scan_result", "site-42"));
        assertEquals("javascript:putQrCode(\"site-42\")", web.getUrl());
        activity.onActivityResult(0x08, Activity.RESULT_CANCELED, new Intent().putExtra("qr_scan_result", ""));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedFileIsCopiedUploadedWithTheTokenAndTheAnswerGoesToThePage() throws Exception {
        MockWebServer server = new MockWebServer();
        String answer = "{\"code\":0,\"data\":{\"name\":\"report.pdf\"}}";
        server.enqueue(new MockResponse().setBody(answer));
        // The upload URL points at the mock server before open, so the screen's upload reaches it.
        AppConstant.UploadUrl = server.url("/yl-app/api/rccd/special/work/file/upload").toString();
        open(null);
        Uri uri = Uri.parse("content://downloads.test/documents/7");
        // The cursor supplies the display name, which names the cached copy and the multipart
        // filename, while the registered stream supplies the bytes.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of("_display_name"));
        cursor.setResults(new Object[][]{{"report.pdf"}});
        shadowOf(app.getContentResolver()).setCursor(uri, cursor);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("pdf bytes".getBytes()));

        // Request 0 with a data URI copies the file into the external cache, uploads it with the
        // token header, and hands the reply to the page.
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(uri));
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("t1", request.getHeader("token"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("filename=\"report.pdf\"") && body.contains("pdf bytes"));
        assertEquals("pdf bytes", new String(Files.readAllBytes(new File(activity.getExternalCacheDir(), "report.pdf").toPath())));
        // The reply arrives asynchronously, and the page receives the raw response body as one
        // quoted string.
        waitFor(() -> ("javascript:uploadResult(" + JSONObject.quote(answer) + ")").equals(web.getUrl()));
        server.shutdown();
    }

    @Test
    public void pushOpensItsUrl() throws Exception {
        // A push body's extra.url opens once startup work has run; a later intent carrying a url
        // extra loads at once.
        open(new Intent().putExtra("body", "{\"extra\":{\"url\":\"" + HOME + "notice/1\"}}"));
        waitFor(() -> (HOME + "notice/1").equals(web.getUrl()));
        controller.newIntent(new Intent().putExtra("url", HOME + "notice/2"));
        assertEquals(HOME + "notice/2", web.getUrl());
    }
}
