/*
 * Hosts a web front end in an X5WebView and plays a camera stream above it through a
 * HikVideoPresenter that draws on a TextureView. initView reads the saved user info, builds the
 * start URL from the web base URL plus a hash route, loads it, and wires the page callbacks.
 * hvrToPage turns a loosely quoted object from the page into an exit URL, a video URL and a title,
 * then shows or hides the player panel. Results from the QR scanner, the picture picker and the
 * file chooser come back through onActivityResult. They are returned to the page either as Base64
 * images or as the response of a multipart upload, which reaches the main thread through
 * uploadHandler.
 */
package com.raltalor.znh.zhgd;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUtils;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.raltalor.znh.zhgd.X5.IMessageFromJs;
import com.raltalor.znh.zhgd.X5.X5WebView;
import com.raltalor.znh.zhgd.base.AppConstant;
import com.raltalor.znh.zhgd.base.AppManager;
import com.raltalor.znh.zhgd.base.BaseActivity;
import com.raltalor.znh.zhgd.hik.HikVideoContract;
import com.raltalor.znh.zhgd.hik.HikVideoPresenter;
import com.raltalor.znh.zhgd.hik.InfoFromH5;
import com.raltalor.znh.zhgd.model.UserInfo;
import com.raltalor.znh.zhgd.net.GetFileUtils;
import com.raltalor.znh.zhgd.net.OkHttpManager;
import com.raltalor.znh.zhgd.net.VideoResponse;
import com.raltalor.znh.zhgd.utils.MyUtils;
import com.raltalor.znh.zhgd.utils.NiceUtil;
import com.zlw.main.recorderlib.RecordManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity implements HikVideoContract.IHikVideoView {
    /**
     * Log tag used by every log call in this class; it takes MainActivity's class name, so entries
     * appear under that name.
     */
    private static final String TAG = MainActivity.class.getName();
    private X5WebView wbvX5;
    /**
     * Start URL built in initView. A url extra from an intent or a push message replaces it, and
     * onKeyDown strips it from the current page URL to find the remaining route.
     */
    private String mUrl;
    private ProgressBar mProgressBar;
    private ValueCallback<Uri[]> mUploadFile;
    private List<String> mLackedPermission = new ArrayList<String>();
    /**
     * Last picked media entry and its compressed path, overwritten by each picker result in
     * onActivityResult.
     */
    LocalMedia localMedia = new LocalMedia();
    String albumPath = "";
    private ImageView ivBack;
    private ImageView ivFullScreen;
    private RelativeLayout rlTitle;
    private RelativeLayout rlPlayer;
    private TextureView tvVideo;

    private TextView tvError;
    private ImageView ivButton;
    private TextView txVideoTitle;
    private HikVideoPresenter hikVideoPresenter;
    /**
     * Set from the url field of each hvrToPage payload and passed to the page's hvrTopage function
     * by the player's back button, which clears it first.
     */
    private String mExitUrl = "";
    private String mVideoUri;
    private String mTitle = "";

    private String mStartTime = "";
    private String mEndTime = "";
    /**
     * True while ivButton has paused the stream. It flips only when the player's pause or resume
     * call returns true, so the button icon follows the player's actual state.
     */
    private boolean mPausing = false;

    /**
     * Result code the scanner returns on success; compared with resultCode only for request 0x08.
     */
    private int RESULT_OK_SCAN = 161;
    private boolean isStart = false;
    private boolean isPause = false;

    final RecordManager recordManager = RecordManager.getInstance();


    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }


    @Override
    public void initView() {
        // Views are bound before initData and before the listeners below, which use rlPlayer,
        // tvVideo, ivButton and txVideoTitle.
        wbvX5 = findViewById(R.id.wbv_x5);
        mProgressBar = findViewById(R.id.mProgressBar);

        tvVideo = findViewById(R.id.tv_video);
        ivBack = findViewById(R.id.iv_back);
        ivFullScreen = findViewById(R.id.iv_full_screen);
        ivButton = findViewById(R.id.iv_button);
        tvError = findViewById(R.id.tv_error);
        txVideoTitle = findViewById(R.id.tx_video_title);

        rlTitle = findViewById(R.id.rl_title);
        rlPlayer = findViewById(R.id.rl_player);

        // initData must run first because it fills baseWebUrl and moduleIndexUrl. If no userInfo
        // is saved, both stay empty and the URL below becomes just "#/".
        initData();

        // The module route goes after '#': base B with route /a gives B#/a, and with no route the
        // page opens at B#/.
        if (!TextUtils.isEmpty(moduleIndexUrl)) {
            mUrl = baseWebUrl + "#" + moduleIndexUrl;
        } else {
            mUrl = baseWebUrl + "#/";
        }
        Log.i(TAG, "initView: mUrl地址" + mUrl);

        wbvX5.setmProgressBar(mProgressBar)
                .setmWebViewonLoadListener(new X5WebView.WebViewOnLoadListener() {
                    @Override
                    public void onLoadFinish(WebView view, String url) {
                        Log.e(TAG, "onLoadFinish: 加载结束");
                    }
                });
        wbvX5.loadUrl(mUrl);
        Log.e(TAG, "hvrToPagemUrl: url = " + mUrl);
        // Runs after the first load, so a url extra on the launching intent replaces the start
        // page at once.
        initIntent(getIntent());
        // The player is created on tvVideo, then hidden and stopped, so the panel stays out of
        // sight until a page payload carries a video URL.
        hikVideoPresenter = new HikVideoPresenter(this, tvVideo);
        hikVideoPresenter.initPlayer();
        onPlayerHide();
        hikVideoPresenter.stopPlay();
        // The player's back button stops the stream, hides the panel and calls the page's
        // hvrTopage. Because mExitUrl is cleared first, the page receives an empty string.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExitUrl = "";
                hikVideoPresenter.stopPlay();
                onPlayerHide();
                wbvX5.loadUrl("javascript:hvrTopage('" + mExitUrl + "')");
            }
        });
        wbvX5.setIMessageFromJs(new IMessageFromJs() {
            @Override
            public void hvrToPage(String url) {
                // A null or empty payload is treated as a request to leave the web page, the same
                // as backTonative.
                if (url == null || url.isEmpty()) {
                    backTonative();
                    return;
                }
                // The current stream is stopped before the new payload is read, so a payload
                // without a video leaves nothing playing.
                onPlayerHide();
                hikVideoPresenter.stopPlay();
                Log.e(TAG, "hvrToPage: url = " + url);
                // The payload is a JS-style object, not JSON. Double quotes are dropped, single
                // quotes become double quotes, and the keys url and videoUrl get quoted. For
                // example, {url:'a',videoUrl:'b'} becomes {"url":"a","videoUrl":"b"}. The
                // lowercase "url" replace does not touch "videoUrl", because that key has a
                // capital U.
                String replace = url.replace("\"", "");
                replace = replace.replace("\'", "\"");
                replace = replace.replace("url", "\"url\"");
                replace = replace.replace("videoUrl", "\"videoUrl\"");
                Log.e(TAG, "hvrToPage: format url = " + replace);
                InfoFromH5 bean = new Gson().fromJson(replace, InfoFromH5.class);
                mExitUrl = bean.url;
                mVideoUri = bean.videoUrl;
                mTitle = bean.title;
                // A non-empty videoUrl sets the title and shows the panel. If the TextureView's
                // surface is not yet available, the URI is only stored with setUri instead of
                // starting playback.
                if (mVideoUri != null && !mVideoUri.isEmpty()) {
                    Log.e(TAG, "hvrToPage: mBinding.tvVideo.isAvailable() =  " + tvVideo.isAvailable());
                    setTitle(mTitle);
                    if (tvVideo.isAvailable()) {
                        hikVideoPresenter.startPlay(mVideoUri);
                    } else {
                        hikVideoPresenter.setUri(mVideoUri);
                    }
                    onPlayerShow();
                } else {
                    onPlayerHide();
                    hikVideoPresenter.stopPlay();
                }
            }

            @Override
            public void backTonative() {
                AppManager.getAppManager().AppExit(WebActivity.this, true);
                moveTaskToBack(false);
            }

            @Override
            public void pushSafeStandardModule() {
                backTonative();
                MainActivity.startFlutter();
            }

            @Override
            public void pushToLogin() {
                backTonative();
                MainActivity.startLoginOut();
            }
        });
        ivFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch depends on the current orientation: portrait enters full screen and
                // landscape leaves it. In any other state a tap does nothing.
                if (ScreenUtils.isPortrait()) {
                    enterFullScreen();
                } else if (ScreenUtils.isLandscape()) {
                    exitFullScreen();
                }
            }
        });
        ivButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mPausing) {
                    // pause and resume are called on the presenter's player directly; the flag and
                    // icon change only on success.
                    if (hikVideoPresenter.mPlayer.pause()) {
                        mPausing = true;
                        ivButton.setImageResource(R.mipmap.ic_play);
                    }
                } else {
                    if (hikVideoPresenter.mPlayer.resume()) {
                        mPausing = false;
                        ivButton.setImageResource(R.mipmap.ic_pause);
                    }
                }
            }
        });

    }

    /**
     * Filled by initData from the saved userInfo JSON. All of them stay empty strings when nothing
     * is saved. upload sends token as a request header.
     */
    String token = "";
    String orgId = "";
    String baseUrl = "";
    String baseWebUrl = "";
    String moduleIndexUrl = "";

    /**
     * Reads the userInfo string saved through SPStaticUtils and maps it with Gson onto UserInfo.
     * It returns early on an empty string, leaving the fields above unchanged.
     */
    private void initData() {
        String userInfo = SPStaticUtils.getString("userInfo");
        if (TextUtils.isEmpty(userInfo)) {
            return;
        }
        UserInfo info = new Gson().fromJson(userInfo, UserInfo.class);
        token = info.getToken();
        orgId = info.getOrgId();
        baseUrl = info.getBaseUrl();
        baseWebUrl = info.getWebBaseUrl();
        moduleIndexUrl = info.getModuleIndexUrl();
    }

    /**
     * Set by the first back press on a root page and cleared 2000 ms later; a second press while
     * it is true exits.
     */
    private boolean isback;

    //返回键：非首页交给H5返回，首页时连按两次退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            String url = wbvX5.getUrl();
            String homeUrl = mUrl;
            Log.d("String", url);
            Log.d("homeUrl", homeUrl);
            // The home URL is removed from the current URL to get the remaining route. When the
            // current URL contains both appv2 and 1443, the text removed is the home URL with "#/"
            // replaced by "appv2/#/". For example, home B#/ with current B#/page/x leaves
            // "page/x", and current B#/ leaves "".
            String urlReplace = url.replace(url.contains("appv2") && url.contains("1443") ? homeUrl.replace("#/", "appv2/#/") : homeUrl, "");
            Log.d("urlReplace", urlReplace);
            // An empty remainder, or one that contains login, ResourcesCenter/Index or
            // appMine/Index, counts as a root page.
            if (urlReplace.equals("") || urlReplace.contains("login") || urlReplace.contains("ResourcesCenter/Index") || urlReplace.contains("appMine/Index")) {
                if (isback) {
                    try {
                        AppManager.getAppManager().AppExit(this, true);
                        moveTaskToBack(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    isback = true;
                    ToastUtils.showShort(R.string.click_back_exit);
                    // The Handler uses the main looper, on which key events arrive, so the flag is
                    // reset on the same thread that reads it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isback = false;
                        }
                    }, 2000);
                }
            } else {
                // On other pages, back first leaves full screen when the screen is landscape.
                // Otherwise it calls the page's androidBackPage so the page handles its own
                // navigation.
                if (ScreenUtils.isLandscape()) {
                    exitFullScreen();
                } else {
                    wbvX5.loadUrl("javascript:androidBackPage()");
                }
            }
            // The back key is consumed in every branch, so the default back handling never runs
            // for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Created as a field on the main thread, this handler moves upload results off OkHttp's
     * callback thread before the WebView is touched. what 7 carries the raw response string, and
     * what 8 carries a VideoResponse whose file name and duration go to uploadVideoPath. Other
     * codes do nothing here.
     */
    private final Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    wbvX5.uploadResult((String) msg.obj);
                    break;
                case 8:
                    VideoResponse videoResponse = (VideoResponse) msg.obj;
                    wbvX5.uploadVideoPath(videoResponse.getFastDfsVo().getFilename(), "" + videoResponse.getDuration());
                    break;
            }
        }

    };

    @Override
    public void initPresenter() {

    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        if (intent == null) {
            return;
        }
        String body = intent.getStringExtra("body");
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject obj = new JSONObject(body);
                if (obj.has("extra")) {
                    JSONObject extras = obj.optJSONObject("extra");
                    if (extras != null) {
                        String pageName = extras.optString("name");
                        String pageParam = extras.optString("content");
                        String url = extras.optString("url");
                        if (!TextUtils.isEmpty(url)) {
                            mUrl = url;
                            wbvX5.loadUrl(url);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        initIntent(intent);
        super.onNewIntent(intent);
    }

    public void initIntent(Intent intent) {
        // A non-empty url extra replaces mUrl and loads it. This changes the prefix that onKeyDown
        // strips when it decides whether the page is a root page.
        if (intent == null) {
            return;
        }
        String pageName = intent.getStringExtra("name");
        String pageParam = intent.getStringExtra("content");
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
            wbvX5.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hikVideoPresenter.startPlay("");
    }

    @Override
    protected void onPause() {
        // The stream is stopped before the superclass pause runs, so playback ends while the
        // activity is still fully set up.
        hikVideoPresenter.stopPlay();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult: ");
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0x08 is the QR scan. A RESULT_OK_SCAN result sends qr_scan_result to the page
        // through putQrCode, and any other result shows a failure toast. A missing extras bundle
        // returns early and also skips the cases below.
        if (requestCode == 0x08 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            } else {
                if (resultCode == RESULT_OK_SCAN) {
                    String result = bundle.getString("qr_scan_result");
                    wbvX5.putQrCode(result);
                } else {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }

            }
        }
        // Picker and file-chooser results are handled only when resultCode is RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 198 sends the first picked item's compressed image to the page as one
                // Base64 string. If that item was not compressed, nothing is sent.
                case 198:
                    if (PictureSelector.obtainMultipleResult(data).get(0) != null) {
                        localMedia = PictureSelector.obtainMultipleResult(data).get(0);
                        if (!localMedia.isCompressed()) {
                            break;
                        }
                        //图片的压缩路径 如果想要普通图片路径就需要 判断是否压缩
                        albumPath = localMedia.getCompressPath();
                        //获取图片的base64 code值
                        String base64Code = imageToBase64(albumPath);
                        wbvX5.putPhotoValue(base64Code);
                    }
                    break;
                // Every picked item's compressed file is encoded, and the strings are joined with
                // commas inside brackets without quotes, so two images A and B reach the page as
                // [A,B]. Whether anything is sent depends on the first item's isCompressed.
                case PictureConfig.CHOOSE_REQUEST:
                    if (PictureSelector.obtainMultipleResult(data).get(0) != null) {
                        localMedia = PictureSelector.obtainMultipleResult(data).get(0);
                        if (!localMedia.isCompressed()) {
                            break;
                        }
                        albumPath = localMedia.getCompressPath();
                        List<String> base64CodeList = new ArrayList();
                        String base64Codes = "[";
                        for (int i = 0; i < PictureSelector.obtainMultipleResult(data).size(); i++) {
                            String base64Code1 = imageToBase64(PictureSelector.obtainMultipleResult(data).get(i).getCompressPath());
                            base64CodeList.add(base64Code1);
                            base64Codes += imageToBase64(PictureSelector.obtainMultipleResult(data).get(i).getCompressPath());
                            if (i < PictureSelector.obtainMultipleResult(data).size() - 1) {
                                base64Codes += ",";
                            }
                        }
                        base64Codes += "]";

                        Log.d("照片路径列表", base64CodeList.toString());
                        Log.d("照片路径地址", base64Codes);
                        wbvX5.putPhotoValue(base64Codes);
                    }
                    break;
                // Request 0 is the file chooser. GetFileUtils resolves the returned URI to a file
                // name, and uriToFileApiQ copies the file if needed and uploads it. Any exception
                // along the way is only logged.
                case 0:
                    //返回的uri 转成文件后上传
                    Uri uri = null;
                    if (data != null && resultCode == RESULT_OK) {
                        uri = data.getData();
                    }
                    try {
                        String path = GetFileUtils.getFileRealNameFromUri(this, uri);
                        Log.d(path, "path");
                        uriToFileApiQ(uri, this, path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    //将图片转换成Base64编码的字符串
    public static String imageToBase64(String path) {
        // Reads the whole file into one buffer sized by available() and encodes it with
        // Base64.DEFAULT, which inserts line breaks into the output. Returns null for an empty
        // path or on IOException; the stream is closed in finally either way.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * A file URI is used in place. A content URI is copied into the external cache directory under
     * the name given by path, using android.os.FileUtils.copy, which needs Android 10. If that
     * copy throws IOException, file stays null before the upload call.
     */
    public void uriToFileApiQ(Uri uri, Context context, String path) throws Exception {
        File file = null;
        //android10以上转换
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件保存到沙盒
            ContentResolver contentResolver = context.getContentResolver();
            String displayName = null;
            Cursor cursor = contentResolver.query(uri, new String[]{"_display_name"}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        displayName = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            String fileName = System.currentTimeMillis() + Math.round((Math.random() + 1) * 1000) + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            File cache = new File(context.getExternalCacheDir().getAbsolutePath(), path);
            try (InputStream is = contentResolver.openInputStream(uri);
                 FileOutputStream fos = new FileOutputStream(cache)) {
                FileUtils.copy(is, fos);
                file = cache;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 上传文件
        String userInfo = SPStaticUtils.getString("userInfo");
        JSONObject jsonObject = new JSONObject(userInfo);
        String token = jsonObject.optString("token");
        upload(AppConstant.UploadUrl, file);
    }

    /**
     * Posts the file as a multipart form part named file, with the token header, through
     * OkHttpManager's shared client. The call is enqueued, so the result arrives later on OkHttp's
     * thread and is handed to uploadHandler.
     */
    public void upload(String url, File file) throws Exception {
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("multipart/form-data"), file))//文件请求体，需要一个文件的媒体类型
                .build();
        Request request = new Request.Builder().header("token", token).url(url).post(multipartBody).build();
        OkHttpManager.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On an HTTP success, a JSON code of 0 sends what 7 with the raw body, and any
                // other code sends what 10. Unsuccessful responses and bodies that do not parse as
                // JSON send no message.
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    try {
                        JSONObject obj = new JSONObject(responseBody);
                        int code = obj.optInt("code");
                        if (code == 0) {
                            Message message = new Message();
                            message.what = 7;
                            message.obj = responseBody;
                            uploadHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 10;
                            uploadHandler.sendMessage(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
            }
        });
    }


    //视频部分
    @Override
    public void onPlayStatus(HikVideoPlayerCallback.Status status, int errorCode) {
        // View changes are posted with runOnUiThread, so this can be called from any thread.
        // SUCCESS hides the error text and FAILED shows it. The error code is logged in hex, so 31
        // appears as 1f. EXCEPTION only logs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                    case SUCCESS:
                        Log.e(TAG, "播放成功：" + Integer.toHexString(errorCode));
                        tvError.setVisibility(View.INVISIBLE);
                        break;
                    case FAILED:
                        Log.e(TAG, "播放失败：" + MessageFormat.format("预览失败，{0}", Integer.toHexString(errorCode)));
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("获取视频失败，请检查设备和网络后重试");
                        break;
                    case EXCEPTION:
                        Log.d(TAG, "onPlayerStatus: 取流出现异常了");
                        break;
                }
            }
        });
    }

    @Override
    public void onPlayerShow() {
        // The visibility change is posted to the UI thread, so the page bridge and the lifecycle
        // code can both call this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlPlayer.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onPlayerHide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlPlayer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 全屏
     */
    private void enterFullScreen() {
        // Hides the title and action bars and stretches rlPlayer to fill its parent with
        // LinearLayout.LayoutParams, which assumes a LinearLayout parent. It also sets immersive
        // sticky flags that hide the status and navigation bars.
        rlTitle.setVisibility(View.GONE);

        MyUtils.hideActionBar(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlPlayer.setLayoutParams(params);
        ivFullScreen.setImageResource(R.mipmap.ic_minimum);

        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 退出全屏
     */
    private void exitFullScreen() {
        // Restores the title and action bars. setSystemUiVisibility replaces the whole flag set,
        // so passing only the light status bar flag also drops the immersive flags. The player
        // returns to 195 dp tall with 15 dp side margins.
        rlTitle.setVisibility(View.VISIBLE);

        MyUtils.showActionBar(mContext);

        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NiceUtil.dp2px(mContext, 195));
        params.setMargins(NiceUtil.dp2px(mContext, 15), 0, NiceUtil.dp2px(mContext, 15), 0);
        rlPlayer.setLayoutParams(params);
        ivFullScreen.setImageResource(R.mipmap.ic_maximum);
    }

    /**
     * Overloads Activity.setTitle for a String argument, so the call in hvrToPage reaches this
     * method. It sets the video title on the UI thread.
     */
    private void setTitle(String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txVideoTitle.setText(title);
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
