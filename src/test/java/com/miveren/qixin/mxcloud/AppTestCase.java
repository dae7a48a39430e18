package com.miveren.qixin.mxcloud;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

/** Base of the tests: the app as the manifest declares it, its device, and stubs/server. */
@RunWith(AppTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startServerAndDevice() throws Exception {
        AppRun.startServer();
        AppRun.prepareDevice();
    }

    @After
    public void stopServer() throws Exception {
        AppRun.stopServer();
    }
}
