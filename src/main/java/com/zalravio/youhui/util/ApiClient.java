/*
 * Builds the shared Retrofit lazily on the first call, under the class lock, then reuses it. Its
 * OkHttp interceptor rewrites request URLs, and its converters handle fastjson bodies and RxJava 2
 * return types.
 */
package com.zalravio.youhui.util;

import android.text.TextUtils;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The one Retrofit of the app, on the shop API root (system property "youhui.api" overrides it).
 * Every request carries the logged-in user's id as appOpenId unless it already names one.
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            String userId = ShopUtils.getUserId();
                            // The user id is read on every request, so a login after the client
                            // was built still takes effect. An empty id, or an appOpenId already
                            // in the query, leaves the request unchanged. With id abc, for
                            // example, /favItems becomes /favItems?appOpenId=abc.
                            if (!TextUtils.isEmpty(userId) && request.url().queryParameter("appOpenId") == null) {
                                HttpUrl url = request.url().newBuilder().addQueryParameter("appOpenId", userId).build();
                                request = request.newBuilder().url(url).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
            // The base URL is fixed at the first build; setting the system property afterwards has
            // no effect.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("youhui.api", "http://app.example/app/v2/"))
                    .client(client)
                    .addConverterFactory(new Retrofit2ConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
