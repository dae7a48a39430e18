// Stand-in for Baidu location (not served), written from its callers: receives what LocationClient finds.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
