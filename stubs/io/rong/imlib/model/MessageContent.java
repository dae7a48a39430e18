// Stand-in for the RongCloud IM SDK (not served), written from its callers: the body of a
// message. A registered type also has a constructor taking the bytes encode() returns.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();
}
