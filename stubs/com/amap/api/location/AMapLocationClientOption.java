// Stand-in for AMap location SDK (com.amap.api.location), which needs native code: settings read by AMapLocationClient (providers, one-shot vs continuous, interval, address look-up).
package com.amap.api.location;

public class AMapLocationClientOption {

    /** Battery_Saving uses the network provider, Device_Sensors GPS, Hight_Accuracy GPS, network and fused. */
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    /** SignIn and Transport stop after the first fix; Sport keeps reporting. */
    public enum AMapLocationPurpose {
        SignIn, Transport, Sport
    }

    private AMapLocationPurpose locationPurpose;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;
    private long interval = 2000;

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) {
        this.locationPurpose = purpose;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode == null ? AMapLocationMode.Hight_Accuracy : mode;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeOut) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(0, interval);
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public long getInterval() {
        return interval;
    }

    boolean isOnce() {
        return locationPurpose == AMapLocationPurpose.SignIn || locationPurpose == AMapLocationPurpose.Transport;
    }
}
