/*
 * Settings screen for the refresh alarm, made of an on/off switch and an hour chosen from TIMES,
 * both stored through SettingManager. Opening the screen records that the refresh item was
 * clicked, then builds the UI from the stored switch state and hour. Turning the switch on, or
 * picking a new hour, stores the change and calls TimeReceiver.setRefreshAlarm with the current
 * time. Turning the switch off only stores the state and swaps the background.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseActivity;
import com.zennoza.secondhand.service.TimeReceiver;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.widgets.ChooseItemDialog;
import com.zennoza.secondhand.widgets.SwitcherSeekbar;

import java.util.Calendar;
import java.util.Locale;

public class RefreshActivity extends BaseActivity {
    /**
     * Every entry has the form "HH:00", and the item listener relies on this by taking the first
     * two characters as the hour.
     */
    private static final String[] TIMES = {"12:00", "13:00", "14:00", "15:00",
            "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00",
            "23:00"};

    private SwitcherSeekbar mSwitcherSeekbar;
    private ViewGroup mSwitcherWrapper;
    private TextView mTime;
    private ChooseItemDialog mTimeChooserDialog;
    private SettingManager mSettingManager;

    public static void start(Activity activity) {
        Intent i = new Intent(activity, RefreshActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettingManager = SettingManager.getInstance(getApplicationContext());
        mSettingManager.setHasClickedRefreshItem(true);
        initUi();
    }

    private void initUi() {
        setContentView(R.layout.refresh);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.refresh_title);
        findViewById(R.id.back).setOnClickListener(mOnClickListener);

        mSwitcherWrapper = (ViewGroup) findViewById(R.id.switchers);
        mSwitcherSeekbar = (SwitcherSeekbar) findViewById(R.id.switcher);
        mSwitcherSeekbar
                .setOnSwitchStateChangedLister(new MyOnSwitchStateChangedListener());
        mTime = (TextView) findViewById(R.id.time);

        mTimeChooserDialog = new ChooseItemDialog(this,
                getString(R.string.refresh_chooser_dialog_title), TIMES,
                new MyDialogOnItemSelectedListener());

        // Puts the switcher into the stored state so the screen matches the saved setting.
        boolean isOpen = mSettingManager.getRefreshSwitcherState();
        if (isOpen) {
            mSwitcherSeekbar.open();
        } else {
            mSwitcherSeekbar.close();
        }

        // Shows the stored hour followed by ":00", so a stored 15 appears as "15:00", matching the
        // TIMES text.
        mTime.setText(mSettingManager.getRefreshTime() + ":00");
    }

    @Override
    public void postOnClick(View v) {
        super.postOnClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.item11:
                // Opens the hour picker; MyDialogOnItemSelectedListener handles the choice.
                mTimeChooserDialog.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from leaking when the
        // activity is destroyed.
        if (mTimeChooserDialog != null && mTimeChooserDialog.isShowing()) {
            mTimeChooserDialog.dismiss();
        }
    }

    class MyOnSwitchStateChangedListener implements SwitcherSeekbar.OnSwitchStateChangedLister {

        @Override
        public void onOpen() {
            mSwitcherWrapper
                    .setBackgroundResource(R.drawable.switcher_progress_drawable);
            // The new state is saved first, and then the alarm is set from the current time.
            mSettingManager.setRefreshSwitcherState(true);
            // 设置闹钟
            TimeReceiver.setRefreshAlarm(Calendar.getInstance(Locale.CHINA),
                    getApplicationContext(), false);
        }

        @Override
        public void onClose() {
            // Closing only changes the background and the stored flag; no alarm call is made here.
            mSwitcherWrapper.setBackgroundResource(R.drawable.switcher_bg);
            mSettingManager.setRefreshSwitcherState(false);
        }

    }

    class MyDialogOnItemSelectedListener implements ChooseItemDialog.DialogItemSelectedListener {

        @Override
        public void onItemClick(int position, String data) {
            mTime.setText(data);
            // For example, "15:00" gives "15", which is parsed to 15 and stored. The alarm is then
            // set again from the current time, even if the switch is off.
            String time = data.substring(0, 2);
            mSettingManager.setRefreshTime(Integer.valueOf(time));

            TimeReceiver.setRefreshAlarm(Calendar.getInstance(Locale.CHINA),
                    getApplicationContext(), false);
        }

    }
}
