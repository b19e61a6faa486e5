// Stand-in for SenseTime SenseID silent liveness (com.sensetime.senseid.sdk.liveness.silent), which no registry serves: per-part occlusion status of the tracked face (2 = covered).
package com.sensetime.senseid.sdk.liveness.silent;

public class FaceOcclusion {
    private static final int COVERED = 2;

    private final int browOcclusionStatus;
    private final int eyeOcclusionStatus;
    private final int noseOcclusionStatus;
    private final int mouthOcclusionStatus;

    public FaceOcclusion(int brow, int eye, int nose, int mouth) {
        this.browOcclusionStatus = brow;
        this.eyeOcclusionStatus = eye;
        this.noseOcclusionStatus = nose;
        this.mouthOcclusionStatus = mouth;
    }

    /** True when any part is covered. */
    public boolean isOcclusion() {
        return browOcclusionStatus == COVERED || eyeOcclusionStatus == COVERED
                || noseOcclusionStatus == COVERED || mouthOcclusionStatus == COVERED;
    }

    public int getBrowOcclusionStatus() {
        return browOcclusionStatus;
    }

    public int getEyeOcclusionStatus() {
        return eyeOcclusionStatus;
    }

    public int getNoseOcclusionStatus() {
        return noseOcclusionStatus;
    }

    public int getMouthOcclusionStatus() {
        return mouthOcclusionStatus;
    }
}
