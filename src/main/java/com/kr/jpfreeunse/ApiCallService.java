/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface that DsRetrofit turns into a
 * working client whose base URL is Config.URL followed by Config.URL_XML. Every path here is
 * relative, so app, for example, resolves to that base plus "app.php", with the package name added
 * as the "package" query parameter. Each method only builds a Call, and nothing is sent until the
 * caller executes or enqueues it. The Gson converter maps the JSON reply onto the Repo type named
 * in the return type.
 */
package com.kr.jpfreeunse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiCallService {
    /**
     * The reply is parsed as Repo.Summery, the same model used by dev_log and the three gcm calls.
     */
    @GET(Config.URL_APP)
    Call<Repo.Summery>
    app(
            @Query("package") String packageName
    );

    /**
     * The banner and list endpoints both return Repo.ListDev, so one parsing model serves both.
     */
    @GET(Config.URL_DEV_BANNER)
    Call<Repo.ListDev>
    dev_banner(
            @Query("package") String packageName
    );

    @GET(Config.URL_DEV_LIST)
    Call<Repo.ListDev>
    dev_list(
            @Query("package") String packageName
    );

    /**
     * Both values go into the query string of a GET, so they appear in the request URL.
     */
    @GET(Config.URL_DEV_LOG)
    Call<Repo.Summery>
    dev_log(
            @Query("package") String packageName,
            @Query("acd_uid") String acd_uid
    );

    // 모든 기기의 정보를 서버와 동기화
    @FormUrlEncoded
    @POST(Config.URL_GCM)
    Call<Repo.Summery>
    gcm(
            @Field("acd_uid") String acd_uid,
            @Field("android_id") String android_id,
            @Field("reg_id") String reg_id,
            @Field("old_reg_id") String old_reg_id,
            @Field("send") String send,
            @Field("type") String type
    );

    // 기기의 기존 정보 가져오기
    @GET(Config.URL_GCM_CHECK)
    Call<Repo.Summery>
    gcm_check(
            @Query("android_id") String android_id,
            @Query("reg_id") String reg_id
    );

    // 기기의 기존 알림 상태를 서버에 전송
    @GET(Config.URL_GCM_UPDATE)
    Call<Repo.Summery>
    gcm_update(
            @Query("android_id") String android_id,
            @Query("reg_id") String reg_id,
            @Query("send") String send
    );

    /**
     * Takes the same six query parameters, keyed by Config constants, as json_month, json_partner,
     * json_today and json_total. Only the endpoint and the Repo result type differ, so a change to
     * one parameter list usually applies to all five.
     */
    @GET(Config.URL_JSON_JUGAN)
    Call<Repo.JsonJugan>
    json_jugan(
            @Query(Config.ISSAJU) String issaju,
            @Query(Config.SEX) String sex,
            @Query(Config.DAL) String dal,
            @Query(Config.SCD_UID) String scd_uid,
            @Query(Config.MONTH) String month,
            @Query(Config.DAY) String day
    );

    // 토정비결 정보 가져오기
    @GET(Config.URL_JSON_TOJONG)
    Call<Repo.JsonTojong>
    json_month(
            @Query(Config.ISSAJU) String issaju,
            @Query(Config.SEX) String sex,
            @Query(Config.DAL) String dal,
            @Query(Config.SCD_UID) String scd_uid,
            @Query(Config.MONTH) String month,
            @Query(Config.DAY) String day
    );

    // 로또 정보 가져오기
    @GET(Config.URL_JSON_LOTTO)
    Call<Repo.JsonLotto>
    json_partner(
            @Query(Config.ISSAJU) String issaju,
            @Query(Config.SEX) String sex,
            @Query(Config.DAL) String dal,
            @Query(Config.SCD_UID) String scd_uid,
            @Query(Config.MONTH) String month,
            @Query(Config.DAY) String day
    );

    // 시 정보 가져오기
    @GET(Config.URL_JSON_SI_CODE)
    Call<Repo.JsonSiCode> json_si_code();

    // 오늘 정보 가져오기
    @GET(Config.URL_JSON_TODAY)
    Call<Repo.JsonToday>
    json_today(
            @Query(Config.ISSAJU) String issaju,
            @Query(Config.SEX) String sex,
            @Query(Config.DAL) String dal,
            @Query(Config.SCD_UID) String scd_uid,
            @Query(Config.MONTH) String month,
            @Query(Config.DAY) String day
    );

    // 토탈 정보 가져오기
    @GET(Config.URL_JSON_LIFE)
    Call<Repo.JsonLife>
    json_total(
            @Query(Config.ISSAJU) String issaju,
            @Query(Config.SEX) String sex,
            @Query(Config.DAL) String dal,
            @Query(Config.SCD_UID) String scd_uid,
            @Query(Config.MONTH) String month,
            @Query(Config.DAY) String day
    );
}
