/*
 * Detects shakes from the default accelerometer and passes each one to the OnShakeListener given
 * to setOnShake, which must be set before the first shake is detected. The constructor registers
 * the sensor through start(), and stop() unregisters it. Once a shake is reported, the detector
 * stays silent until start() is called again.
 */
package com.zennoza.secondhand.activity.interfac;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zennoza.common.framework.utils.LogUtil;

public class ShakeListener implements SensorEventListener {
    private static final int SPEED_SHRESHOLD = 4000;// 灵敏度
    private static final int UPTATE_INTERVAL_TIME = 100;// 多长时间检测一次
    private SensorManager senmanager;
    private Sensor sensor;
    private Context context;
    private OnShakeListener onShake;

    private int i = 1;
    private long lastUpDatetime;
    private float last_x;
    private float last_y;
    private float last_z;
    /**
     * True while not registered, so repeated start() or stop() calls register or unregister at
     * most once.
     */
    private boolean flag = true;

    public boolean mFlag = true;

    public ShakeListener(Context context) {
        this.context = context;
        senmanager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = senmanager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        start();
    }

    public void start() {

        if (flag) {
            senmanager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);// 此处不用SENSOR_DELAY_GAME
            flag = false;
        }
        // Re-arms reporting 300 ms later on a separate thread, so a shake inside that window is
        // ignored.
        if (!mFlag) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mFlag = true;
                }
            }).start();
        }

    }

    public void stop() {
        LogUtil.err("--------unregisterListener------stop");
        if (!flag) {
            senmanager.unregisterListener(this, sensor);
            flag = true;
        }
    }

    public void setOnShake(OnShakeListener onShake) {
        this.onShake = onShake;
    }

    public interface OnShakeListener {
        void onShake();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpDatetime = System.currentTimeMillis();// 判断前后两次运动状态是否取得的值是一个时间的差值
        long timeInterval = currentUpDatetime - lastUpDatetime;
        // Samples closer than 100 ms to the last accepted one are dropped; the first sample is
        // always accepted because lastUpDatetime starts at 0.
        if (timeInterval < UPTATE_INTERVAL_TIME) {// 小于这个时间的跳过
            return;
        }
        lastUpDatetime = currentUpDatetime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - last_x;
        float deltaY = y - last_y;
        float deltaZ = z - last_z;

        /**
         * 算法最终数值和手机快速晃动的幅度是一个成正比关系
         */
        double speed = (Math.abs(deltaX + deltaY + deltaZ) * 100 / timeInterval);

        LogUtil.err(timeInterval + "-----timeInterval-----" + "speed=" + speed);
        // Clearing mFlag before the callback makes one shake fire once; further fast samples take
        // the else branch until start() re-arms it.
        if (speed > 20 && mFlag) {
            mFlag = false;
            LogUtil.err(mFlag + "--222-mFlag------------------------%%%%%%%%%%%%%%%%%%%%%%%");

            synchronized (onShake) {
                onShake.onShake();// 存在连续回调的问题
            }
        } else {
            LogUtil.err(mFlag + "--mFlag-------------------------%%%%%%%%%%%%%%%%%%%%%%%");

        }
        // Previous readings are updated on every accepted sample, whether or not it counted as a
        // shake.
        last_x = x;
        last_y = y;
        last_z = z;

    }
}
