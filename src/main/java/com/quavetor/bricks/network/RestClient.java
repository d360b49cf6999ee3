/*
 * Sends asynchronous requests through one shared OkHttp client whose connect, read and write
 * timeouts are each 40 seconds. Each request method adds a locale parameter: zh_CN when
 * LanguageUtils reports CN, en_US otherwise. A URL containing "http" is used as given; any other
 * URL gets the root domain put in front of it by getAbsoluteUrl. Results reach only the caller's
 * Callback.
 */
package com.quavetor.bricks.network;

import android.content.Context;
import android.util.Log;

import com.quavetor.bricks.utils.LanguageUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 当前类注释 : 网络请求核心类
 */
public class RestClient {

    /**
     * Not final because the static block replaces it with a copy built with the timeouts.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient();

    private static final String CN = "CN";
    private static final String LOCALE = "locale";
    private static final String ZH_CN = "zh_CN";
    private static final String EN_US = "en_US";
    private static final String MASK_Q = "?";
    private static final String MASK_A = "&";
    private static final String MASK_E = "=";
    private static final String IP_ADDRESS = "www.server.example";
    private static final String PROTOCOL = "https://";
    // 根域名
    public static final String BASE_URL = PROTOCOL + IP_ADDRESS;
    public static final String HTTP = "http";

    static {
        // 设置全局client
        okHttpClient = okHttpClient.newBuilder().connectTimeout(30 + 10, TimeUnit.SECONDS).readTimeout(30 + 10, TimeUnit.SECONDS).writeTimeout(30 + 10, TimeUnit.SECONDS).build();
    }

    /**
     * post请求
     */
    public static void okHttpPost(Context context, FormBody.Builder formBodyBuilder, String url, Callback callback) {
        // 获取语言
        String language = LanguageUtils.getLanguageInstace().currentLanguage().equals(CN) ? ZH_CN : EN_US;
        // Adds the field to the caller's own builder, so building from the same builder again
        // would send locale twice.
        FormBody formBody = formBodyBuilder.add(LOCALE, language).build();
        // 已是完整地址则直接使用，否则拼接根域名
        Request request = url.contains(HTTP) ? new Request.Builder()
                .url(url)
                .post(formBody)
                .build() : new Request.Builder()
                .url(getAbsoluteUrl(url))
                .post(formBody)
                .build();
        // enqueue returns at once, and the callback later runs on an OkHttp worker thread, not on
        // the caller's thread.
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * post请求
     */
    public static void okHttpPost(Context context, MultipartBody.Builder multipartBodyBuilder, String url, Callback callback) {
        String language = LanguageUtils.getLanguageInstace().currentLanguage().equals(CN) ? ZH_CN : EN_US;
        // Multipart bodies carry the locale as a form-data part rather than as a form field.
        MultipartBody formBody = multipartBodyBuilder.addFormDataPart(LOCALE, language).build();
        Request request = url.contains(HTTP) ? new Request.Builder()
                .url(url)
                .post(formBody)
                .build() : new Request.Builder()
                .url(getAbsoluteUrl(url))
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * get 请求
     */
    public static void okHttpGet(Context context, String url, Callback callback) {
        // 区分是否带有其他请求参数
        url = url.contains(MASK_Q) ? url + MASK_A : url + MASK_Q;
        // For example, "/mobile/listmodels?id=3" becomes "/mobile/listmodels?id=3&locale=en_US",
        // and "/mobile/bindprinter" becomes "/mobile/bindprinter?locale=zh_CN".
        url += LOCALE + MASK_E + (LanguageUtils.getLanguageInstace().currentLanguage().equals(CN) ? ZH_CN : EN_US);
        Request request = url.contains(HTTP) ? new Request.Builder()
                .url(url)
                .build() : new Request.Builder()
                .url(getAbsoluteUrl(url))
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 根据相对路径获取绝对路径
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        // 系统属性 bricks.server 可改根域名（无结尾斜杠），未设置时仍用 BASE_URL
        String baseUrl = System.getProperty("bricks.server", BASE_URL);
        // Logs the full address at info level on every relative request.
        Log.i("绝对路径", baseUrl + relativeUrl);
        return baseUrl + relativeUrl;
    }
}
