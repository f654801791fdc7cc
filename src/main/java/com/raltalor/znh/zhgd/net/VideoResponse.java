package com.raltalor.znh.zhgd.net;

/**
 * An uploaded video: its stored file and its duration.
 */
public class VideoResponse {
    private FastDfsVo fastDfsVo;
    /**
     * A primitive, so it reads 0 rather than null when never set.
     */
    private long duration;

    public FastDfsVo getFastDfsVo() {
        return fastDfsVo;
    }

    public long getDuration() {
        return duration;
    }

    public static class FastDfsVo {
        private String filename;

        public String getFilename() {
            return filename;
        }
    }
}
