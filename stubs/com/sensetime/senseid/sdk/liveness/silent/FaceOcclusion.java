// Stand-in for SenseTime SenseID silent liveness (com.sensetime.senseid.sdk.liveness.silent), which no registry serves: per-part occlusion status of the tracked face. No session runs, so nothing is ever tracked: no part is covered and every status is 0.
package com.sensetime.senseid.sdk.liveness.silent;

public class FaceOcclusion {

    /** True when any part is covered; never here. */
    public boolean isOcclusion() {
        return false;
    }

    public int getBrowOcclusionStatus() {
        return 0;
    }

    public int getEyeOcclusionStatus() {
        return 0;
    }

    public int getNoseOcclusionStatus() {
        return 0;
    }

    public int getMouthOcclusionStatus() {
        return 0;
    }
}
