// Stand-in for AMap location SDK (com.amap.api.location), which needs native code: settings read by AMapLocationClient (one-shot vs continuous, interval, address look-up).
package com.amap.api.location;

public class AMapLocationClientOption {

    /** The only mode the app sets; the client always uses GPS, network and fused. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    /** SignIn stops after the first fix; Sport keeps reporting. */
    public enum AMapLocationPurpose {
        SignIn, Sport
    }

    private AMapLocationPurpose locationPurpose;
    private boolean needAddress = true;
    private long interval = 2000;

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) {
        this.locationPurpose = purpose;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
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

    public boolean isNeedAddress() {
        return needAddress;
    }

    public long getInterval() {
        return interval;
    }

    boolean isOnce() {
        return locationPurpose == AMapLocationPurpose.SignIn;
    }
}
