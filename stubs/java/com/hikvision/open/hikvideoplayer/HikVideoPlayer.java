// Stand-in for the Hikvision player (a device-side player, not served): it decodes nothing. A live
// preview starts for a well-formed stream url (a scheme and a host) and fails with a non-zero
// error otherwise; pause and resume succeed only while playing or paused.
package com.hikvision.open.hikvideoplayer;

import android.graphics.SurfaceTexture;
import android.net.Uri;

public class HikVideoPlayer {
    private static final int ERROR_BAD_URL = 0x1001;
    private boolean playing;
    private boolean paused;
    private int lastError;

    public void setHardDecodePlay(boolean hardDecode) {
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
    }

    public boolean startRealPlay(String url, HikVideoPlayerCallback callback) {
        Uri uri = Uri.parse(url);
        playing = uri.getScheme() != null && uri.getHost() != null;
        paused = false;
        lastError = playing ? 0 : ERROR_BAD_URL;
        return playing;
    }

    public boolean pause() {
        if (!playing || paused) {
            return false;
        }
        paused = true;
        return true;
    }

    public boolean resume() {
        if (!paused) {
            return false;
        }
        paused = false;
        return true;
    }

    public void stopPlay() {
        playing = false;
        paused = false;
    }

    public int getLastError() {
        return lastError;
    }
}
