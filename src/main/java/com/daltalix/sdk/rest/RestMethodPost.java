/*
 * Sends POST requests: after the common settings, the body is written before BaseRestExecutor
 * reads the reply. With no files, the body goes out as one UTF-8 JSON document. With files,
 * MultipartUtility writes a multipart/form-data stream holding the JSON body as a data field,
 * followed by one part per file.
 */
package com.daltalix.sdk.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.daltalix.sdk.exception.RemoteException;
import com.daltalix.sdk.logger.Logger;
import com.daltalix.sdk.rest.http.HttpClientManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Set;

class RestMethodPost extends BaseRestExecutor {

    @Override
    protected HttpURLConnection openConnection(Context context, RestRequest request) throws Exception {
        Logger.d("http post for: " + request.getUrl());
        HttpURLConnection connection = HttpClientManager.getHttpUrlConnection(context, request.getUrl());
        // Output must be enabled before the writers below call getOutputStream.
        connection.setDoOutput(true);
        super.applyRequestSettings(connection, request);

        if (request.getFiles() == null || request.getFiles().isEmpty()) {
            this.writeJsonBody(connection, request);
        } else {
            this.writeMultipartBody(connection, request);
        }
        return connection;
    }

    private void writeJsonBody(HttpURLConnection connection, RestRequest request) throws Exception {
        // A null body writes nothing, leaving the POST without content.
        Object body = super.getRequestBody(request);
        if (body == null)
            return;

        OutputStream output = null;
        try {
            output = connection.getOutputStream();
            String bodyString = new Gson().toJson(body);
            output.write(bodyString.getBytes(Charset.forName("UTF-8")));
            //刷新输入输出流
            output.flush();
        } finally {
            try {
                if (output != null)
                    output.close();
            } catch (IOException e) {
                // A close failure is reported as RemoteException and replaces any exception
                // already thrown while writing.
                throw new RemoteException(e);
            }
        }
    }

    private void writeMultipartBody(HttpURLConnection connection, RestRequest request) throws Exception {
        //multipart/form-data
        MultipartUtility multipartUtility = new MultipartUtility(connection);

        //body param
        Object body = super.getRequestBody(request);
        if (body != null) {
            String bodyString = new Gson().toJson(body);
            // The body travels as JSON text in a field named data, ahead of the files.
            multipartUtility.addFormField("data", bodyString);
        }

        //file param
        Set<String> keys = request.getFiles().keySet();
        // Each map key becomes the part's field name, and file parts are written in the map's
        // iteration order.
        for (String key : keys) {
            File file = request.getFiles().get(key);
            multipartUtility.addFilePart(key, file);
        }

        //upload完毕，将数据输出
        multipartUtility.finish();
    }

    /**
     * Writes multipart/form-data onto one connection. The constructor must run first, then any
     * fields and files, then finish once, which closes the stream.
     */
    public static class MultipartUtility {

        private static final String CRLF = "\r\n";

        private final String boundary;
        private HttpURLConnection connection;
        private OutputStream outputStream;
        private PrintWriter writer;
        private String charset = "UTF-8";

        public MultipartUtility(HttpURLConnection connection) throws IOException {
            // The boundary comes from the current time in milliseconds, so requests made in
            // different milliseconds get different boundaries.
            this.boundary = "===" + System.currentTimeMillis() + "===";

            this.connection = connection;
            this.connection.setUseCaches(false);
            this.connection.setDoInput(true);
            this.connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            this.outputStream = this.connection.getOutputStream();
            // Text goes through the writer and file bytes go straight to outputStream; each writer
            // step flushes before raw bytes follow, which keeps the two in order.
            this.writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
        }

        public void addFormField(String name, String value) {
            writer.append("--" + boundary).append(CRLF);
            writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append(CRLF);
            writer.append("Content-Type: text/plain; charset=" + charset).append(CRLF);
            writer.append(CRLF);
            writer.append(value).append(CRLF);
            writer.flush();
        }

        public void addFilePart(String fieldName, File uploadFile) throws IOException {
            String fileName = uploadFile.getName();
            writer.append("--" + boundary).append(CRLF);
            writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append(CRLF);
            writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(fileName)).append(CRLF);
            writer.append("Content-Transfer-Encoding: binary").append(CRLF);
            writer.append(CRLF);
            writer.flush();

            // File bytes are copied in 4 KB chunks, and the file stream is closed even if a read
            // or write fails.
            FileInputStream inputStream = new FileInputStream(uploadFile);
            try {
                byte[] buffer = new byte[4096];
                int bytesRead = -1;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
            } finally {
                inputStream.close();
            }

            // CRLF ends the file part before the next boundary line.
            writer.append(CRLF);
            writer.flush();
        }

        public void addHeaderField(String name, String value) {
            writer.append(name + ": " + value).append(CRLF);
            writer.flush();
        }

        public void finish() throws IOException {
            // Writes the closing boundary with its trailing --; closing the writer also closes the
            // connection's output stream, so no parts can follow.
            writer.append(CRLF).flush();
            writer.append("--" + boundary + "--").append(CRLF);
            writer.close();
        }
    }
}
