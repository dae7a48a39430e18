/*
 * Fluent builder that gathers URL, method, headers, key-value params or a single body object,
 * timeouts and encryption type, then hands them to RestClient_ to build, send and parse the
 * request. Construction snapshots the client and runtime profiles once, so values such as battery
 * level or Wi-Fi name are those at with() time. paramHeaderClient and paramHeaderRuntime add to
 * those snapshots. request() builds a fresh RestRequest from the current state on each call, so
 * one builder can be changed and sent again.
 */
package com.daltalix.sdk.rest;

import android.content.Context;

import com.daltalix.sdk.CoreLibConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 发送http请求，使用REST风格
 */
public class RestClient {

    //http client profile info
    private Map<String, Object> clientHeaders;

    //http runtime profile info
    private Map<String, Object> runtimeHeaders;
    private String url;
    private String method = "POST";
    //http request header
    private Map<String, String> headers;
    //key-value param
    private Map<String, Object> params;
    //json-data param
    private Object body;
    //file-type param
    private Map<String, File> files;
    //custom-type param headers
    private Map<String, Object> extraHeaders;
    private int readTimeout = CoreLibConfig.HTTP_READ_TIMEOUT;
    private int connectTimeout = CoreLibConfig.HTTP_CONN_TIMEOUT;
    /**
     * Defaults to AES-128; passing null to encryptType makes RestClient_ build a plain,
     * unencrypted request.
     */
    private RestEncryptType encryptType = RestEncryptType.AES_128;
    private RestClient_ requestFactory;

    private Context context;

    private RestClient(Context context) {
        this.context = context;
        this.extraHeaders = new HashMap<>();
        this.params = new HashMap<>();
        this.files = new HashMap<>();
        this.headers = new HashMap<>();
        // Default JSON headers; header() with the same key replaces them.
        this.headers.put("Content-Type", "application/json");
        this.headers.put("Accept", "application/json");
        this.requestFactory = new RestClient_(context);
        // Profiles are gathered here, once per builder, before any setter can run.
        this.runtimeHeaders = requestFactory.runtimeProfile();
        this.clientHeaders = requestFactory.clientProfile();
    }

    public static RestClient with(Context context) {
        return new RestClient(context);
    }

    public RestClient url(String url) {
        this.url = url;
        return this;
    }

    public RestClient method(String method) {
        this.method = method;
        return this;
    }

    public RestClient header(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    public RestClient paramHeaderClient(String key, Object value) {
        this.clientHeaders.put(key, value);
        return this;
    }

    public RestClient paramHeaderRuntime(String key, Object value) {
        this.runtimeHeaders.put(key, value);
        return this;
    }

    public RestClient param(String key, Object value) {
        this.params.put(key, value);
        return this;
    }

    /**
     * A non-null object set here is sent in place of the key-value params, which resolveBody then
     * ignores.
     */
    public RestClient param(Object object) {
        this.body = object;
        return this;
    }

    public RestClient encryptType(RestEncryptType encryptType) {
        this.encryptType = encryptType;
        return this;
    }

    public RestClient connectTimeOut(int time) {
        this.connectTimeout = time;
        return this;
    }

    public RestClient readTimeOut(int time) {
        this.readTimeout = time;
        return this;
    }

    /**
     * Blocks the calling thread while HttpURLConnection sends the request, then returns the parsed
     * JSON map; failures surface as RemoteException or NetWorkDisAvailableException.
     */
    public Map<String, Object> request() {
        return this.requestFactory.sendRequest(this.buildRequest());
    }

    private RestRequest buildRequest() {
        // Profiles and body go into createRequest, which may encrypt them; the transport settings
        // below are then set on whichever request it returns.
        RestRequest request = requestFactory.createRequest(
                this.resolveHeaders(),
                this.resolveBody(),
                this.encryptType);
        request.setReadTimeOut(readTimeout);
        request.setConnectTimeOut(connectTimeout);
        request.setFiles(this.files);
        request.setHeaders(this.headers);
        request.setUrl(this.url);
        request.setMethod(this.method);
        return request;
    }

    private Object resolveBody() {
        return this.body == null ? this.params : this.body;
    }

    private Map<String, Object> resolveHeaders() {
        // A non-empty extraHeaders map replaces the profiles entirely; otherwise the two profile
        // maps are nested under Client-Profile and Runtime-Profile.
        return this.extraHeaders.isEmpty() ?
                requestFactory.combineProfiles(clientHeaders, runtimeHeaders) : this.extraHeaders;
    }
}
