/*
 * Groups a null-or-empty string test and a Gson dump of a Retrofit reply body, plus a shared
 * instance created on demand.
 */
package com.kr.jpfreeunse;

import android.content.Context;

import com.google.gson.Gson;

import retrofit2.Response;

public class DsObjectUtils {

    private static DsObjectUtils mInstance;

    /**
     * The context is not used; the first call creates the instance and later calls return the same
     * one.
     */
    public static DsObjectUtils getInstance(Context context) {
        if (mInstance == null)
            mInstance = new DsObjectUtils();

        return mInstance;
    }

    // null 또는 빈 문자열
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    // 서버 응답 내용을 JSON 문자열로 (로그용)
    public static String getJson(Response<?> response) {
        // A reply with no body serializes to the text "null".
        return new Gson().toJson(response.body());
    }
}
