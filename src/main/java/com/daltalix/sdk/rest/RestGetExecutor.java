/*
 * Sends GET requests by turning the request body into a query string on the URL, then opening the
 * connection with the shared timeouts and headers. No body is written, and BaseRestExecutor reads
 * the reply.
 */
package com.daltalix.sdk.rest;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.daltalix.sdk.logger.Logger;
import com.daltalix.sdk.rest.http.HttpClientManager;
import com.daltalix.sdk.utils.CollectionUtils;
import com.daltalix.sdk.utils.GsonUtils;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

class RestGetExecutor extends BaseRestExecutor {

    @Override
    protected HttpURLConnection openConnection(Context context, RestRequest request) throws Exception {
        //拼装url
        String url = this.buildUrlWithQuery(request);
        Logger.d("http get for: " + url);

        //得到连接
        HttpURLConnection connection = HttpClientManager.getHttpUrlConnection(context, url);
        super.applyRequestSettings(connection, request);

        return connection;
    }

    private String buildUrlWithQuery(RestRequest request) throws Exception {
        // With a source key this is the encrypted wrapper object; otherwise it is the plain params
        // map or body object.
        Object body = super.getRequestBody(request);
        if (body == null)
            return request.getUrl();

        //得到键值对
        Map<String, Object> params;
        // A Map is used directly; any other object is converted to a map through Gson, so its
        // fields become query keys.
        if (body instanceof Map) {
            params = (Map<String, Object>) body;
        } else {
            params = GsonUtils.fromJson(body, new TypeToken<Map<String, Object>>() {
            });
        }
        // An empty map leaves the URL unchanged, so no lone ? is added.
        if(CollectionUtils.isEmpty(params))
            return request.getUrl();

        //拼装param在url后面
        StringBuilder sb = new StringBuilder();
        sb.append(request.getUrl());
        // Joins an existing query with & instead of starting a second ?.
        if (request.getUrl().contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        Set<String> keys = params.keySet();
        // Keys and values are URL-encoded as UTF-8. Null is written as "null" and
        // non-strings as JSON, e.g. {a:"x"} on "/p" gives "/p?a=x".
        for (String key : keys) {
            sb.append(URLEncoder.encode(key, "UTF-8"));
            sb.append("=");
            Object value = params.get(key);
            if (value == null) {
                sb.append(value);
            } else if (value instanceof String) {
                sb.append(URLEncoder.encode(value.toString(), "UTF-8"));
            } else {
                try {
                    sb.append(URLEncoder.encode(GsonUtils.toJson(value), "UTF-8"));
                } catch (Exception e) {
                    sb.append(URLEncoder.encode(value.toString(), "UTF-8"));
                }
            }
            sb.append("&");
        }
        String url = sb.toString();
        // Drops the separator left after the last pair.
        if (url.endsWith("&"))
            url = url.substring(0, url.length() - 1);
        return url;
    }

}
