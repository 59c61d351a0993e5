/*
 * Reads the heading from the orientation sensor and passes it to a single OnOrientationListener.
 * start() looks up the sensor service and sensor and registers this object at UI rate, and stop()
 * unregisters it. onSensorChanged compares each reading with the one before it and calls the
 * listener only for turns of more than one degree.
 */
package com.dorlarel.fmjiaju.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells the listener the phone's heading (degrees clockwise from north, 0–360) from the
 * orientation sensor, between start() and stop(), whenever it turns by more than a degree.
 */
public class MyOrientationListener implements SensorEventListener {

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }

    private Context mContext;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Heading from the previous sensor event, 0 before the first event. It is updated on every
     * event, even when the listener is not called.
     */
    private float lastX;
    private OnOrientationListener mOnOrientationListener;

    public MyOrientationListener(Context context) {
        mContext = context;
    }

    @SuppressWarnings("deprecation")
    public void start() {
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        // On a device with no orientation sensor nothing is registered, so the listener is never
        // called.
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        mOnOrientationListener = listener;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[SensorManager.DATA_X];
            // The comparison is with the previous reading, not the last value reported. Example:
            // 10.0 then 10.8 calls nothing for 10.8; a following 12.0 calls the listener because
            // 12.0 − 10.8 = 1.2.
            if (Math.abs(x - lastX) > 1.0) {
                if (mOnOrientationListener != null) {
                    mOnOrientationListener.onOrientationChanged(x);
                }
            }
            lastX = x;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
