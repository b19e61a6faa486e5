// Stand-in for SenseTime SenseID silent liveness (com.sensetime.senseid.sdk.liveness.silent.common.type), which no registry serves: layout of the camera frame bytes given to inputData.
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public enum PixelFormat {
    NV21
}
