package com.zennoza.secondhand.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zennoza.secondhand.task.AddLogTask;
import com.zennoza.secondhand.utils.CommonUtil;

/**
 * 记录一次登录日志：执行 {@link AddLogTask}，完成后停止自己
 */
public class AddLogService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        CommonUtil.execute(new AddLogTask() {

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Stops only when no later start is pending, so that start's log still runs.
                stopSelf(startId);
            }
        });
        // Not recreated if the process is killed, so a pending log is dropped rather than
        // replayed.
        return START_NOT_STICKY;
    }
}
