// Stand-in for the Baidu location SDK (com.baidu.location): one position, in the coordinate system asked for
// (bd09ll, gcj02, else the device's wgs84), with the street address when one was asked for and found ("" if not).
package com.baidu.location;

public class BDLocation {

    /** Location types as the SDK reports them: a satellite fix, or one from the network. */
    static final int TYPE_GPS = 61;
    static final int TYPE_NETWORK = 161;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String coorType;
    private final int locType;
    private final String addrStr;

    BDLocation(double latitude, double longitude, float radius, String coorType, int locType, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.coorType = coorType;
        this.locType = locType;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
