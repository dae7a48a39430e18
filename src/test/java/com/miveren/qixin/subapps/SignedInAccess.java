package com.miveren.qixin.subapps;

import android.app.Activity;

/** SignedIn for the tests of the sub-apps' own packages. */
public final class SignedInAccess {

    private SignedInAccess() {
    }

    public static Activity mainScreen() throws Exception {
        return SignedIn.mainScreen();
    }

    public static String serverList(String name) throws Exception {
        return SignedIn.serverList(name);
    }
}
