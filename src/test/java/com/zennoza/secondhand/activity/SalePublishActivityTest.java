/*
 * Tests the sale form reached from home item 4. A complete listing is saved to the local sale
 * table with its values converted and is then listed on the local tab. Empty or out-of-range
 * fields turn exactly their labels red, move focus to the bad field and save nothing, while the
 * boundary values save. A floor above the total is refused once and then accepted with the total
 * raised. assertRed checks every label in LABELS, so a label turning red unexpectedly also fails.
 */
package com.zennoza.secondhand.activity;

import static com.zennoza.secondhand.Host.text;
import static com.zennoza.secondhand.Host.type;
import static com.zennoza.secondhand.Host.toast;
import static com.zennoza.secondhand.Host.pick;
import static com.zennoza.secondhand.activity.Publishing.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.dao.DbHouseSalePublishDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SalePublishActivityTest extends AppTestCase {

    /** The labels the form can mark red. */
    private static final int[] LABELS = {R.id.hsp1_title_bt, R.id.hsp1_title_wy, R.id.hsp1_title_hx,
            R.id.hsp1_title_mj, R.id.hsp1_title_zj, R.id.hsp2_title_cx, R.id.hsp2_title_zx, R.id.hsp2_title_nd,
            R.id.hsp2_title_lc, R.id.hsp2_title_cq, R.id.tv_fwqy};

    /** Opens the sale form from home item 4 for a community chosen on the choose screen. */
    private static ActivityController<SalePublishActivity> saleForm() {
        click(home(), R.id.item4);
        chooseCommunity(started(ChooseAreaActivity.class).get(), "望京");
        return started(SalePublishActivity.class);
    }

    @Test
    public void goodSaleListingFromHomeIsSavedInTheLocalTable() {
        ActivityController<SalePublishActivity> form = saleForm();
        SalePublishActivity sale = form.get();
        // The title is padded with spaces and stored with the padding kept (see the title check
        // below). Padding does not let a three-character title pass in the next test.
        fillCommon(sale, "  望京花园南北通透两居  ");
        type(sale, R.id.hsp1_content_zj, "520.5");
        click(sale, R.id.hsp2_wrapper_nd);
        pick("2005 年");
        click(sale, R.id.hsp2_wrapper_cq);
        pick("经济适用房");
        Intent camera = shootInterior(form);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        Uri photo = camera.getParcelableExtra("output");
        assertTrue(photo.getPath(), photo.getPath().matches(".*/ASoohue/CameraCache/\\d+\\.jpg"));
        assertEquals("已上传1张(限10张)", text(sale, R.id.text_shineitu));
        assertEquals("", text(sale, R.id.text_huxingtu));

        click(sale, R.id.save);
        confirmSaved();

        List<DbHouseSalePublish> rows = DaoManager.getInstance().getDao(DbHouseSalePublishDao.class).loadAll();
        assertEquals(1, rows.size());
        DbHouseSalePublish row = rows.get(0);
        assertEquals("望京花园", row.getHouseName());
        assertEquals(Long.valueOf(110001), row.getHouseId());
        assertEquals("  望京花园南北通透两居  ", row.getTitle());
        // The typed area 88.456 is stored as 88.46, rounded to two decimals.
        assertEquals(88.46f, row.getArea(), 0.001);
        assertEquals(520.5f, row.getPrice(), 0.001);
        // The room wheel index 2 is stored as 3 bedrooms, so that wheel counts from 1.
        assertEquals(Integer.valueOf(3), row.getBedroom());
        assertEquals(Integer.valueOf(2005), row.getBuildYear());
        // Floor index 6 gives floor 6: index 0 is the basement (-1), so from index 1 onward the
        // index equals the floor.
        assertEquals(Integer.valueOf(6), row.getFloor());
        assertEquals(Integer.valueOf(18), row.getFloorMax());
        assertEquals(Integer.valueOf(2), row.getProperty_nature());
        assertEquals(Long.valueOf(2), row.getBuildType());
        // The stored root picture is the uri the camera was asked to write to.
        assertEquals(photo.toString(), row.getRootPic());

        assertTrue(sale.isFinishing());
        // The listings open on their local tab, which lists the saved house.
        Intent list = shadowOf(sale).peekNextStartedActivity();
        assertTrue(list.getBooleanExtra("flags", false) && list.getBooleanExtra("booleannative", false));
        ListView local = Host.nextActivity(SellActivity.class).findViewById(R.id.listview_bendi);
        assertEquals(1, local.getAdapter().getCount());
        assertEquals("望京花园", ((TextView) local.getAdapter().getView(0, null, local)
                .findViewById(R.id.textView1_name)).getText().toString());
    }

    @Test
    public void eachBadFieldIsMarkedRedAndNothingIsSaved() {
        ActivityController<SalePublishActivity> form = saleForm();
        SalePublishActivity sale = form.get();
        // Saving an empty form marks every checked label except the property right, which already
        // has a default.
        click(sale, R.id.save);
        // Everything but the property right, which starts at 个人产权.
        assertRed(sale, R.id.hsp1_title_bt, R.id.hsp1_title_wy, R.id.hsp1_title_hx, R.id.hsp1_title_mj,
                R.id.hsp1_title_zj, R.id.hsp2_title_cx, R.id.hsp2_title_zx, R.id.hsp2_title_nd, R.id.hsp2_title_lc,
                R.id.tv_fwqy);
        assertEquals(sale.getString(R.string.ps_red_item_alert), toast());
        assertEquals("个人产权", text(sale, R.id.hsp2_content_cq));

        fillCommon(sale, "望京花园两居");
        type(sale, R.id.hsp1_content_zj, "520");
        click(sale, R.id.hsp2_wrapper_nd);
        pick("1960 年");
        click(sale, R.id.save);
        // With every field filled and the year 1960 accepted, only tv_fwqy stays red. It clears
        // once shootInterior adds an interior photo, after which a save can succeed.
        assertRed(sale, R.id.tv_fwqy);
        shootInterior(form);

        String[][] bad = {
                {"title", "三个字"}, {"title", "   三个字   "},
                {"area", "0.99"}, {"area", "20000.01"}, {"area", "12a"},
                {"price", "0.5"}, {"price", "100000.1"}, {"price", ""}};
        for (String[] field : bad) {
            int content = field[0].equals("title") ? R.id.hsp1_content_bt
                    : field[0].equals("area") ? R.id.hsp1_content_mj : R.id.hsp1_content_zj;
            int label = field[0].equals("title") ? R.id.hsp1_title_bt
                    : field[0].equals("area") ? R.id.hsp1_title_mj : R.id.hsp1_title_zj;
            // Each bad value replaces one valid field and is then undone, so each save fails on
            // that field alone.
            String good = text(sale, content);
            type(sale, content, field[1]);
            click(sale, R.id.save);
            assertRed(sale, label);
            // A refused field takes focus as well as turning its label red.
            assertTrue(sale.findViewById(content).hasFocus());
            assertEquals(sale.getString(R.string.ps_red_item_alert), toast());
            type(sale, content, good);
        }
        assertEquals(0, DaoManager.getInstance().getDao(DbHouseSalePublishDao.class).loadAll().size());

        // The limits themselves are allowed.
        type(sale, R.id.hsp1_content_bt, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        // The 30-character title, area 20000 and price 100000 are accepted, while 20000.01 and
        // 100000.1 were refused above.
        type(sale, R.id.hsp1_content_mj, "20000");
        type(sale, R.id.hsp1_content_zj, "100000");
        click(sale, R.id.save);
        confirmSaved();
        assertEquals(1, DaoManager.getInstance().getDao(DbHouseSalePublishDao.class).loadAll().size());
    }

    /** Exactly these labels are red. */
    private static void assertRed(SalePublishActivity sale, int... red) {
        // The varargs are boxed into a list so contains can test each label in LABELS.
        List<Integer> reds = new ArrayList<>();
        for (int label : red) {
            reds.add(label);
        }
        for (int label : LABELS) {
            // The failure message is the label's resource entry name, which shows which label had
            // the wrong colour.
            assertEquals(sale.getResources().getResourceEntryName(label), reds.contains(label),
                    color(sale, label) == Color.RED);
        }
    }

    @Test
    public void floorAboveTheTotalIsRefusedAndTheTotalRaised() {
        SalePublishActivity sale = saleForm().get();
        click(sale, R.id.hsp2_wrapper_lc);
        // Floor index 8 (floor 8) above total index 4 shows the floor-error toast, keeps the
        // dialog open and leaves the floor text empty.
        Dialog floors = wheels(new int[] {R.id.floor, R.id.total_floor}, 8, 4);
        assertEquals(sale.getString(R.string.louceng_error_desc), ShadowToast.getTextOfLatestToast());
        assertTrue(floors.isShowing());
        assertEquals("", text(sale, R.id.hsp2_content_lc));
        // Pressing OK a second time accepts the floor and raises the total to match it, giving
        // floor 8 of 8.
        floors.findViewById(R.id.btn_dialog_ok).performClick();
        assertFalse(floors.isShowing());
        assertEquals("第8层　共8层", text(sale, R.id.hsp2_content_lc));

        // The first row of the floor wheel is the basement, -1.
        click(sale, R.id.hsp2_wrapper_lc);
        // Both wheels at index 0 give floor -1 of a 1-floor total.
        wheels(new int[] {R.id.floor, R.id.total_floor}, 0, 0);
        assertEquals("第-1层　共1层", text(sale, R.id.hsp2_content_lc));
    }
}
