package com.co.pribezo;

import android.os.Build;

import d.d0;

import f.u;

import java.util.concurrent.TimeUnit;

/**
 * Builds one shared client on first use; after that, changes to baseUrl have no effect on it.
 */
public class x {
    public static u client;
    public static String baseUrl;

    public static u getClient() {
        if (client == null) {
            // Android 4.4 uses a different base URL from the native library
            if (Build.VERSION.SDK_INT == 19){
                baseUrl=retrofit1();
            }
            final d0 okHttpClient = new d0().t()
                    .a(60, TimeUnit.SECONDS)
                    .b(60, TimeUnit.SECONDS)
                    .c(60, TimeUnit.SECONDS)
                    .a();
            u.b_2 builder = new u.b_2()
                    .a(baseUrl)
                    .a(okHttpClient)
                    .a(f.z.a.a_2.a());
            client = builder.a();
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
