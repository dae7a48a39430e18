// Stand-in for Baidu location (not served), written from its callers: one location fix
// (latitude, longitude, address) and its result type.
package com.baidu.location;

public class BDLocation {

    /** A fix from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** No fix could be had. */
    public static final int TypeCriteriaException = 62;
    /** A fix from another provider. */
    public static final int TypeNetWorkLocation = 161;

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private String addrStr;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** The street address; this stand-in does no reverse geocoding, so it stays null. */
    public String getAddrStr() {
        return addrStr;
    }
}
