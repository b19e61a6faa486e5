/*
 * Listens to the orientation sensor from construction until onDestroy and reports headings through
 * SensorCallback. Events are throttled to 100 ms and shifted by the display rotation. Each value
 * is then normalised into the range -180 to 180, and dropped when it is within 3 degrees of the
 * last reported angle. The callback receives 360 minus that value.
 */
package com.valnedor.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

class MapLocationSensor implements SensorEventListener {
    private float mAngle;
    private Context mContext;
    private long lastTime = 0;
    private final int TIME_SENSOR = 100;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private SensorCallback sensorCallback;

    MapLocationSensor(Context context) {
        this.mContext = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            mSensorManager.registerListener(MapLocationSensor.this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }


    public void setSensorCallback(SensorCallback sensorCallback) {
        this.sensorCallback = sensorCallback;
    }


    public interface SensorCallback {
        void sensorCallback(float angle);
    }

    public void onDestroy() {
        if (mSensorManager != null)
            mSensorManager.unregisterListener(this);

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // lastTime is updated only after a report, so the 100 ms counts from the last reported
        // angle, not from the last event.
        if ((System.currentTimeMillis() - lastTime) < TIME_SENSOR)
            return;
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[SensorManager.DATA_X] + getScreenRotationOnPhone(mContext);

            // Example: an azimuth of 350 with a rotation of 90 gives 440 % 360 = 80. An azimuth of
            // 200 at rotation 0 becomes -160, so the callback gets 520.
            x = x % 360;
            if (x > 180.0)
                x -= 360.0;
            else if (x < -180.0)
                x += 360;
            // A NaN value fails this comparison and so reaches the next line, where it becomes 0.
            if (Math.abs(mAngle - x) < 3.0)
                return;

            if (Float.isNaN(x)) x = 0;
            mAngle = x;
            if (sensorCallback != null) sensorCallback.sensorCallback(360 - x);

            lastTime = System.currentTimeMillis();
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * A rotation of 270 maps to -90, which gives the same result as 270 after normalisation;
     * unknown values count as 0.
     */
    private int getScreenRotationOnPhone(Context context) {
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
        }
        return 0;
    }
}
