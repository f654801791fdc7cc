/*
 * Plays a live preview through HikVideoPlayer onto a TextureView. The constructor installs the
 * surface listener. When the surface becomes available, playback starts for the uri given to
 * setUri, and when the surface is destroyed, playback stops. initPlayer must run before a surface
 * appears, because startPlay uses mPlayer. startRealPlay runs on a new thread, and the volatile
 * mPlayerStatus moves from IDLE to LOADING and then to SUCCESS, FAILED or EXCEPTION. The destroy
 * callback and the worker both check it under the presenter's monitor.
 */
package com.raltalor.znh.zhgd.hik;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.TextureView;

import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;

/**
 * 海康视频播放器
 * 通过使用startRealPlay(String url, HikVideoPlayerCallback callback) 来完成预览
 */
public class HikVideoPresenter implements HikVideoContract.IHikVideoPresenter {
    private static final String TAG = HikVideoPresenter.class.getName();
    /**
     * May be null, so every report to the view is null-checked.
     */
    private HikVideoContract.IHikVideoView mView;
    //播放器状态
    public volatile PlayerStatus mPlayerStatus = PlayerStatus.IDLE;
    private TextureView mTextureView;
    public HikVideoPlayer mPlayer;
    /**
     * Read when the surface becomes available; if it is null or empty then, startPlay does
     * nothing.
     */
    private String mUri;

    public HikVideoPresenter(HikVideoContract.IHikVideoView hikVideoView, TextureView textureView){
        this.mView = hikVideoView;
        this.mTextureView = textureView;
        mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Log.e(TAG, "onSurfaceTextureAvailable: ");
            // Plays the stored uri, not a parameter, so setUri must be called before the surface
            // is ready.
            startPlay(mUri);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Log.e(TAG, "onSurfaceTextureDestroyed: stopPlay" );
            // Shares the presenter's monitor with the worker's check. If the worker has not yet
            // finished loading, this resets the status to IDLE and the worker stops the player
            // itself. If the worker has already set SUCCESS, stopPlay below stops it.
            synchronized (HikVideoPresenter.this) {
                // A start still loading is stopped by its worker once startRealPlay returns
                if (mPlayerStatus == PlayerStatus.LOADING) {
                    mPlayerStatus = PlayerStatus.IDLE;
                }
            }
            // Only acts when the status is SUCCESS.
            stopPlay();
            // Returning true lets the TextureView release the SurfaceTexture; nothing reuses it.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    public void setUri(String uri) {
        this.mUri = uri;
    }

    /**
     * Only logs player statuses; results reported to the view come from startRealPlay's return
     * value instead.
     */
    private HikVideoPlayerCallback mHikVideoPlayerCallback = new HikVideoPlayerCallback() {
        @Override
        public void onPlayerStatus(HikVideoPlayerCallback.Status status, int error) {
            Log.i("startPlay", status.name());
        }
    };

    @Override
    public void initPlayer() {
        mPlayer = HikVideoPlayerFactory.provideHikVideoPlayer();
        // Selects software decoding.
        mPlayer.setHardDecodePlay(false);
    }



    @Override
    public void startPlay(String uri) {
        // A new start is skipped while the status is SUCCESS, and also when uri is null or empty.
        if(mPlayerStatus != PlayerStatus.SUCCESS && uri != null && !uri.isEmpty()) {
            //设置播放器状态,加载中
            mPlayerStatus = PlayerStatus.LOADING;
            // The surface is bound on the calling thread before the worker starts.
            mPlayer.setSurfaceTexture(mTextureView.getSurfaceTexture());
            //新建线程，如果播放成功，刷新播放器状态
            new Thread(() -> {
                try {
                    Log.e(TAG, "startPlay: ");
                    // startRealPlay returns its result only when the attempt ends, which is why it
                    // runs on the worker thread.
                    if(!mPlayer.startRealPlay(uri, mHikVideoPlayerCallback)) {
                        Log.e(TAG, "uri: " + uri);
                        Log.e(TAG, "startPlay: FAILED");
                        mPlayerStatus = PlayerStatus.FAILED;
                        if(mView != null){
                            mView.onPlayStatus(HikVideoPlayerCallback.Status.FAILED, mPlayer.getLastError());
                        }

                    }else {
                        Log.e(TAG, "startPlay: SUCCESS");
                        synchronized (HikVideoPresenter.this) {
                            // IDLE here means the surface was destroyed while this start was still
                            // loading.
                            if (mPlayerStatus == PlayerStatus.IDLE) {
                                // the surface was destroyed while this start was loading
                                mPlayer.stopPlay();
                                return;
                            }
                            mPlayerStatus = PlayerStatus.SUCCESS;
                        }
                        if(mView != null){
                            // The view is called on the worker thread, so any UI work there has to
                            // be posted to the main thread.
                            mView.onPlayStatus(HikVideoPlayerCallback.Status.SUCCESS, mPlayer.getLastError());
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "startPlay: EXCEPTION");
                    // Any exception during the start maps to EXCEPTION, and the view is given the
                    // player's last error code.
                    mPlayerStatus = PlayerStatus.EXCEPTION;
                    if(mView != null){
                        mView.onPlayStatus(HikVideoPlayerCallback.Status.EXCEPTION, mPlayer.getLastError());
                    }
                }
            }).start();
        }
    }

    @Override
    public void stopPlay() {
        // No-op unless the status is SUCCESS, so a start that is still loading or that failed
        // never reaches mPlayer.stopPlay here.
        if (mPlayerStatus == PlayerStatus.SUCCESS) {
            //设置播放器状态,闲置
            mPlayerStatus = PlayerStatus.IDLE;
            mPlayer.stopPlay();
        }
    }
}
