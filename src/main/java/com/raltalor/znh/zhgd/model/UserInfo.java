/*
 * Plain holder of the logged-in user's session, org and module values, filled through setters.
 * Only token, orgId, baseUrl, webBaseUrl and moduleIndexUrl have getters here.
 */
package com.raltalor.znh.zhgd.model;

/**
 * The logged-in user, saved as JSON under "userInfo".
 */
public class UserInfo {
    /**
     * In the tests, the token set by pushNativeWebView is the one the plugin channel returns for
     * getNativeToken.
     */
    private String token;
    private String chooseOrgId;
    private String orgId;
    private String orgLevelCode;
    private String orgShortName;
    private String baseUrl;
    /**
     * In the tests, the web screen opens this base followed by "/#" and moduleIndexUrl. A base
     * ending in /web with module /safety/index gives .../web/#/safety/index.
     */
    private String webBaseUrl;
    private String id;
    private String appName;
    private String appCode;
    private String iconPath;
    /**
     * The module path appended after "/#"; it may be empty when only the token and org id are
     * needed.
     */
    private String moduleIndexUrl;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setChooseOrgId(String chooseOrgId) {
        this.chooseOrgId = chooseOrgId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgLevelCode(String orgLevelCode) {
        this.orgLevelCode = orgLevelCode;
    }

    public void setOrgShortName(String orgShortName) {
        this.orgShortName = orgShortName;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getWebBaseUrl() {
        return webBaseUrl;
    }

    public void setWebBaseUrl(String webBaseUrl) {
        this.webBaseUrl = webBaseUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getModuleIndexUrl() {
        return moduleIndexUrl;
    }

    public void setModuleIndexUrl(String moduleIndexUrl) {
        this.moduleIndexUrl = moduleIndexUrl;
    }
}
