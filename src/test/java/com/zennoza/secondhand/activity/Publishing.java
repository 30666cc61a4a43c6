package com.zennoza.secondhand.activity;

import static com.zennoza.secondhand.Host.pick;
import static com.zennoza.secondhand.Host.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.setting.SettingManager;

import kankan.wheel.widget.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The user's hand on the publish screens: the home screen, the pickers, the form and its photos. */
public final class Publishing {

    private Publishing() {
    }

    /** The app started as after its first run, on its home screen once the city data is loaded. */
    public static MainActivity home() {
        // With the first-run flag cleared, the splash screen goes straight to the home screen.
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setIsFirstLogin(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // 2.5 s of clock lets the splash screen move on to the home screen.
        Host.idleFor(2500);
        MainActivity main = Host.nextActivity(MainActivity.class);
        // This lets the home screen start loading and show its dialog. Without it, the wait below
        // could pass before the dialog appears.
        Host.idleFor(100);
        // The home screen waits behind its loading dialog while the city data loads.
        Host.waitUntil("the city data", () -> ShadowDialog.getLatestDialog() == null
                || !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    /** The activity the app started last, built and shown, kept under its controller. */
    public static <T extends Activity> ActivityController<T> started(Class<T> expected) {
        // Services run first, so any activity they start is already queued.
        Host.runServices();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Comparing class names makes a missing start fail as expected-vs-null instead of with a
        // NullPointerException.
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Types a community key on the choose screen and taps the first match. */
    public static void chooseCommunity(ChooseAreaActivity choose, String key) {
        ((EditText) choose.findViewById(R.id.edittext)).setText(key);
        ListView list = choose.findViewById(R.id.listview);
        // 0 is View.VISIBLE. The wait lasts until the search spinner is gone and at least one
        // match is listed.
        Host.waitUntil("the communities", () -> choose.findViewById(R.id.progress_bar).getVisibility() != 0
                && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
    }

    /** Turns the wheels of the wheel dialog on top to the given items and presses its OK. */
    public static Dialog wheels(int[] wheelIds, int... items) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // wheelIds and items pair up by index, so items needs at least as many entries.
        for (int i = 0; i < wheelIds.length; i++) {
            ((WheelView) dialog.findViewById(wheelIds[i])).setCurrentItem(items[i]);
        }
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        return dialog;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static int color(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /** The fields that sale and rent share: title, use, rooms, area, facing, fitment, floor. */
    public static void fillCommon(Activity form, String title) {
        type(form, R.id.hsp1_content_bt, title);
        click(form, R.id.hsp1_wrapper_wy);
        pick("住宅");
        pick("塔楼");
        click(form, R.id.hsp1_wrapper_hx);
        // These are wheel indices, not values.
        wheels(new int[] {R.id.shi, R.id.ting, R.id.wei}, 2, 1, 1);
        type(form, R.id.hsp1_content_mj, "88.456");
        click(form, R.id.hsp2_wrapper_cx);
        pick("南北");
        click(form, R.id.hsp2_wrapper_zx);
        pick("精装");
        click(form, R.id.hsp2_wrapper_lc);
        // Also indices: total-floor index 17 is stored as 18 floors, as the rent test checks.
        wheels(new int[] {R.id.floor, R.id.total_floor}, 6, 17);
        type(form, R.id.hsp2_content_ms, "南北通透");
    }

    /** An interior photo taken with the camera: the camera app answers and the edit screen is saved. */
    public static Intent shootInterior(ActivityController<? extends PictureUpActivity> form) {
        click(form.get(), R.id.rel_shineitu);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn7).performClick();
        // The form is paused and stopped, as when the camera covers it on a device, so the result
        // arrives on a stopped activity.
        form.pause().stop();
        Intent camera = shadowOf(form.get()).getNextStartedActivityForResult().intent;
        shadowOf(form.get()).getNextStartedActivity(); // the same start, off the plain list too
        // The camera answers RESULT_OK with no data intent.
        shadowOf(form.get()).receiveResult(camera, Activity.RESULT_OK, null);
        ActivityController<PictureXiugaiActivity> edit = started(PictureXiugaiActivity.class);
        click(edit.get(), R.id.btn_right);
        // The edit screen is torn down before the form comes back, in the order a device would
        // use.
        edit.pause().stop().destroy();
        form.restart().resume();
        return camera;
    }

    /** Waits for the form's "saved" dialog and taps its button. */
    public static void confirmSaved() {
        // ProgressDialog is itself an AlertDialog, so it is excluded explicitly. Otherwise the
        // saving spinner would match first.
        Host.waitUntil("the saved dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ps_saving_success), shadowOf(saved).getTitle());
        saved.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // A short idle lets the button's click take effect.
        Host.idleFor(10);
    }

}
