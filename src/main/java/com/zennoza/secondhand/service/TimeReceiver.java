package com.zennoza.secondhand.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.task.GetRefreshTask;
import com.zennoza.secondhand.task.RequestGetFScoreTask;
import com.zennoza.secondhand.task.TimerGetFScoreCallback;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.utils.NetUtil;

import java.util.Calendar;
import java.util.Locale;

public class TimeReceiver extends BroadcastReceiver {

    public static final String APP_STARTED = "com.zennoza.secondhand.broadcast.startup";  // app启动的意图
    public static final String REFRESH_ACTION = "com.zennoza.secondhand.broadcast.refresh";  // 刷新的意图
    public static final String SCORE_ACTION = "com.zennoza.secondhand.broadcast.score";  // 积分的意图
    private static final int SCORE_TIME = 14;  // 14点积分时间
    private Calendar mCalendar = Calendar.getInstance(Locale.CHINA);  // 获取系统时间的管理器
    private SettingManager mSettingManager = null;  // 记录积分提醒时间，刷新提醒时间等数据的管理器
    private AccountManager mAccountManager = null;  // 用于检查当前用户是否登录的管理器

    /**
     * 接收网络变化、app启动、刷新和积分广播并做出相应处理
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (mSettingManager == null) {
            mSettingManager = SettingManager.getInstance(context);
        }
        if (mAccountManager == null) {
            mAccountManager = AccountManager.getInstance();
        }
        // Network changes and app startup schedule today's reminders only when no reminder of that
        // kind has fired today; they never push a reminder to the next day.
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {  // 网络变化判断
            setAlarmsOnlyCurrentDay(mCalendar, context);
        } else if (intent.getAction().equalsIgnoreCase(APP_STARTED)) {  // app启动判断
            setAlarmsOnlyCurrentDay(mCalendar, context);
        } else if (intent.getAction().equalsIgnoreCase(REFRESH_ACTION)) {  // 提醒刷新判断
            if (mAccountManager.hasLogin() && mSettingManager.getRefreshSwitcherState()) {  // 必须是已经登录，并且打开刷新提醒开关才去刷新
                CommonUtil.execute(new GetRefreshTask(context), new Void[] {});  // 刷新任务
            }
            // After a refresh reminder fires, the current hour is usually at or past the set hour,
            // so it moves to the next day; the score alarm, still due today or already moved by
            // its own reminder, is left alone.
            setRefreshAlarm(mCalendar, context, false);  // 设置刷新提醒时间
        } else if (intent.getAction().equalsIgnoreCase(SCORE_ACTION)) {  // 提醒积分判断
            if (mAccountManager.hasLogin() && mSettingManager.getScoreSwitcherState()) {  // 必须是已经登录，并且打开积分提醒开关才去请求积分
                CommonUtil.execute(  // 积分请求任务
                    new RequestGetFScoreTask(  // 积分请求
                        context,  // 上下文
                        new TimerGetFScoreCallback(context),  // 积分请求后返回接口
                        NetUtil.createHttpGetUrlWithLoginedParams(  // 请求链接
                            Constants.URL_GETFIRST_SCORE, null)), 
                            new Void[] {});
            }
            setScoreAlarm(mCalendar, context, false);  // 设置积分提醒时间
        }
        // Cleared so the next broadcast fetches the settings instance again rather than keeping it
        // on this receiver.
        mSettingManager = null;
    }

    /**
     * 当天尚未提醒过时，设置当天的刷新提醒时间和积分提醒时间
     * @param calendar  日历类，代表系统时间
     * @param context  上下文
     */
    private void setAlarmsOnlyCurrentDay(Calendar calendar, Context context) {
        // isSameDay returns true when both times fall on the same calendar day, so the alarm
        // is set only if the last refresh reminder was on a different day.
        if (!isSameDay(System.currentTimeMillis(), mSettingManager.getLastRefreshTime())) {  // 当前与上次刷新提醒时间一样，不符合条件，不要
            setRefreshAlarm(calendar, context, true);  // 设置刷新提醒时间
        }
        if (!isSameDay(System.currentTimeMillis(), mSettingManager.getLastScoreTime())) {  // 当前与上次积分提醒时间一样，不符合条件，不要
            setScoreAlarm(calendar, context, true);  // 设置积分提醒时间
        }
    }

