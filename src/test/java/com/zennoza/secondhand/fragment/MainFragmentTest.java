/*
 * Robolectric tests of the drafts kept for the sale and rent publishing forms started from the
 * home screen. A form left by its back button and then destroyed writes a draft that TaskMethods
 * can read back. The home item then asks whether to continue or reset, with ps_saving_alert as the
 * dialog title. The positive answer reopens the form filled from the draft. The negative answer
 * opens the area chooser afresh and deletes the draft. An emptied form keeps no draft, and the
 * question is skipped.
 */
package com.zennoza.secondhand.fragment;

import static com.zennoza.secondhand.Host.text;
import static com.zennoza.secondhand.Host.type;
import static com.zennoza.secondhand.activity.Publishing.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.ChooseAreaActivity;
import com.zennoza.secondhand.activity.MainActivity;
import com.zennoza.secondhand.activity.RentPublishActivity;
import com.zennoza.secondhand.activity.SalePublishActivity;
import com.zennoza.secondhand.task.TaskMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest extends AppTestCase {

    /** Taps the home item; when a draft is kept, answers the continue-or-reset question. */
    private static void answer(MainActivity main, int item, int button) {
        click(main, item);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The title identifies the dialog as the draft question rather than any other dialog.
        assertEquals(main.getString(R.string.ps_saving_alert), shadowOf(ask).getTitle());
        ask.getButton(button).performClick();
        // The idle time lets the activity chosen by the answer get started before the caller looks
        // for it.
        Host.idleFor(10);
    }

    /** Leaves the form by its back button, as the system then destroys it. */
    private static void leave(ActivityController<?> form) {
        click(form.get(), R.id.back);
        assertTrue(form.get().isFinishing());
        // Finishing only marks the form. Driving it through pause, stop and destroy is what lets
        // the draft be written, as the wait for the draft file after each leave shows.
        form.pause().stop().destroy();
    }

    @Test
    public void aLeftSaleFormIsKeptAsDraftAndContinuedFromHome() {
        MainActivity main = home();
        // item4 opens the area chooser first, and choosing a community there leads on to the sale
        // form.
        click(main, R.id.item4);
        chooseCommunity(started(ChooseAreaActivity.class).get(), "望京");
        ActivityController<SalePublishActivity> form = started(SalePublishActivity.class);
        type(form.get(), R.id.hsp1_content_bt, "望京花园草稿");
        type(form.get(), R.id.hsp1_content_mj, "66");
        leave(form);
        // The draft is saved in the background, so the test polls the file until it can be read
        // back.
        Host.waitUntil("the draft file", () -> TaskMethods.deseriSavedSalePublishData() != null);
        assertEquals("望京花园草稿", TaskMethods.deseriSavedSalePublishData().getTitle());

        answer(main, R.id.item4, DialogInterface.BUTTON_POSITIVE);
        form = started(SalePublishActivity.class);
        assertEquals("望京花园草稿", text(form.get(), R.id.hsp1_content_bt));
        // The area typed as 66 comes back as 66.0, so the draft holds it as a number, not as the
        // text typed.
        assertEquals("66.0", text(form.get(), R.id.hsp1_content_mj));

        // Emptied and left again: nothing is kept, and the home item goes straight to the choice.
        type(form.get(), R.id.hsp1_content_bt, "");
        type(form.get(), R.id.hsp1_content_mj, "");
        leave(form);
        Host.waitUntil("the draft gone", () -> TaskMethods.deseriSavedSalePublishData() == null);
        click(main, R.id.item4);
        // With no draft kept, the latest dialog is not showing, and the item goes directly to the
        // area chooser.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        started(ChooseAreaActivity.class);
    }

    @Test
    public void aRentDraftIsDroppedByReset() {
        MainActivity main = home();
        click(main, R.id.item6);
        chooseCommunity(started(ChooseAreaActivity.class).get(), "望京");
        ActivityController<RentPublishActivity> form = started(RentPublishActivity.class);
        // Choosing a rent type alone is enough for a draft to be kept.
        click(form.get(), R.id.hsp1_rent_type_bt2);
        leave(form);
        Host.waitUntil("the draft file", () -> TaskMethods.deseriSavedRentPublishData() != null);

        answer(main, R.id.item6, DialogInterface.BUTTON_NEGATIVE);
        // The reset starts the chooser with extraIsSale false. The default of true in the lookup
        // makes a missing extra fail the check.
        assertEquals(false, started(ChooseAreaActivity.class).getIntent().getBooleanExtra("extraIsSale", true));
        Host.waitUntil("the draft gone", () -> TaskMethods.deseriSavedRentPublishData() == null);
        click(main, R.id.item6);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
