// Stand-in for AMap 3D map SDK (com.amap.api.maps), which needs native code: a plain View that draws the map's overlays in Web-Mercator, pans on drag and turns taps into marker/map clicks.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Draws the map on a plain Android view: a flat background and grid, then circles, the my-location
 * ring and dot, and markers in z-index order, each placed by Web-Mercator projection of the AMap
 * camera. Drags pan the camera, taps go to the topmost marker or to the map, and lifecycle calls
 * are forwarded to AMap.
 */
public class MapView extends FrameLayout {
    private static final int BACKGROUND = 0xFFF3F1EC;
    private static final int GRID = 0xFFE2DED6;
    private static final int DEFAULT_PIN = 0xFFE5412D;

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;
    private int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        if (density <= 0) density = 1f;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setClickable(true);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    // ---- lifecycle forwarded by the host ----

    /** Restores the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        map.restoreState(savedInstanceState);
    }

    public void onResume() {
        map.resume();
    }

    public void onPause() {
        map.pause();
    }

    public void onDestroy() {
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) map.saveState(outState);
    }

    // ---- geometry ----

    float tileSize() {
        return 256f * density;
    }

    int mapWidth() {
        int w = getWidth();
        return w > 0 ? w : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        int h = getHeight();
        return h > 0 ? h : getResources().getDisplayMetrics().heightPixels;
    }

    float[] toScreen(LatLng p) {
        // This projection ignores the camera's tilt and bearing, so the stub draws a flat,
        // north-up map, whereas the SDK's 3D map renders both.
        CameraPosition c = map.getCameraPosition();
        double ws = MercatorMath.worldSize(c.zoom, tileSize());
        double dx = (MercatorMath.x(p.longitude) - MercatorMath.x(c.target.longitude)) * ws;
        if (dx > ws / 2) dx -= ws;
        if (dx < -ws / 2) dx += ws;
        double dy = (MercatorMath.y(p.latitude) - MercatorMath.y(c.target.latitude)) * ws;
        return new float[]{(float) (mapWidth() / 2.0 + dx), (float) (mapHeight() / 2.0 + dy)};
    }

    private LatLng fromScreen(float sx, float sy) {
        CameraPosition c = map.getCameraPosition();
        double ws = MercatorMath.worldSize(c.zoom, tileSize());
        double x = MercatorMath.x(c.target.longitude) + (sx - mapWidth() / 2.0) / ws;
        double y = MercatorMath.y(c.target.latitude) + (sy - mapHeight() / 2.0) / ws;
        x = x - Math.floor(x);
        y = Math.max(0.0, Math.min(1.0, y));
        return new LatLng(MercatorMath.lat(y), MercatorMath.lng(x));
    }

    private Bitmap iconOf(Marker marker) {
        BitmapDescriptor icon = marker.getIcon();
        return icon == null ? null : icon.resolve(getContext());
    }

    /** Screen rectangle covered by a marker's icon (the default pin is 16dp square). */
    private RectF markerRect(Marker marker) {
        float[] p = toScreen(marker.getPosition());
        Bitmap b = iconOf(marker);
        float w = b != null ? b.getWidth() : 16 * density;
        float h = b != null ? b.getHeight() : 16 * density;
        float left = p[0] - marker.getAnchorU() * w;
        float top = p[1] - marker.getAnchorV() * h;
        return new RectF(left, top, left + w, top + h);
    }

    private List<Marker> markersByZ() {
        List<Marker> list = new ArrayList<>();
        for (Marker m : map.markers()) {
            if (m.getPosition() != null) list.add(m);
        }
        Collections.sort(list, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return list;
    }

    // ---- called by AMap ----

    /** The camera or an overlay changed: redraw, and re-place an open info window. */
    void overlaysChanged() {
        invalidate();
        if (map.infoWindowView() != null) requestLayout();
    }

    void attachInfoWindow(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        requestLayout();
        invalidate();
    }

    void detachInfoWindow(View view) {
        if (view.getParent() == this) removeView(view);
        invalidate();
    }

    View frameInfoContents(View contents) {
        FrameLayout frame = new FrameLayout(getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(6 * density);
        bg.setStroke(Math.max(1, (int) density), 0xFFCCCCCC);
        frame.setBackground(bg);
        int pad = (int) (8 * density);
        frame.setPadding(pad, pad, pad, pad);
        if (contents.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) contents.getParent()).removeView(contents);
        }
        frame.addView(contents);
        return frame;
    }

    View defaultInfoWindow(String snippet) {
        TextView text = new TextView(getContext());
        text.setText(snippet);
        text.setTextColor(Color.DKGRAY);
        return frameInfoContents(text);
    }

    // ---- layout, drawing, touch ----

