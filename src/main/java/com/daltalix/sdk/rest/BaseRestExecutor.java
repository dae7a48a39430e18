/*
 * Shared request pipeline for the REST executors. execute asks a subclass's openConnection for a
 * connection that is already configured and, where needed, written. It then reads the status code
 * and the whole reply as UTF-8 text into a RestResponse. Subclasses call applyRequestSettings
 * before sending anything, and getRequestBody to choose the encrypted or plain body. Failures
 * other than RemoteException are rewrapped as NetWorkDisAvailableException when the device reports
 * no network, otherwise as RemoteException, and the stream and connection are released in finally.
 */
package com.daltalix.sdk.rest;

import android.content.Context;

import com.daltalix.sdk.exception.NetWorkDisAvailableException;
import com.daltalix.sdk.exception.RemoteException;
import com.daltalix.sdk.logger.Logger;
import com.daltalix.sdk.utils.HardwareUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.Iterator;
import java.util.Map;

abstract class BaseRestExecutor implements RestExecutor {

    @Override
    public RestResponse execute(Context context, RestRequest request) {

        // These start as null so the finally block only closes what was actually opened before a
        // failure.
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        RestResponse restResponse = null;

        try {
            connection = this.openConnection(context, request);

            //得到返回数据
            int resultCode = connection.getResponseCode();
            // Non-2xx replies are read from the error stream, so the server's error body is still
            // returned with its status. If no error stream exists, reading fails and surfaces as
            // an exception.
            if (resultCode >= HttpURLConnection.HTTP_OK && resultCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                inputStream = connection.getInputStream();
            } else {
                inputStream = connection.getErrorStream();
            }

            // Reads until end of stream, so the whole body is held in memory before it is decoded.
            byte[] datas = readStreamBytes(inputStream);
            String resultString = new String(datas, "UTF-8");
            Logger.d("http request result: " + resultString);
            restResponse = new RestResponse(resultCode, resultString);
        } catch (RemoteException re) {
            throw re;
        } catch (Exception e) {
            // The network state is checked only after a failure, to pick the exception that
            // reports it; e.g. a timeout with no connection becomes NetWorkDisAvailableException.
            if (!HardwareUtils.isNetworkAvailable(context)) {
                throw new NetWorkDisAvailableException(e);
            } else {
                throw new RemoteException(e);
            }
        } finally {
            // A close failure here throws RemoteException, which replaces any exception already
            // propagating from the try block.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    throw new RemoteException(e);
                }
            }
            if (connection != null)
                connection.disconnect();
        }

        // Reached only when the try block completed, so the response is non-null here.
        return restResponse;
    }

    /**
     * Must run before any output is written or the response is read, since HttpURLConnection
     * rejects these settings once connected. Each request header is set with setRequestProperty,
     * replacing an earlier value for the same name.
     */
    protected void applyRequestSettings(HttpURLConnection connection, RestRequest request) throws ProtocolException {
        connection.setRequestMethod(request.getMethod());
        connection.setChunkedStreamingMode(0);    //0 表示使用默认分块大小
        connection.setReadTimeout(request.getReadTimeOut());
        connection.setConnectTimeout(request.getConnectTimeOut());
        Map<String, String> headers = request.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            Iterator<String> iterator = headers.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                connection.setRequestProperty(key, headers.get(key));
            }
        }
    }

    protected Object getRequestBody(RestRequest request) {
        // With no source key the request is plain and its unencrypted body is used; with a key the
        // encrypted wrapper body is used.
        return request.getSourceKey() == null ? request.getBodyUnEncrypt() : request.getBody();
    }

    protected abstract HttpURLConnection openConnection(Context context, RestRequest request) throws Exception;

    /**
     * Copies the stream through an 8 KB buffer into memory; read returns -1 at end of stream,
     * which ends the loop.
     */
    private byte[] readStreamBytes(InputStream inputStream) throws IOException {
        BufferedInputStream buffInput = new BufferedInputStream(inputStream);
        ByteArrayOutputStream result = new ByteArrayOutputStream();//内存流
        BufferedOutputStream buffOutput = new BufferedOutputStream(result);
        byte[] buff = new byte[8192];
        try {
            int len = -1;//定义一个数据接收标志
            //循环读取输入流，条件为：读取buffInput填充到buff 存储
            while ((len = buffInput.read(buff)) > 0) {
                buffOutput.write(buff, 0, len);
            }
            buffOutput.flush();//释放缓冲区
            return result.toByteArray();
        } finally {
            //关闭缓冲流--->关闭原始流 因为通过io包装流可以通过关闭包装流从而关闭被包装的原始流。
            buffOutput.close();
            // Closing buffInput also closes the wrapped stream, so the later close in execute acts
            // on a stream that is already closed.
            buffInput.close();
        }
    }
}
