/*
 * Mutable bean that collects one HTTP call through setters. Its nested classes give the encrypted
 * body its JSON shape: FIDOAssertion holds credential, clientData, authenticatorData and
 * signature. With default Gson, field names become JSON keys, so renaming a field here changes the
 * wire format. No field has a default value, so the object references are null and the timeouts
 * are 0 until set.
 */
package com.daltalix.sdk.rest;

import java.io.File;
import java.util.Map;

/**
 * 一次 http 请求的全部内容。加密请求发送 body（FIDO 包装），明文请求发送 bodyUnEncrypt；
 * sourceKey 不为空表示加密请求，同时用于解密回包中的 data
 */
public class RestRequest {

    /**
     * Full request URL, including scheme and host.
     */
    private String url;
    /**
     * HTTP method name as a string.
     */
    private String method;
    /**
     * Extra request headers, name to value.
     */
    private Map<String, String> headers;
    private RestRequestBody body;
    /**
     * Untyped so that a String or any object can be passed. GsonUtils.toJson sends a String
     * unchanged and serializes anything else.
     */
    private Object bodyUnEncrypt;
    /**
     * Files to upload, keyed by String.
     */
    private Map<String, File> files;
    /**
     * Plain key text. SecurityManager's AES helpers zero-pad or truncate its UTF-8 bytes to the
     * key length.
     */
    private String sourceKey;
    /**
     * Per-request connect timeout; HttpClientManager's note says the executor sets it over the
     * connection default.
     */
    private int connectTimeOut;
    /**
     * Per-request read timeout, set over the connection default in the same way.
     */
    private int readTimeOut;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public RestRequestBody getBody() {
        return body;
    }

    public void setBody(RestRequestBody body) {
        this.body = body;
    }

    public Object getBodyUnEncrypt() {
        return bodyUnEncrypt;
    }

    public void setBodyUnEncrypt(Object bodyUnEncrypt) {
        this.bodyUnEncrypt = bodyUnEncrypt;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public void setFiles(Map<String, File> files) {
        this.files = files;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public void setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    /**
     * 加密请求体：{"FIDOAssertion":{...}}
     */
    public static class RestRequestBody {
        /**
         * Upper-case field name so that the serialized key is exactly "FIDOAssertion".
         */
        private FidoAssertion FIDOAssertion;

        public FidoAssertion getFIDOAssertion() {
            return FIDOAssertion;
        }

        public void setFIDOAssertion(FidoAssertion FIDOAssertion) {
            this.FIDOAssertion = FIDOAssertion;
        }
    }

    /**
     * The four parts of the encrypted envelope. clientData is sent empty, authenticatorData
     * carries the AES ciphertext and signature carries the wrapped key.
     */
    public static class FidoAssertion {
        private Credential credential;
        private ClientData clientData;
        private AuthenticatorData authenticatorData;
        private Signature signature;

        public Credential getCredential() {
            return credential;
        }

        public void setCredential(Credential credential) {
            this.credential = credential;
        }

        public ClientData getClientData() {
            return clientData;
        }

        public void setClientData(ClientData clientData) {
            this.clientData = clientData;
        }

        public AuthenticatorData getAuthenticatorData() {
            return authenticatorData;
        }

        public void setAuthenticatorData(AuthenticatorData authenticatorData) {
            this.authenticatorData = authenticatorData;
        }

        public Signature getSignature() {
            return signature;
        }

        public void setSignature(Signature signature) {
            this.signature = signature;
        }
    }

    /**
     * 协议版本及类型，如 id "2.0"、type "FIDO"
     */
    public static class Credential {
        private String id;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * 客户端数据，当前不携带内容，序列化为 {}
     */
    public static class ClientData {
    }

    /**
     * AES 加密后再 Base64 的 {"header":..,"data":..}
     */
    public static class AuthenticatorData {
        /**
         * Base64 text with no line breaks when produced by
         * SecurityManager.encryptByBase64ToString.
         */
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * 用 RSA 公钥加密后再 Base64 的 sourceKey
     */
    public static class Signature {
        /**
         * Base64 text of the RSA ciphertext, decoded by the receiver before use.
         */
        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
