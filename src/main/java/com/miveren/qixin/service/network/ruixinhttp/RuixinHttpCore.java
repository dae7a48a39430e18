/*
 * Owns one OkHttpClient, and every RuixinHttp request made from this instance derives its client
 * from it. It also hands out RuixinHttp and Connection builders bound to this core. The client is
 * built once in the constructor from HttpClientModle.httpsModle(), with a Stetho network
 * interceptor and a dispatcher capped at 30 concurrent requests.
 */
package com.miveren.qixin.service.network.ruixinhttp;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.miveren.qixin.service.network.Restful2.Connection;
import com.miveren.qixin.service.network.http.okhttpwrapper.HttpClientModle;
import com.miveren.rfutils.utils.LogUtils;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class RuixinHttpCore {

    private static final String TAG = "HTTP_LOG";

    private final OkHttpClient mOkHttpClient;

    public RuixinHttpCore() {

        Dispatcher dispatcher = new Dispatcher();
        // Clients derived with newBuilder share this dispatcher, so the cap of 30 in-flight calls
        // covers all of them together.
        dispatcher.setMaxRequests(30);

        this.mOkHttpClient = HttpClientModle.httpsModle()
                .addNetworkInterceptor(new StethoInterceptor())
                .dispatcher(dispatcher)
                .build();

        LogUtils.d(TAG, "create RuixinHttpCore");
    }

    public RuixinHttp.RuixinHttpBuilder requestCreate() {
        return RuixinHttp.RuixinHttpBuilder.newRuixinHttp(this);
    }

    public Connection.ConnectionBuilder connectionRequestCreate() {
        return Connection.ConnectionBuilder.aConnection(this);
    }

    public OkHttpClient client() {
        return this.mOkHttpClient;
    }
}
