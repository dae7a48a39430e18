/*
 * Checks the signed form that RuixinHttp.buildFormParam builds, and how RuixinHttpCore's request
 * builder reports requests that cannot be sent or read. The first test logs in so the form carries
 * the session token, recomputes the sign with a local MD5 helper, and then posts a real action.
 * The second test covers an action with no route, a missing request_data, a reply outside the
 * response envelope, and a session the server rejects.
 */
package com.miveren.qixin.service.network.ruixinhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.service.network.httpprotocol.RequestMethodRouter;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/** The form every RuixinHttp action is posted with, and what a request gets that can't be sent or read. */
public class RuixinHttpTest extends AppTestCase {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes. BigInteger(1, ...) reads the digest as positive, and
     * %032x puts back the leading zeros BigInteger drops, so a digest starting with byte 0x0f
     * gives "0f…" and not "f…".
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void formIsSignedWithTheSessionAndTheServerAnswersTheAction() throws Exception {
        // The login stores the session that buildFormParam reads, and the token returned here is
        // compared with rx_token below.
        String token = AppRun.logIn("zhangwei@cnpc.com.cn", "Zw@123456");
        String data = "{\"user_ids\":\"李娜\"}";
        // An empty third argument leaves out update_data. A non-empty one is sent unchanged, as
        // the "1608000000" case shows.
        Map<String, String> form = new RuixinHttp(new RuixinHttpCore())
                .buildFormParam(RequestMethodRouter.GET_USER_VCARD, data, "", false);
        // The sign is the MD5 of the fixed prefix, then the data, then data.length() in UTF-16
        // chars. It is lowercased before comparing, so the case of the hex does not matter.
        assertEquals(md5("YOUR_SIGN_SECRET" + data + data.length()), form.get("sign").toLowerCase());
        assertEquals(RequestMethodRouter.GET_USER_VCARD, form.get("method"));
        assertEquals(token, form.get("rx_token"));
        assertEquals(data, form.get("request_data"));
        assertFalse(form.containsKey("update_data"));
        assertEquals("1608000000", new RuixinHttp(new RuixinHttpCore())
                .buildFormParam(RequestMethodRouter.GET_USER_VCARD, data, "1608000000", false).get("update_data"));

        // the server takes the sign and the session, and answers with the card of the user asked for
        RuixinResponse card = new RuixinHttpCore().requestCreate().withAction(RequestMethodRouter.GET_USER_VCARD)
                .withRequest_data("{\"user_ids\":\"lina@cnpc.com.cn\"}").build().post();
        assertTrue(card.isSuccess());
        assertTrue(card.getResultDataString().contains("李娜"));
    }

    @Test
    public void requestWithoutRouteDataOrEnvelopeFails() throws Exception {
        RuixinHttpCore core = new RuixinHttpCore();
        // no route: nothing is sent
        RuixinResponse noRoute = core.requestCreate().withAction(RequestMethodRouter.MINE_FOOTSTEPS).withRequest_data("{}").build().post();
        assertFalse(noRoute.isSuccess());
        assertEquals("请求缺少URL", noRoute.getErrMsg());
        // A one-slot array lets the anonymous callback record its result. It is read right after
        // post returns, so the error callback must have run by then.
        String[] asyncError = new String[1];
        core.requestCreate().withAction(RequestMethodRouter.MINE_FOOTSTEPS).withRequest_data("{}").build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
            }

            @Override
            public void onError(int code, String msg) {
                // Joins the code and message so one assertion checks both, for example "-1" plus
                // the message.
                asyncError[0] = code + " " + msg;
            }
        });
        assertEquals("-1 请求缺少URL", asyncError[0]);
        // no request_data
        assertEquals("请求参数不完整", core.requestCreate().withAction(RequestMethodRouter.GET_USER_VCARD).build().post().getErrMsg());
        // an answer outside the envelope keeps its HTTP status as the error code
        RuixinResponse notFound = core.requestCreate().withUrl(UrlConfig.getRestfulUrl() + "core/contact/V2/none")
                .withRequest_data("{}").build().post();
        assertFalse(notFound.isSuccess());
        assertEquals("404", notFound.getErrCode());
        // a session the server did not issue
        RuixinResponse anonymous = core.requestCreate().withAction(RequestMethodRouter.GET_USER_VCARD)
                .withRequest_data("{\"user_ids\":\"lina@cnpc.com.cn\"}").build().post();
        assertEquals("103003", anonymous.getErrCode());
    }
}
