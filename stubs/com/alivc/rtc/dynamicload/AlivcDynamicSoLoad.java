// Stand-in for the Alibaba RTC SDK (com.alivc.rtc.dynamicload), which no registry serves: flag saying the RTC libraries are loaded (set by AlivcLivePushInstance.loadLibrariesOnce).
package com.alivc.rtc.dynamicload;

public class AlivcDynamicSoLoad {
    public static volatile boolean isDuplicateLoadLibrary = false;
}
