// Stand-in for the Alibaba live pusher SDK (com.alivc.component.custom), which no registry serves: app-supplied GL filter that may replace the preview texture.
package com.alivc.component.custom;

public interface AlivcLivePushCustomFilter {
    void customFilterCreate(long glContext);

    /** Returns the texture id to use from now on (the input id when nothing is changed). */
    int customFilterProcess(int inputTexture, int textureWidth, int textureHeight, float[] matrix, boolean isOES, long extra);

    void customFilterDestroy();
}
