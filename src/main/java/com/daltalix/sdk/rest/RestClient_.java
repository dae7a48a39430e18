/*
 * Builds, sends and decodes the SDK's REST calls. It collects a device profile and a runtime
 * profile. It then either wraps headers and body in an AES-encrypted JSON payload inside a
 * FidoAssertion structure, with a random per-request key sealed by RSA, or builds a plain request
 * that carries the profiles as string headers. sendRequest picks a GET or POST executor by method
 * name, runs it and parses the reply as a JSON map. For a SUCCESS reply to an encrypted request it
 * decrypts the data field with the same key, which lives on the RestRequest until then and is
 * cleared afterwards.
 */
package com.daltalix.sdk.rest;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.daltalix.sdk.CoreLibConfig;
import com.daltalix.sdk.battery.BatteryManager;
import com.daltalix.sdk.exception.RemoteException;
import com.daltalix.sdk.logger.Logger;
import com.daltalix.sdk.utils.CollectionUtils;
import com.daltalix.sdk.utils.GsonUtils;
import com.daltalix.sdk.utils.HardwareUtils;
import com.daltalix.sdk.utils.ShellUtils;
import com.daltalix.sdk.utils.security.SecurityManager;
import com.daltalix.sdk.wifi.WifiInfo;
import com.daltalix.sdk.wifi.WifiManager;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Deprecated
class RestClient_ {

    private Context context;

    public RestClient_(Context context) {
        // Only the application context is kept, so this object never holds on to a shorter-lived
        // context passed in by the caller.
        this.context = context.getApplicationContext();
    }

    public Map<String, Object> clientProfile() {
        Map<String, Object> header = new HashMap<>();
        // One try covers every entry: the first failing lookup skips the remaining keys but keeps
        // those already added, and the partial map is returned.
        try {
            header.put("os", "android");
            String device = HardwareUtils.isTabletDevice(context) ? "pad" : "phone";
            header.put("device", device);
            // imei holds the filtered device fingerprint and liscense its MD5 hash, so both come
            // from the same value.
            header.put("imei", this.fingerprint(context));
            header.put("liscense", this.fingerprintMd5(context));
            header.put("osversion", Build.VERSION.RELEASE);
            header.put("battery", String.valueOf(BatteryManager.getLevel(context)));
            header.put("isRoot", ShellUtils.checkRootPermissionWithoutPrompt());
            header.put("name", HardwareUtils.getDeviceName());
        } catch (Exception e) {
            Logger.d("fail to with some client header", e);
        }
        return header;
    }

    public Map<String, Object> runtimeProfile() {
        Map<String, Object> header = new HashMap<>();
        try {
            WifiInfo info = WifiManager.getConnectInfo(context);
            // The wifi key is added only when a connection with a non-empty name is reported;
            // otherwise the map stays empty.
            if (info != null && !TextUtils.isEmpty(info.getName())) {
                header.put("wifi", info.getName());
            }
        } catch (Exception e) {
            Logger.d("fail to with some runtime header", e);
        }
        return header;
    }

    public Map<String, Object> profiles() {
        return combineProfiles(clientProfile(), runtimeProfile());
    }

    public Map<String, Object> combineProfiles(Map<String, Object> clientHeaders, Map<String, Object> runtimeHeaders) {
        // A null map is left out rather than stored as null, so the result has zero, one or two
        // keys.
        Map<String, Object> headers = new HashMap<>();
        if (clientHeaders != null)
            headers.put("Client-Profile", clientHeaders);
        if (runtimeHeaders != null)
            headers.put("Runtime-Profile", runtimeHeaders);
        return headers;
    }

    private String fingerprintMd5(Context context) {
        return SecurityManager.md5(this.fingerprint(context));
    }

    private String fingerprint(Context context) {
        return HardwareUtils.getDeviceFingerPrintFilter(context);
    }

