// Stand-in for the Baidu location SDK (com.baidu.location): the settings of a LocationClient. The client uses
// the coordinate type, scan span, auto-notify limits, address and GPS switches; the others tune services of
// Baidu's SDK that are not rebuilt (POI lists, descriptions, direction, altitude, crash logs, its own process).
package com.baidu.location;

public class LocationClientOption {

    /**
     * Baidu's enum also has Battery_Saving and Device_Sensors.
     */
    public enum LocationMode {
        /** GPS and network together, the best fix first. */
        Hight_Accuracy
    }

    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress;
    boolean openGps;
    boolean autoNotify;
    int autoNotifyMinTimeMs = 1000;
    int autoNotifyMinDistanceM;

    public void setLocationMode(LocationMode mode) {
        // Hight_Accuracy is the only mode: both providers are used
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; under 1000 means a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Report only when the position changes (defaults: at most once a second, any distance). */
    public void setOpenAutoNotifyMode() {
        autoNotify = true;
    }

    /** Report when the position changes, at most every minTimeMs and after at least minDistanceM metres. */
    public void setOpenAutoNotifyMode(int minTimeMs, int minDistanceM, int sensitivity) {
        // sensitivity is ignored here, unlike in Baidu's SDK.
        autoNotify = true;
        autoNotifyMinTimeMs = minTimeMs;
        autoNotifyMinDistanceM = minDistanceM;
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setNeedDeviceDirect(boolean need) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setIsNeedAltitude(boolean need) {
    }
}
