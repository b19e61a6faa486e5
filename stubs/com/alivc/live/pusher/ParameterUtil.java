// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: turns a frame buffer into the address handed to custom detectors.
package com.alivc.live.pusher;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ParameterUtil {
    /**
     * Returns the native address of a direct buffer, or 0 for a null, heap or inaccessible buffer.
     */
    public static long byteBuffer2Long(ByteBuffer buffer) {
        if (buffer == null || !buffer.isDirect()) {
            return 0L;
        }
        try {
            Field address = Buffer.class.getDeclaredField("address");
            address.setAccessible(true);
            return address.getLong(buffer);
        } catch (Throwable t) {
            return 0L;
        }
    }
}
