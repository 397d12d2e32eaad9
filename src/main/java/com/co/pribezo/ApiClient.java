/*
 * Builds one Retrofit instance lazily, over an OkHttp client with 60-second connect, read and
 * write timeouts and Gson parsing. The static initialiser loads the native "phone" library and
 * stores retrofit() in baseUrl before getClient can run. getClient replaces that value with
 * retrofit1() on API 19, and does so only on its first call.
 */
package com.co.pribezo;

import android.os.Build;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * Builds one shared client on first use; after that, changes to baseUrl have no effect on it.
 */
public class ApiClient {
    public static Retrofit client;
    public static String baseUrl;

    public static Retrofit getClient() {
        if (client == null) {
            // Android 4.4 uses a different base URL from the native library
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                baseUrl=retrofit1();
            }
            // These timeouts apply to every call made through the shared client, so a silent
            // server can hold a request for up to a minute in each phase.
            final OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create());
            client = builder.build();
        }
        return client;
    }

    public static native String retrofit();
    public static native String retrofit1();

    static {
        // The library must load before retrofit() is called; if it is missing, class
        // initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("phone");
        baseUrl=retrofit();
    }
}
