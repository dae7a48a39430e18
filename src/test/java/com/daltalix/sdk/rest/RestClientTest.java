/*
 * Tests RestClient_ and RestClient against a local HttpServer on a free port. The first test
 * checks how an AES_128 request carries its body inside FIDO assertion fields, that a plain
 * request keeps its body and header as given, and that only a SUCCESS reply's data is decrypted
 * with the request's key. The second checks that a 201 reply is read like a 200 one.
 */
package com.daltalix.sdk.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daltalix.sdk.utils.security.SecurityManager;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * RestClient_'s sealed requests as far as the client goes: the body opens with the request's key,
 * and a SUCCESS reply's data is opened with the same key. The key itself travels sealed with a
 * public key whose private half no stand-in has, so the answering peer here is handed the key.
 */
public class RestClientTest extends AppTestCase {

    /**
     * Produces the Base64 AES-128 form that a sealed reply's data field carries, which the client
     * is expected to open.
     */
    private static String seal(String key, String text) throws Exception {
        return SecurityManager.encryptByBase64ToString(SecurityManager.encryptByAes(key, text, 128));
    }

    @Test
    public void sealedBodyAndReplyOpenWithTheRequestKey() throws Exception {
        RestClient_ factory = new RestClient_(RuixinApp.getContext());
        Map<String, Object> body = Collections.singletonMap("newPwd", "Ln@654321");
        RestRequest request = factory.createRequest(factory.profiles(), body, RestEncryptType.AES_128);
        String key = request.getSourceKey();
        // The per-request key is 16 lowercase hex characters.
        assertTrue(key.matches("[0-9a-f]{16}"));
        RestRequest.FidoAssertion fido = request.getBody().getFIDOAssertion();
        assertEquals("2.0 FIDO", fido.getCredential().getId() + " " + fido.getCredential().getType());
        // Decrypting the authenticator data with the request key must give JSON holding both the
        // data and the Client-Profile header.
        JSONObject opened = new JSONObject(SecurityManager.toString(SecurityManager.decryptByAes(key,
                SecurityManager.decryptByBase64(fido.getAuthenticatorData().getData()), 128)));
        assertEquals("Ln@654321", opened.getJSONObject("data").getString("newPwd"));
        assertEquals("android", opened.getJSONObject("header").getJSONObject("Client-Profile").getString("os"));
        // The signature field holds the sealed key, which is 128 bytes after Base64 decoding.
        assertEquals(128, SecurityManager.decryptByBase64(fido.getSignature().getKey()).length);

        RestRequest plain = factory.createRequest(factory.profiles(), body, null);
        assertNull(plain.getSourceKey());
        assertSame(body, plain.getBodyUnEncrypt());
        assertTrue(plain.getHeaders().get("Client-Profile").contains("\"os\":\"android\""));

        // A one-element array lets the handler lambda read each reply set later in the test, since
        // a local variable it captures must be effectively final.
        String[] reply = new String[1];
        // Port 0 lets the system pick a free port, read back later through getAddress.
        HttpServer peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        peer.createContext("/", exchange -> {
            byte[] bytes = reply[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        peer.start();
        try {
            String url = "http://127.0.0.1:" + peer.getAddress().getPort() + "/pwd";
            for (RestRequest r : new RestRequest[]{request, plain}) {
                r.setUrl(url);
                r.setMethod("POST");
                r.setConnectTimeOut(5000);
                r.setReadTimeOut(5000);
            }
            reply[0] = "{\"code\":\"SUCCESS\",\"data\":\"" + seal(key, "{\"result\":\"ok\"}") + "\"}";
            assertEquals("{\"result\":\"ok\"}", factory.sendRequest(request).get("data"));
            // Once a SUCCESS reply is opened, the request no longer holds its key, while the local
            // key variable still has it for the next seal.
            assertNull(request.getSourceKey());
            // a failure, and a plain request, keep the data as sent
            reply[0] = "{\"code\":\"FAIL\",\"data\":\"" + seal(key, "x") + "\"}";
            RestRequest again = factory.createRequest(null, body, RestEncryptType.AES_128);
            again.setUrl(url);
            again.setMethod("POST");
            // FAIL data is returned unchanged; this comparison needs seal to give the same string
            // each time for the same key and text.
            assertEquals(seal(key, "x"), factory.sendRequest(again).get("data"));
            reply[0] = "{\"code\":\"SUCCESS\",\"data\":\"as sent\"}";
            assertEquals("as sent", factory.sendRequest(plain).get("data"));
        } finally {
            peer.stop(0);
        }
    }

    @Test
    public void aCreatedReplyIsReadAsData() throws Exception {
        HttpServer peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        peer.createContext("/", exchange -> {
            byte[] bytes = "{\"code\":\"SUCCESS\",\"data\":\"created\"}".getBytes(StandardCharsets.UTF_8);
            // A 201 status with a SUCCESS body must still yield the data map.
            exchange.sendResponseHeaders(201, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        peer.start();
        try {
            Map<String, Object> result = RestClient.with(RuixinApp.getContext())
                    .url("http://127.0.0.1:" + peer.getAddress().getPort() + "/pwd")
                    .encryptType(null).param("newPwd", "Ln@654321").request();
            assertEquals("created", result.get("data"));
        } finally {
            peer.stop(0);
        }
    }
}
