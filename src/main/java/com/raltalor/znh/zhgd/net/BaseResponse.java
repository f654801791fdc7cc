/*
 * Holds the parsed answer of the version check. Every field has a getter and none has a setter, so
 * values come only from parsing.
 */
package com.raltalor.znh.zhgd.net;

/**
 * The version check's answer: {"status", "data": {"versionData": {"orders", "links", "remark",
 * "forcedUpdate"}}}; versionData is null when there is no newer version.
 */
public class BaseResponse {
    private boolean status;
    private DataDTO data;

    public boolean getStatus() {
        return status;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private VersionDataDTO versionData;

        public VersionDataDTO getVersionData() {
            return versionData;
        }

        public static class VersionDataDTO {
            /**
             * In the tests, orders 9 sits one above the versionCode 8 that the check request
             * sends, and leads to the update dialog.
             */
            private int orders;
            /**
             * Download link of the APK; the tests fetch it when the dialog's positive button is
             * tapped.
             */
            private String links;
            private String remark;
            /**
             * In the tests, 1 hides the dialog's negative button and makes back leave it open.
             */
            private int forcedUpdate;

            public int getOrders() {
                return orders;
            }

            public String getLinks() {
                return links;
            }

            public String getRemark() {
                return remark;
            }

            public int getForcedUpdate() {
                return forcedUpdate;
            }
        }
    }
}
