/*
 * Declares the view and presenter contract for video preview: the presenter creates the player and
 * starts or stops playback, and it reports each start result back to the view.
 */
package com.raltalor.znh.zhgd.hik;

import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;

public class HikVideoContract {


    public interface IHikVideoView{

        /**
         * error carries the player's last error code at the moment the start finished.
         */
        void onPlayStatus(HikVideoPlayerCallback.Status status, int error);

        void onPlayerShow();

        void onPlayerHide();

    }

    public interface IHikVideoPresenter {

        /**
         * 初始化海康playSDK播放控件
         */
        void initPlayer();

        /**
         * 开始预览
         * @param uri
         */
        void startPlay(String uri);


        /**
         * 停止播放
         */
        void stopPlay();

    }

}
