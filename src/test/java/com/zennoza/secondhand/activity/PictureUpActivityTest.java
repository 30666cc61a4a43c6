/*
 * Registers a fake media store of twelve images and opens the sale form's floor-plan album. It
 * checks that a sixth pick is refused with the five-picture toast, and that the picks reach the
 * edit screen through the static list PictureXiugaiActivity.imagelist_huxing, which every screen
 * here reads and writes. It then removes a thumbnail and checks the form's count label. Finally it
 * checks that tapping the group again opens its edit screen.
 */
package com.zennoza.secondhand.activity;

import static com.zennoza.secondhand.Host.text;
import static com.zennoza.secondhand.activity.Publishing.*;
import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PictureUpActivityTest extends AppTestCase {

    /** The device's gallery: twelve pictures in the media store, each with its id and file. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection: _ID gets the row's id and every other column
            // gets a path built from it. For example, id 3 yields "/sdcard/DCIM/3.jpg".
            MatrixCursor cursor = new MatrixCursor(projection);
            String one = uri.getLastPathSegment();
            for (int id = 1; id <= 12; id++) {
                // A uri ending in "media" returns all twelve rows, one ending in a number returns
                // only that id's row, and any other ending gives an empty cursor.
                if (one.equals("media") || one.equals(String.valueOf(id))) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < row.length; c++) {
                        row[c] = projection[c].equals(MediaStore.Images.Media._ID) ? id : "/sdcard/DCIM/" + id + ".jpg";
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Home item 4, then the chooser searched for "望京" with its first match tapped, then the sale
     * form that starts after it.
     */
    private static ActivityController<SalePublishActivity> saleForm() {
        click(home(), R.id.item4);
        chooseCommunity(started(ChooseAreaActivity.class).get(), "望京");
        return started(SalePublishActivity.class);
    }

    @Test
    public void albumPicksStopAtTheGroupLimitAndThumbnailsCanBeRemoved() {
        // "media" is the MediaStore authority, so the album's image queries reach Gallery instead
        // of a real store.
        Robolectric.setupContentProvider(Gallery.class, "media");
        ActivityController<SalePublishActivity> form = saleForm();
        click(form.get(), R.id.rel_huxingtu);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn8).performClick();
        ImageShowActivity album = started(ImageShowActivity.class).get();
        GridView grid = album.findViewById(R.id.gridview);
        Host.waitUntil("the gallery", () -> grid.getAdapter().getCount() == 12);
        // Taps items 0 to 5. With a limit of five, the sixth tap is refused and raises the toast
        // awaited below.
        for (int i = 0; i < 6; i++) {
            grid.performItemClick(null, i, i);
        }
        Host.waitUntil("the limit toast", () -> "您最多只能上传5张户型图".equals(ShadowToast.getTextOfLatestToast()));
        // Tapping item 0 again unpicks it: five picks minus one leaves the four asserted after
        // confirming.
        grid.performItemClick(null, 0, 0);
        click(album, R.id.btn_right);
        assertEquals(4, PictureXiugaiActivity.imagelist_huxing.size());

        ActivityController<PictureXiugaiActivity> edit = started(PictureXiugaiActivity.class);
        GridView thumbnails = edit.get().findViewById(R.id.gridview);
        Host.idleFor(100);
        // The adapter reports one more cell than the four listed images.
        assertEquals(5, thumbnails.getAdapter().getCount());
        Uri second = PictureXiugaiActivity.imagelist_huxing.get(1);
        // The first cell's icon removes its image: four becomes three, and the former second image
        // moves to position 0.
        thumbnails.getChildAt(0).findViewById(R.id.icon).performClick();
        assertEquals(3, PictureXiugaiActivity.imagelist_huxing.size());
        assertEquals(second, PictureXiugaiActivity.imagelist_huxing.get(0));
        click(edit.get(), R.id.btn_right);
        // A pause and resume makes the form re-read the list size for its label: 3 of a limit of
        // 5.
        form.pause().resume();
        assertEquals("已上传3张(限5张)", text(form.get(), R.id.text_huxingtu));
        // A group that has photos opens its edit screen instead of the dialog.
        click(form.get(), R.id.rel_huxingtu);
        assertEquals("户型图", started(PictureXiugaiActivity.class).getIntent().getStringExtra("flags"));
    }
}