    /**
     * 设置刷新提醒的系统定时任务
     * @param calendar  日历类，代表系统时间
     * @param context  上下文
     * @param onlyCurrentDay  true为只设置当天的提醒，false为已过提醒时间时设置为次日
     */
    public static void setRefreshAlarm(Calendar calendar, Context context, boolean onlyCurrentDay) {
        SettingManager settingManager = SettingManager.getInstance(context);  // 记录积分提醒时间，刷新提醒时间等数据的管理器
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        calendar.setTimeInMillis(System.currentTimeMillis());  // 获取系统时间
        int day = calendar.get(Calendar.DAY_OF_YEAR);  // 系统时间的日期
        int hour = calendar.get(Calendar.HOUR_OF_DAY);  // 系统时间的小时
        int refreshTime = settingManager.getRefreshTime();  // 获取设置好的提醒时间
        // Example: refresh hour 9 and it is now 10:xx, so the alarm goes to 9:00 tomorrow; with
        // onlyCurrentDay true it stays at 9:00 today even if that time has passed.
        if (!onlyCurrentDay && hour >= refreshTime) {  // 已过当天的提醒时间，则设置为次日
            // The default lenient Calendar rolls the day past the year's end into January of the
            // next year.
            calendar.set(Calendar.DAY_OF_YEAR, day + 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, refreshTime);  // 设置小时
        calendar.set(Calendar.MINUTE, 0);  // 设置分钟为0
        LogUtil.i("下次刷新提醒时间是:" + calendar.get(Calendar.DATE) + " 号 ," + calendar.get(Calendar.HOUR_OF_DAY) + " 时");
        Intent forRefreshIntent = new Intent(REFRESH_ACTION);  // 准备一个刷新提醒意图
        // Request code 1 keeps this PendingIntent separate from the score alarm (code 2); reusing
        // the same code and action means each call replaces the earlier refresh alarm instead of
        // adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(context, 1, forRefreshIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);  // 等待意图，requestCode==1表示是刷新
        // RTC alarms use wall-clock time and do not wake a sleeping device; delivery waits until
        // it is awake.
        am.set(AlarmManager.RTC, calendar.getTimeInMillis(), sender);  // 设置刷新提醒的系统定时器
    }

    /**
     * 设置积分提醒的系统定时任务
     * @param calendar  日历类，代表系统时间
     * @param context  上下文
     * @param onlyCurrentDay  true为只设置当天的提醒，false为已过提醒时间时设置为次日
     */
    public static void setScoreAlarm(Calendar calendar, Context context, boolean onlyCurrentDay) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        calendar.setTimeInMillis(System.currentTimeMillis());  // 获取系统时间
        int day = calendar.get(Calendar.DAY_OF_YEAR);  // 系统时间的日期
        int hour = calendar.get(Calendar.HOUR_OF_DAY);  // 系统时间的小时
        // Score reminders use the fixed hour SCORE_TIME (14), e.g. at 15:xx the alarm is set for
        // 14:00 tomorrow.
        if (!onlyCurrentDay && hour >= SCORE_TIME) {  // 已过当天的积分提醒时间，则设置为次日
            calendar.set(Calendar.DAY_OF_YEAR, day + 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, SCORE_TIME);  // 设置小时
        calendar.set(Calendar.MINUTE, 0);  // 设置分钟为0
        LogUtil.i("下次积分提醒时间是:" + calendar.get(Calendar.DATE) + " 号 ," + calendar.get(Calendar.HOUR_OF_DAY) + " 时");
        Intent forScoreIntent = new Intent(SCORE_ACTION);  // 准备一个积分提醒意图
        // Request code 2 and SCORE_ACTION identify the score alarm, so rescheduling replaces it
        // without touching the refresh alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, 2, forScoreIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);  // 等待意图，requestCode==2表示是积分
        am.set(AlarmManager.RTC, calendar.getTimeInMillis(), sender);  // 设置积分提醒的系统定时器
    }

    /**
     * 判断两个时间是否在同一年的同一天
     * 
     * @param currentTime  当前时间
     * @param desTime  上次提醒的时间
     */
    private static boolean isSameDay(long currentTime, long desTime) {
        // Compares both the day of year and the year, so the same date in different years does not
        // count as the same day.
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(currentTime);
        int day_Of_Year = current.get(Calendar.DAY_OF_YEAR);
        int year = current.get(Calendar.YEAR);
        current.setTimeInMillis(desTime);
        int day_Of_Year2 = current.get(Calendar.DAY_OF_YEAR);
        int year2 = current.get(Calendar.YEAR);
        if ((day_Of_Year == day_Of_Year2 && year == year2)) {
            return true;
        } else {
            return false;
        }
    }
}
