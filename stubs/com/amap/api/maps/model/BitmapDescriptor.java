// Stand-in for AMap 3D map SDK (com.amap.api.maps), which needs native code: a marker icon, either a bitmap or a drawable resource decoded on first draw.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** Stand-in helper used by MapView when drawing: decodes a resource icon with the map's context. */
    public Bitmap resolve(Context context) {
        if (bitmap == null && resourceId != 0 && context != null) {
            try {
                Drawable drawable = context.getResources().getDrawable(resourceId, context.getTheme());
                int w = Math.max(1, drawable.getIntrinsicWidth());
                int h = Math.max(1, drawable.getIntrinsicHeight());
                Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvas);
                bitmap = b;
            } catch (RuntimeException ignored) {
                // unknown or undrawable resource: the map draws its default pin
            }
        }
        return bitmap;
    }
}
