/*
 * Opens the rent form from home item 6 through the community chooser and fills the fields rent
 * shares with sale via Publishing.fillCommon. It shoots an interior photo and saves. The first
 * test checks the row written to the local rent table and the listing opened on its local tab. The
 * second feeds refused rents for each unit and checks that only the rent label turns red, the
 * alert toast shows, nothing is stored, and the top monthly value then saves.
 */
package com.zennoza.secondhand.activity;

import static com.zennoza.secondhand.Host.text;
import static com.zennoza.secondhand.Host.type;
import static com.zennoza.secondhand.Host.toast;
import static com.zennoza.secondhand.Host.pick;
import static com.zennoza.secondhand.activity.Publishing.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbHouseRentPublish;
import com.zennoza.secondhand.dao.DbHouseRentPublishDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RentPublishActivityTest extends AppTestCase {

    /** Opens the rent form from home item 6 for 科源社区, which only the local table finds by "shequ". */
    private static ActivityController<RentPublishActivity> rentForm() {
        click(home(), R.id.item6);
        chooseCommunity(started(ChooseAreaActivity.class).get(), "shequ");
        return started(RentPublishActivity.class);
    }

    @Test
    public void goodRentListingFromHomeIsSavedInTheLocalTable() {
        ActivityController<RentPublishActivity> form = rentForm();
        RentPublishActivity rent = form.get();
        // A new form starts with 押一付三 payment and hides the bedroom row until shared renting is
        // chosen.
        assertEquals("押一付三", text(rent, R.id.hsp1_content_zhifu));
        assertEquals(View.GONE, rent.findViewById(R.id.hsp1_wrapper_woshi).getVisibility());
        fillCommon(rent, "科源社区合租次卧");
        // The second rent-type button is shared renting (rentType 1 below). It shows the bedroom
        // row, which defaults to 主卧.
        click(rent, R.id.hsp1_rent_type_bt2);
        assertEquals(View.VISIBLE, rent.findViewById(R.id.hsp1_wrapper_woshi).getVisibility());
        assertEquals("主卧", text(rent, R.id.hsp1_content_woshi));
        click(rent, R.id.hsp1_wrapper_woshi);
        pick("次卧");
        click(rent, R.id.hsp1_wrapper_zhifu);
        pick("半年付");
        // The second unit button selects the daily unit, stored as priceUnit 2 and listed as "80
        // 元/天".
        click(rent, R.id.hsp1_zujin_bt2);
        type(rent, R.id.hsp1_content_zujin, "80");
        shootInterior(form);
        click(rent, R.id.save);
        confirmSaved();

        List<DbHouseRentPublish> rows = DaoManager.getInstance().getDao(DbHouseRentPublishDao.class).loadAll();
        assertEquals(1, rows.size());
        DbHouseRentPublish row = rows.get(0);
        assertEquals("科源社区", row.getHouseName());
        assertEquals("科源社区合租次卧", row.getTitle());
        assertEquals(Integer.valueOf(80), row.getPrice());
        assertEquals(Integer.valueOf(2), row.getPriceUnit());     // 元/天
        assertEquals(Integer.valueOf(4), row.getPriceType());     // 半年付
        assertEquals(Integer.valueOf(1), row.getRentType());      // 合租
        assertEquals(Integer.valueOf(2), row.getShareType());     // 次卧
        // fillCommon turned the total-floor wheel to index 17, which is stored as 18, so that
        // wheel counts from 1.
        assertEquals(Integer.valueOf(18), row.getFloorMax());
        Intent list = shadowOf(rent).peekNextStartedActivity();
        // The listing screen is started with flags false (the sale test expects true) and
        // booleannative true.
        assertTrue(!list.getBooleanExtra("flags", true) && list.getBooleanExtra("booleannative", false));
        ListView local = Host.nextActivity(SellActivity.class).findViewById(R.id.listview_bendi);
        assertEquals(1, local.getAdapter().getCount());
        View listed = local.getAdapter().getView(0, null, local);
        assertEquals("科源社区", ((TextView) listed.findViewById(R.id.textView1_name)).getText().toString());
        // No-break spaces become plain spaces so the suffix check works whichever space the label
        // puts before the unit.
        String type = ((TextView) listed.findViewById(R.id.textView2)).getText().toString().replace('\u00a0', ' ');
        assertTrue(type, type.endsWith("80 元/天"));
    }

    @Test
    public void rentMustBeDigitsWithinTheRangeOfItsUnit() {
        ActivityController<RentPublishActivity> form = rentForm();
        RentPublishActivity rent = form.get();
        fillCommon(rent, "科源社区整租");
        shootInterior(form);
        // Refused monthly values: 80, anything above 1000000, an 11-digit number (beyond int
        // range), a decimal and an empty field. Refused daily values: 0 and 101.
        String[][] refused = {{"month", "80"}, {"month", "1000001"}, {"month", "12345678901"}, {"month", "1500.5"}, {"month", ""},
                {"day", "0"}, {"day", "101"}};
        for (String[] value : refused) {
            // Button 1 selects the monthly unit and button 2 the daily one; each case sets its
            // unit before typing.
            click(rent, value[0].equals("month") ? R.id.hsp1_zujin_bt1 : R.id.hsp1_zujin_bt2);
            type(rent, R.id.hsp1_content_zujin, value[1]);
            click(rent, R.id.save);
            for (int label : new int[] {R.id.hsp1_title_bt, R.id.hsp1_title_wy, R.id.hsp1_title_hx,
                    R.id.hsp1_title_mj, R.id.hsp1_title_zujin, R.id.hsp2_title_cx, R.id.hsp2_title_zx,
                    R.id.hsp2_title_lc, R.id.tv_fwqy}) {
                // Every other field is valid, so only the rent label may be red. The unit and
                // value in the message identify the failing case.
                assertEquals(value[0] + " " + value[1], label == R.id.hsp1_title_zujin,
                        color(rent, label) == Color.RED);
            }
            assertEquals(rent.getString(R.string.ps_red_item_alert), toast());
        }
        assertEquals(0, DaoManager.getInstance().getDao(DbHouseRentPublishDao.class).loadAll().size());

        // 1000000 monthly, one below the refused 1000001, saves and is stored unchanged.
        click(rent, R.id.hsp1_zujin_bt1);
        type(rent, R.id.hsp1_content_zujin, "1000000");
        click(rent, R.id.save);
        confirmSaved();
        assertEquals(Integer.valueOf(1000000), DaoManager.getInstance().getDao(DbHouseRentPublishDao.class)
                .loadAll().get(0).getPrice());
    }
}
