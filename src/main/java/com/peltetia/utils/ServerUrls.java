/*
 * Builds every server address the app requests by appending fixed paths to one base URL. The base
 * is chosen once, when the class loads, by setting: the peltetia.server system property, else an
 * http address from peltetia.host, else the built-in address. Some paths end in an open query
 * parameter that the caller must complete.
 */
package com.peltetia.utils;

/**
 * Description: 请求地址工具类
 */
public final class ServerUrls {

    /**
     * Read once at class load; the default applies only while peltetia.host is unset.
     */
    public static String ServerIp = System.getProperty("peltetia.host", "203.0.113.27");
    /**
     * Fixed at class load, so properties set later do not move the addresses built on baseUrl.
     */
    public static String baseUrl = setting("https://api27.phoneservice.example");

    /**
     * Setting that points every address at this machine: the system property peltetia.server
     * (a base URL, set by the server stand-in when it starts), else peltetia.host (an address,
     * http on port 80); with neither, the address given.
     */
    static String setting(String address) {
        String server = System.getProperty("peltetia.server");
        if (server == null && System.getProperty("peltetia.host") != null) {
            server = "http://" + System.getProperty("peltetia.host");
        }
        return server != null ? server : address;
    }

    /**
     * Same address as getMemberUrl.
     */
    public static final String getApiUrl() {
        return getMemberUrl();
    }

    public static final String getMemberUrl() {
        return baseUrl + "/mobilem/app/PelteTia/Member/";
    }

    public static final String getSysTemUrl() {
        return baseUrl + "/mobilem/app/PelteTia/SysTem/";
    }

    public static final String getRechargeUrl() {
        return baseUrl + "/mobilem/app/PelteTia/Recharge/";
    }

    public static final String getSysErrorUrl() {
        // Ends with "text=", so the caller appends the URL-encoded report, as CrashReportTask
        // does.
        return baseUrl + "/mobilem/app/PelteTia/SysError/?act=sys_err&text=";
    }

    /**
     * Returns the same string as getSysTemUrl.
     */
    public static final String getSysTemApiUrl() {
        return baseUrl + "/mobilem/app/PelteTia/SysTem/";
    }

    public static final String getCallUrl() {
        // Not built on baseUrl and read at every call; when an override is set it returns that
        // base alone, with no path.
        return setting("http://call.phoneservice.example");
    }

    public static final String getHelpPageUrl() {
        return baseUrl + "/mobilem/app/PelteTia/Page/help.html";
    }

    public static final String getStopRechargeUrl() {
        return baseUrl + "/mobilem/app/PelteTia/Recharge/stop.php";
    }

    public static final String getDialBackUrl() {
        return baseUrl + "/mobilem/app/PelteTia/DialBack/";
    }

    public static final String getStartCallUrl() {
        return baseUrl + "/mobilem/app/PelteTia/DialDirectly/StartCall.php";
    }

    public static final String getCheckNetworkUrl() {
        return baseUrl + "/mobilem/app/PelteTia/DialDirectly/checknetwork.php";
    }

    public static final String getCheckAllServerUrl() {
        return baseUrl + "/mobilem/app/PelteTia/DialDirectly/checkAllServer.php";
    }

    public static final String getAgreementUrl() {
        return baseUrl + "/mobilem/app/PelteTia/Page/agreement.html";
    }

    public static final String getShareUrl() {
        return baseUrl + "/mobilem/app/app_v3/Share/index.html";
    }

    public static final String getUserGuideUrl() {
        return baseUrl + "/mobilem/app/PelteTia/Page/userguide.html";
    }

    // 发现页接口
    public static final String getDiscoverUrl() {
        // Ends with "sign=", so the caller appends the sign value.
        return baseUrl + "/mobilem/app/concise_plug/Discover/?sign=";

    }

    // 获取一事信息接口
    public static final String getOneInfoUrl() {
        return baseUrl + "/mobilem/app/concise_plug/Discover/getone.php?act=one_info";

    }

    // 获取一图地址
    public static final String getAtlasUrl() {
        // Ends with "id=", so the caller appends the atlas id.
        return baseUrl + "/mobilem/app/concise_plug/Discover/getone.php?act=GET_atlas&id=";

    }

    // 获取单张图片地址
    public static final String getOnePicUrl() {
        // Ends with "id=", so the caller appends the picture id.
        return baseUrl + "/mobilem/app/concise_plug/Discover/getone.php?act=GET_onepic&id=";

    }

}
