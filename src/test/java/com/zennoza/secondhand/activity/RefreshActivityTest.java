/*
 * Tests the refresh reminder screen reached from settings item 12. Choosing an hour is stored in
 * SettingManager, shown on the screen and reopened screens, and re-arms the alarm found by
 * TimeReceiver's refresh action. Switching the reminder off is stored at once, and the settings
 * description changes after a resume.
 */
package com.zennoza.secondhand.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.service.TimeReceiver;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.widgets.SwitcherSeekbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RefreshActivityTest extends AppTestCase {

    /** The hour of the armed refresh alarm, or -1 when none is armed. */
    private static int refreshAlarmHour() {
        // Reads Robolectric's record of scheduled alarms. The first alarm whose saved intent
        // carries the refresh action decides the hour.
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (TimeReceiver.REFRESH_ACTION.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                // An armed alarm must lie in the future and fall exactly on the hour; either
                // assertion fails the calling test.
                assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.getTriggerAtMs());
                assertEquals(0, at.get(Calendar.MINUTE));
                return at.get(Calendar.HOUR_OF_DAY);
            }
        }
        return -1;
    }

    @Test
    public void chosenHourIsKeptAndArmsTheRefreshAlarm() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.item12).performClick();
        RefreshActivity refresh = Host.nextActivity(RefreshActivity.class);
        TextView time = refresh.findViewById(R.id.time);
        assertEquals("22:00", time.getText().toString());
        // Before any choice, both the label and the armed alarm use hour 22.
        assertEquals(22, refreshAlarmHour());

        refresh.findViewById(R.id.item11).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView hours = chooser.findViewById(R.id.listview);
        // The chooser lists twelve hours from 12:00 to 23:00. Position p is hour 12 + p, so
        // position 3 is 15:00.
        assertEquals(12, hours.getCount());
        assertEquals("12:00", hours.getItemAtPosition(0));
        assertEquals("23:00", hours.getItemAtPosition(11));
        hours.performItemClick(null, 3, 3);
        // Tapping an hour closes the chooser, updates the label, stores the hour and re-arms the
        // alarm for it.
        assertFalse(chooser.isShowing());
        assertEquals("15:00", time.getText().toString());
        assertEquals(15, SettingManager.getInstance(app()).getRefreshTime());
        assertEquals(15, refreshAlarmHour());

        // A freshly built screen shows 15:00, so the label comes from the stored setting, not from
        // the first screen.
        RefreshActivity again = Robolectric.buildActivity(RefreshActivity.class).setup().get();
        assertEquals("15:00", ((TextView) again.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void switchedOffReminderIsKeptAndShownInSettings() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        TextView state = controller.get().findViewById(R.id.desc_12);
        assertEquals(app().getString(R.string.refresh_wake_open), state.getText().toString());
        controller.get().findViewById(R.id.item12).performClick();
        RefreshActivity refresh = Host.nextActivity(RefreshActivity.class);
        ((SwitcherSeekbar) refresh.findViewById(R.id.switcher)).close();
        // Closing the switch stores false immediately, with no confirm step.
        assertFalse(SettingManager.getInstance(app()).getRefreshSwitcherState());

        // Settings refreshes its description of the reminder only after a pause and resume.
        controller.pause().resume();
        assertEquals(app().getString(R.string.refresh_wake_close), state.getText().toString());
        RefreshActivity again = Robolectric.buildActivity(RefreshActivity.class).setup().get();
        // A reopened screen puts the switch at progress 0, its closed position, from the stored
        // state.
        assertEquals(0, ((SwitcherSeekbar) again.findViewById(R.id.switcher)).getProgress());
    }
}
