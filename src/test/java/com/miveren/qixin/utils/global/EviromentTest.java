/*
 * Sets AppConfig.EVIROMENT to each value in a table and checks the four string resources Eviroment
 * returns for it, so covering another environment takes only another row. The first column is the
 * environment value, and a 0 in the forget-password column means an empty string is expected.
 * Values 0 and 5 are not specific environments and fall back to the production recommend link and
 * the debug security page.
 */
package com.miveren.qixin.utils.global;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.miveren.qixin.R;
import com.miveren.qixin.mxcloud.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The pages Eviroment picks by EVIROMENT: the recommend link, the security audit, forget and modify password. */
public class EviromentTest extends AppTestCase {

    @Test
    public void eachEnvironmentGetsItsPagesAndUnknownOnesFallBack() {
        Context context = RuntimeEnvironment.getApplication();
        // EVIROMENT -> recommend link, security audit, forget password, modify password
        Object[][] expected = {
                {1, R.string.recommendstring_url, R.string.security_url, R.string.forget_password_h5_prod, R.string.modify_password_h5_prod},
                {2, R.string.recommendstring_url_stage, R.string.security_url, 0, R.string.modify_password_h5_prod},
                {3, R.string.recommendstring_url_training, R.string.security_url_debug, R.string.forget_password_h5_training, R.string.modify_password_h5_training},
                {4, R.string.recommendstring_url_sit, R.string.security_url_debug, 0, R.string.modify_password_h5_prod},
                {6, R.string.recommendstring_url_uat, R.string.security_url_debug, 0, R.string.modify_password_h5_prod},
                {0, R.string.recommendstring_url, R.string.security_url_debug, 0, R.string.modify_password_h5_prod},
                {5, R.string.recommendstring_url, R.string.security_url_debug, 0, R.string.modify_password_h5_prod}};
        for (Object[] row : expected) {
            // The static setting is changed in place and keeps the last row's value after the
            // loop.
            AppConfig.EVIROMENT = (Integer) row[0];
            // Every assertion message names the environment, so a failure points at its row.
            String env = "EVIROMENT " + row[0];
            assertEquals(env, context.getString((Integer) row[1]), Eviroment.getEviroment(context));
            assertEquals(env, context.getString((Integer) row[2]), Eviroment.getSecurityUrl(context));
            // 0 marks the environments that have no forget-password page.
            assertEquals(env, (Integer) row[3] == 0 ? "" : context.getString((Integer) row[3]), Eviroment.getForgetPassWord(context));
            assertEquals(env, context.getString((Integer) row[4]), Eviroment.getModifyPassWord(context));
        }
    }
}