    public RestRequest createRequest(Map<String, Object> headers, Object body, RestEncryptType encryptType) {
        // A null encryption type is the only way to get a plain request.
        return encryptType != null ?
                this.createEncryptedRequest(headers, body, encryptType) :
                this.createPlainRequest(headers, body);
    }

    private RestRequest createEncryptedRequest(Map<String, Object> headers, Object body, RestEncryptType encryptType) {
        //build credential
        RestRequest.Credential credential = new RestRequest.Credential();
        // Credential id and type are fixed values, and clientData is sent empty.
        credential.setId("2.0");
        credential.setType("FIDO");

        //build clientData
        RestRequest.ClientData clientData = new RestRequest.ClientData();

        //create sourceKey
        String sourceKey = this.generateSourceKey();

        //serialization object to json
        Map<String, Object> restObject = new HashMap<>();
        // Only non-empty headers and a non-null body are included; e.g. empty headers and body
        // {a:1} serialize as {"data":{"a":1}}.
        if (!CollectionUtils.isEmpty(headers))
            restObject.put("header", headers);
        if (body != null)
            restObject.put("data", body);
        String objectJson;
        try {
            objectJson = GsonUtils.toJson(restObject);
        } catch (Exception e) {
            throw new RemoteException(e);
        }

        String encryptByAes;
        try {
            // The AES key size follows encryptType here: 128 for AES_128 and 256 for any other
            // value. The ciphertext is then turned into Base64 text so it can sit in the JSON
            // body.
            byte[] objectBytes = SecurityManager.encryptByAes(sourceKey, objectJson, encryptType == RestEncryptType.AES_128 ? 128 : 256);
            encryptByAes = SecurityManager.encryptByBase64ToString(objectBytes);
        } catch (Exception e) {
            throw new RemoteException(e);
        }

        //build authenticatorData
        RestRequest.AuthenticatorData authenticatorData = new RestRequest.AuthenticatorData();
        authenticatorData.setData(encryptByAes);

        //build signature
        String encryptByBase64;
        try {
            // The per-request key is encrypted with the embedded RSA public key and sent
            // Base64-encoded as the signature key, so only the holder of the matching private key
            // can recover it.
            byte[] publickey = SecurityManager.encryptByRsa("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCy7wHRqK+irbU6NK7iJxkaDYaFgKL28IgBU4Tlpx7P0asKDsfs76q0zURs+0XpuyFAWPInQBA/J1fTWNjUXWxWduD1SGyHvn6VsCP2pMhvazttCFmaRk3sxj+6NSib1h7U82GH0aXcmt4WBfwW6P6NgluAeFKiBlus+4cZJ2wA3QIDAQAB",
                    sourceKey);
            encryptByBase64 = SecurityManager.encryptByBase64ToString(publickey);
        } catch (Throwable e) {
            throw new RemoteException(e);
        }
        RestRequest.Signature signature = new RestRequest.Signature();
        signature.setKey(encryptByBase64);

        //build FIDOAssertion
        RestRequest.FidoAssertion fidoAssertion = new RestRequest.FidoAssertion();
        fidoAssertion.setCredential(credential);
        fidoAssertion.setClientData(clientData);
        fidoAssertion.setAuthenticatorData(authenticatorData);
        fidoAssertion.setSignature(signature);

        //ready for parameter
        RestRequest.RestRequestBody jsonRequest = new RestRequest.RestRequestBody();
        jsonRequest.setFIDOAssertion(fidoAssertion);

        // Setting the source key both selects the encrypted body in getRequestBody and lets
        // decryptData reverse the reply later.
        RestRequest request = new RestRequest();
        request.setBody(jsonRequest);
        request.setSourceKey(sourceKey);
        return request;
    }

