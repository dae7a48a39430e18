/*
 * Checks VersionBean's update and force flags, which are derived from the current and supported
 * version strings set on a fresh bean.
 */
package com.miveren.qixin.module.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.miveren.qixin.mxcloud.AppTestCase;

import org.junit.Test;

/** The version check's rule: a server version above the installed one (2020121600) updates. */
public class VersionBeanTest extends AppTestCase {

    /**
     * Sets only the two version strings, so each flag depends on them alone.
     */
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

    /**
     * A version equal to the installed one, an empty string, null or a dotted value like 1.0.1:
     * these inputs set neither flag.
     */
    @Test
    public void sameEmptyOrMalformedVersionDoesNotUpdate() {
        assertFalse(bean("2020121600", null).isUpdate());
        assertFalse(bean("", null).isUpdate());
        assertFalse(bean("1.0.1", null).isUpdate());
        assertFalse(bean(null, "").isForce());
        assertFalse(bean(null, "1.0.1").isForce());
    }
}
