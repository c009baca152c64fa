/*
 * Holds app-wide constants and mutable static settings: request parameter names, preference keys,
 * relative server paths and ad unit ids. DsRetrofit and DownActivity join the relative paths onto
 * URL and URL_XML, so changing either prefix moves every request. URL is read from the
 * "jpfreeunse.url" system property when that property is set.
 */
package com.kr.jpfreeunse;

import android.content.Context;

public class Config {
    /**
     * These flags are static and mutable, so every reader in the process sees the same value, and
     * it lasts only as long as the process.
     */
    static public boolean isAd;
    static public boolean isNative;
    static public boolean isBanner;
    static public boolean DEBUG = false;
    static public boolean isDev = false;

    /**
     * ApiCallService uses several of these names as literal query keys, so renaming one changes
     * the request the server receives.
     */
    public static final String ANDROID_ID = "android_id";
    public static final String SCD_WHICH = "scd_which";
    public static final String SCD_UID = "scd_uid";
    public static final String SCD_DATA = "scd_data";
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String DAY = "day";
    public static final String ISSAJU = "issaju";
    public static final String SEX = "sex";
    public static final String DAL = "dal";
    public static final String TOKEN = "token";

    public static final String PREFERENCE_NEW = "2018";

    public static final String PREFERENCE_ALERT_TOTAL = "preference_alert_total";
    public static final String PREFERENCE_CHANNELID = "preference_channelid";
    /**
     * Not final, unlike the keys above, so code can change this limit at run time.
     */
    public static       int    ALERT_MAX_TOTAL        = 10;


    // 운세 및 타이틀 데이터 전송 주소
    public static final String   URL      = System.getProperty("jpfreeunse.url", "http://fortune-api.example/app/");
    // 광고 및 디버깅 데이터 전송
    public static final String URL_APP           = "app.php";
    public static final String URL_DEV_BANNER    = "jp_dev_banner.php";
    public static final String URL_DEV_LIST      = "jp_dev_list.php";
    public static final String URL_DEV_LOG      = "jp_dev_log.php";


    // 운세 및 타이틀 주소
    public static final String   URL_XML         = "unse/";

    public static final String URL_GCM         = "gcm.php";
    public static final String URL_GCM_CHECK   = "gcm_check.php";
    public static final String URL_GCM_UPDATE     = "gcm_update.php";

    public static final String URL_AGREE     = "https://docs.google.com/document/d/1thrBGc71kcTbduI5KwpgWEpuO5pY91lBae-m2nfE9Nw";

    /**
     * Non-final default id; code can overwrite it at run time.
     */
    public static String ACD_UID = "2";
    /**
     * DownActivity builds the download page address as URL + URL_XML + this value.
     */
    public static final String URL_DOWN          = "down.php";
    public static final String URL_JSON_SI_CODE     = "jp_json_si_code.php";
    public static final String URL_JSON_LIFE     = "jp_json_life.php";
    public static final String URL_JSON_TODAY    = "jp_json_today.php";
    public static final String URL_JSON_JUGAN    = "jp_json_jugan.php";
    public static final String URL_JSON_TOJONG   = "jp_json_tojong.php";
    public static final String URL_JSON_LOTTO    = "json_lotto.php";

    /**
     * The ad unit ids start empty and are non-final, so any real id has to be assigned at run
     * time.
     */
    public static String ADMOB_AD        = "";
    public static String ADMOB_NATIVE    = "";
    public static String ADMOB_BANNER    = "";

    /**
     * Unlike every other member here, this is an instance field, so it exists only on a Config
     * object and not on the class.
     */
    public Context mContext;

}