    private RestRequest createPlainRequest(Map<String, Object> headers, Object body) {
        // Header values become strings: null stays null, strings pass through, and other objects
        // become JSON, falling back to toString if serialization fails. For example, a
        // Client-Profile map becomes one JSON header value.
        Map<String, String> headerString = new HashMap<>();
        headerString.put("Content-Type", "application/json");
        headerString.put("Accept", "application/json");
        if (!CollectionUtils.isEmpty(headers)) {
            Iterator<String> iterator = headers.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = headers.get(key);
                if (value == null) {
                    headerString.put(key, null);
                } else if (value instanceof String) {
                    headerString.put(key, value.toString());
                } else {
                    try {
                        headerString.put(key, GsonUtils.toJson(value));
                    } catch (Exception e) {
                        headerString.put(key, value.toString());
                    }
                }
            }
        }

        RestRequest request = new RestRequest();
        request.setHeaders(headerString);
        request.setBodyUnEncrypt(body);
        return request;
    }

    private String generateSourceKey() {
        // len counts hex characters: 32 when the configured AES key length is 256, otherwise 16.
        // Half that many random bytes are drawn. %02x formats a negative byte as its unsigned
        // value, so each byte yields exactly two lowercase digits; e.g. 8 bytes give a
        // 16-character key.
        int len = (CoreLibConfig.AES_KEY_LEN == 256) ? 32 : 16;
        //随机生成的十六进制密钥
        byte[] randomBytes = new byte[len / 2];
        new SecureRandom().nextBytes(randomBytes);
        StringBuilder key = new StringBuilder(len);
        for (byte value : randomBytes) {
            key.append(String.format("%02x", value));
        }
        return key.toString();
    }

    private RestResponse executeRequest(RestRequest request) {
        RestExecutor executor = this.resolveExecutor(request.getMethod());
        return executor.execute(context, request);
    }

    /**
     * Matching is exact and case-sensitive. Any other method throws RemoteException, and a null
     * method throws NullPointerException from the switch.
     */
    private RestExecutor resolveExecutor(String requestMethod) {
        switch (requestMethod) {
            case "POST":
                // A new executor is made per call; the executors keep no fields between requests.
                return new RestMethodPost();
            case "GET":
                return new RestGetExecutor();
            default:
                throw new RemoteException("un supported http method: " + requestMethod);
        }
    }

    public Map<String, Object> sendRequest(RestRequest request) {
        RestResponse response = this.executeRequest(request);
        return this.parseResponse(request, response);
    }

    /**
     * The HTTP status is not consulted, so error bodies from non-2xx replies go through the same
     * parse. A body that is not JSON or lacks a code entry ends as RemoteException.
     */
    private Map<String, Object> parseResponse(RestRequest request, RestResponse response) {
        String body = response.getBody();

        Map<String, Object> jsonResult;
        try {
            jsonResult = GsonUtils.fromJson(body, new TypeToken<Map<String, Object>>() {
            });
            //success
            boolean isSuccess = TextUtils.equals(jsonResult.get("code").toString(), "SUCCESS");
            if (isSuccess)
                this.decryptData(jsonResult, request);
        } catch (Exception e) {
            throw new RemoteException(e);
        }

        return jsonResult;
    }

    private void decryptData(Map<String, Object> jsonResult, RestRequest request) {
        // Plain requests have no source key, so their data is returned unchanged.
        if (request.getSourceKey() == null)
            return;

        Object data = jsonResult.get("data");
        if (data == null)
            return;

        //decrypt data by aes and sourcekey
        try {
            // data is Base64 text of AES ciphertext. The decrypted string replaces it as text, not
            // as a parsed object, and the key size here comes from CoreLibConfig.AES_KEY_LEN.
            byte[] aesData = SecurityManager.decryptByBase64(data.toString());
            String decryptByAes = SecurityManager.toString(
                    SecurityManager.decryptByAes(request.getSourceKey(), aesData, CoreLibConfig.AES_KEY_LEN));
            jsonResult.put("data", decryptByAes);
        } catch (Exception e) {
            throw new RemoteException(e);
        } finally {
            // The key is cleared whether or not decryption succeeded, so a second parse of the
            // same request skips decryption.
            request.setSourceKey(null);
        }

    }
}
