/*
 * Carries the shared status and ad settings of a server reply, in public fields with one getter
 * each.
 */
package com.kr.jpfreeunse;

/**
 * The "summery" object of every server reply; the JSON keys are the field names.
 */
public class RepoSummery {
    /**
     * Callers test this with matches("success"), a regex that must equal the whole string.
     */
    public String result;
    public String acd_uid;
    /**
     * Boolean flags missing from a reply keep Java's default, false, so their ads stay off.
     */
    public boolean ad;
    public boolean ad_banner;
    public boolean ad_native;
    public boolean dev;
    public String admob_ad;
    public String admob_native;
    public String admob_banner;
    /**
     * An int missing from a reply stays 0.
     */
    public int alert_max_total;
    public String send;

    public String getResult() {
        return result;
    }

    public String getAcd_uid() {
        return acd_uid;
    }

    public boolean isAd() {
        return ad;
    }

    public boolean isAd_banner() {
        return ad_banner;
    }

    public boolean isAd_native() {
        return ad_native;
    }

    public boolean isDev() {
        return dev;
    }

    public String getAdmob_ad() {
        return admob_ad;
    }

    public String getAdmob_native() {
        return admob_native;
    }

    public String getAdmob_banner() {
        return admob_banner;
    }

    public int getAlert_max_total() {
        return alert_max_total;
    }

    public String getSend() {
        return send;
    }
}
