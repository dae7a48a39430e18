package com.miveren.qixin.module.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.miveren.rfutils.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The version check's rule: a server version above the installed one (2020121600) updates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // CNPCOAApp is not in the build yet
public class VersionBeanTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    private static VersionBean bean(String current, String supported) {
        VersionBean bean = new VersionBean();
        bean.setCurrent_version(current);
        bean.setSupported_version(supported);
        return bean;
    }

    @Test
    public void newerServerVersionUpdatesAndOlderSupportedOneIsNotForced() {
        VersionBean bean = bean("2020121601", "2020121600");
        assertTrue(bean.isUpdate());
        assertFalse(bean.isForce());
    }

    @Test
    public void supportedVersionAboveInstalledForcesTheUpdate() {
        assertTrue(bean("2021010100", "2021010100").isForce());
    }

    @Test
    public void sameEmptyOrMalformedVersionDoesNotUpdate() {
        assertFalse(bean("2020121600", null).isUpdate());
        assertFalse(bean("", null).isUpdate());
        assertFalse(bean("1.0.1", null).isUpdate());
        assertFalse(bean(null, "").isForce());
    }
}