    /** Applies the camera updates that waited for the view's size, then places the info window centred above its marker's icon. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.laidOut();
        View window = map.infoWindowView();
        Marker marker = map.infoWindowMarker();
        if (window != null && window.getParent() == this && marker != null && marker.getPosition() != null) {
            RectF r = markerRect(marker);
            int w = window.getMeasuredWidth();
            int h = window.getMeasuredHeight();
            int l = Math.round(r.centerX() - w / 2f);
            int t = Math.round(r.top - h);
            window.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a flat colour and grid lines spaced one tile apart are drawn underneath; this stub
        // loads no map tiles, unlike the SDK's MapView, which shows the base map.
        canvas.drawColor(BACKGROUND);
        drawGrid(canvas);
        CameraPosition c = map.getCameraPosition();
        paint.setStyle(Paint.Style.FILL);
        for (Circle circle : new ArrayList<>(map.circles())) {
            if (circle.getCenter() == null) continue;
            float[] p = toScreen(circle.getCenter());
            float r = (float) (circle.getRadius() / MercatorMath.metersPerPixel(circle.getCenter().latitude, c.zoom, tileSize()));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(p[0], p[1], r, paint);
            if (circle.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(circle.getStrokeWidth());
                paint.setColor(circle.getStrokeColor());
                canvas.drawCircle(p[0], p[1], r, paint);
            }
        }
        drawMyLocation(canvas, c);
        for (Marker marker : markersByZ()) {
            float[] p = toScreen(marker.getPosition());
            RectF rect = markerRect(marker);
            canvas.save();
            canvas.rotate(-marker.getRotateAngle(), p[0], p[1]);
            Bitmap b = iconOf(marker);
            if (b != null) {
                canvas.drawBitmap(b, rect.left, rect.top, null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(DEFAULT_PIN);
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, paint);
            }
            canvas.restore();
        }
    }

    private void drawGrid(Canvas canvas) {
        CameraPosition c = map.getCameraPosition();
        double ws = MercatorMath.worldSize(c.zoom, tileSize());
        float tile = tileSize();
        double originX = MercatorMath.x(c.target.longitude) * ws - mapWidth() / 2.0;
        double originY = MercatorMath.y(c.target.latitude) * ws - mapHeight() / 2.0;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(GRID);
        float startX = (float) -(((originX % tile) + tile) % tile);
        for (float x = startX; x < getWidth(); x += tile) canvas.drawLine(x, 0, x, getHeight(), paint);
        float startY = (float) -(((originY % tile) + tile) % tile);
        for (float y = startY; y < getHeight(); y += tile) canvas.drawLine(0, y, getWidth(), y, paint);
    }

    private void drawMyLocation(Canvas canvas, CameraPosition c) {
        MyLocationStyle style = map.myLocationStyle();
        Location location = map.myLocation();
        if (location == null || !style.isMyLocationShowing()) return;
        LatLng at = new LatLng(location.getLatitude(), location.getLongitude());
        float[] p = toScreen(at);
        float r = (float) (location.getAccuracy() / MercatorMath.metersPerPixel(at.latitude, c.zoom, tileSize()));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.getRadiusFillColor());
        canvas.drawCircle(p[0], p[1], r, paint);
        if (style.getStrokeWidth() > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.getStrokeWidth());
            paint.setColor(style.getStrokeColor());
            canvas.drawCircle(p[0], p[1], r, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(p[0], p[1], 8 * density, paint);
        paint.setColor(0xFF3A8BFF);
        canvas.drawCircle(p[0], p[1], 6 * density, paint);
    }

    /**
     * Every event goes to OnMapTouchListener. A drag past the touch slop pans the camera (onCameraChange
     * while moving, onCameraChangeFinish on release); a tap clicks the topmost marker under it, or the
     * map at that point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.dispatchTouch(event);
        float x = event.getX();
        float y = event.getY();
        // Only single-finger drags and taps are handled; this stub has no pinch zoom, unlike the
        // SDK map, which zooms on pinch by default.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) dragging = true;
                if (dragging) {
                    map.moveByGesture(fromScreen(mapWidth() / 2f + (lastX - x), mapHeight() / 2f + (lastY - y)));
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.finishGesture();
                } else {
                    performClick();
                    tap(x, y);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.finishGesture();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        List<Marker> ordered = markersByZ();
        for (int i = ordered.size() - 1; i >= 0; i--) {
            Marker marker = ordered.get(i);
            RectF r = markerRect(marker);
            float slop = 4 * density;
            if (x >= r.left - slop && x <= r.right + slop && y >= r.top - slop && y <= r.bottom + slop) {
                map.markerTapped(marker);
                return;
            }
        }
        map.mapTapped(fromScreen(x, y));
    }
}
