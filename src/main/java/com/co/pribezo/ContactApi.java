/*
 * Declares the two form-encoded POST calls that go out through ApiClient's Retrofit; Gson parses
 * each answer into a Contact_Data.
 */
package com.co.pribezo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app server's endpoints, relative to ApiClient's base url.
 */
public interface ContactApi {
    /**
     * Each argument becomes a form field named by its annotation, so the int page is sent as its
     * decimal text.
     */
    @FormUrlEncoded
    @POST("search")
    Call<Contact_Data> searchAll(@Field("search") String nameOrPhone, @Field("is_name") String isName,
                                 @Field("page") int page, @Field("imei") String imei,
                                 @Field("phone") String phoneNumber);

    @FormUrlEncoded
    @POST("report")
    Call<Contact_Data> sendReport(@Field("number") String number, @Field("name") String name);
}
