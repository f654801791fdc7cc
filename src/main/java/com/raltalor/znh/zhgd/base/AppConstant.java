package com.raltalor.znh.zhgd.base;

/**
 * The backend's addresses. Settings: a run or test points them at its own server before
 * MainActivity starts or a file is uploaded.
 */
public class AppConstant {
    public static String UpdateUrl = "https://203.0.113.82:1443/yl-app/";
    /**
     * Built once from UpdateUrl at class load; a later change to UpdateUrl does not reach it.
     */
    public static String UploadUrl = UpdateUrl + "api/rccd/special/work/file/upload";
}
