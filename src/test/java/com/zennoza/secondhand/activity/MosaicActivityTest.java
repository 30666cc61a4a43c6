package com.zennoza.secondhand.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Config;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosaicActivityTest extends AppTestCase {

    /**
     * A picture of 1-px black and white columns: the widest brush (seek bar at its end) painted
     * across the middle turns that band into flat cells, the rest of the saved picture is the
     * picture itself; the server's refusal of the upload is shown and the screen stays.
     */
    @Test
    public void paintedBandIsMosaicedRestKeptAndRefusalShown() throws Exception {
        signIn();
        // Each 1-px column alternates black and white, so an untouched row changes shade at every
        // step, while a mosaic cell averages the two into one flat grey.
        Bitmap src = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 200; y++) {
                src.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        File picture = new File(app().getCacheDir(), "document.jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            // Quality 100 keeps the columns close to pure black and white; the tolerance of 60 in
            // the checks below covers what JPEG still loses.
            src.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        MosaicActivity mosaic = Robolectric.buildActivity(MosaicActivity.class, new Intent(app(), MosaicActivity.class)
                .setData(Uri.fromFile(picture)).putExtra("resourceId", 1L).putExtra("source", 0)).setup().get();
        LinearLayout contents = mosaic.findViewById(R.id.contents);
        // Touch coordinates only mean something once the single picture view has been laid out
        // with a width.
        Host.waitUntil("the picture", () -> contents.getChildCount() == 1 && contents.getChildAt(0).getWidth() > 0);

        View seekBar = mosaic.findViewById(R.id.progressbar);
        // Dragging the thumb to the seek bar's last pixel picks the widest brush before any
        // painting.
        touch(seekBar, seekBar.getWidth() - 1, seekBar.getHeight() / 2f, seekBar.getWidth() - 1);
        View view = contents.getChildAt(0);
        // A stroke at mid-height (row 100) from x 10 to 310, spanning the 20..300 range that the
        // checks read.
        touch(view, 10, view.getHeight() / 2f, 310);
        // The count is taken before the click, so the wait below only passes on a new toast.
        int toasts = ShadowToast.shownToastCount();
        mosaic.findViewById(R.id.right_tv).performClick();
        Host.waitUntil("the refusal", () -> ShadowToast.shownToastCount() > toasts);

        Toast toast = ShadowToast.getLatestToast();
        assertEquals("房源不存在或已被删除", ((TextView) toast.getView().findViewById(R.id.text)).getText().toString());
        assertFalse(mosaic.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(new File(Config.MOSAICED_PICTURE_PATH, "mosaicedFile.jpg").getPath());
        assertEquals(320, saved.getWidth());
        // the brush is 12 px wide at the first stop, 48 px at the last: rows 100 and 80 are covered
        assertTrue(mosaiced(saved, 100));
        assertTrue(mosaiced(saved, 80));
        // Rows 20 and 180 lie outside the band: a 48 px brush on row 100 covers about rows 76 to
        // 124.
        for (int y : new int[] {20, 180}) {
            for (int x = 20; x < 300; x++) {
                assertTrue(x + "," + y, Math.abs(Color.red(saved.getPixel(x, y)) - Color.red(src.getPixel(x, y))) < 60);
            }
        }
    }

    /**
     * The row is made of the picture's greys (not the brush colour) in flat cells: neighbouring
     * pixels differ clearly only where cells meet, not at each of the 280 columns.
     */
    private static boolean mosaiced(Bitmap b, int y) {
        int edges = 0;
        for (int x = 20; x < 300; x++) {
            int p = b.getPixel(x, y);
            // A pixel whose channels differ by more than 40 is coloured, like the brush, not a
            // grey taken from the picture.
            if (Math.abs(Color.red(p) - Color.green(p)) > 40 || Math.abs(Color.green(p) - Color.blue(p)) > 40) {
                return false;
            }
            // The largest x is 299, so x + 1 stays inside the 320 px width.
            if (Math.abs(Color.red(p) - Color.red(b.getPixel(x + 1, y))) > 60) {
                edges++;
            }
        }
        // An untouched row gives about 280 edges. Fewer than 30 over 280 steps needs runs
        // averaging more than 9 px.
        return edges < 30;
    }

    private static void touch(View view, float x0, float y, float x1) {
        // All four events share the down time t and rise 10 ms apart, so the view sees one
        // gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // A midpoint move gives the stroke a path instead of a single jump from x0 to x1.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y, 0));
    }
}
