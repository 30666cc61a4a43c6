/*
 * Tests the house-authentication flow against the local HTTP server on server.port(). Listings are
 * made by posting directly to the server: a picture upload, then a save. Then SellActivity is
 * driven through a row tap, a dialog button, the authentication screen, a camera result written to
 * the file the app asked for, and a mosaic screen whose drag and confirm upload the picture. Each
 * activity result is handed back by hand with receiveResult, because Robolectric does not deliver
 * results between separately built activities. The second test authorizes three of four stock
 * listings to reach the server's limit. The helpers agent, call, upload and saleListing all use
 * the signed-in account's agentId and signature.
 */
package com.zennoza.secondhand.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.adapter.SellWaitListAdapter;
import com.zennoza.secondhand.activity.adapter.SellYetListAdapter;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.task.GetUserInfoTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Native graphics make Bitmap.compress produce real JPEG bytes and give laid-out views real sizes,
 * which the picture wait and the touch coordinates depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HourseAuthenticationActivityTest extends AppTestCase {

    /** J14: published list, its dialog, the rules, a camera photo, the mosaic, the upload, the list row. */
    @Test
    public void photoMosaicedAndUploadedMarksListingPending() throws Exception {
        signIn();
        saleListing(1, 110001);
        // Fetches the user info so that getVerifyPrinciple is filled before the authentication
        // screen reads it into text_info.
        new GetUserInfoTask(app()).execute();
        Host.waitUntil("user info", () -> !AccountManager.getInstance().getVerifyPrinciple().isEmpty());
        SellActivity list = Robolectric.buildActivity(SellActivity.class,
                new Intent(app(), SellActivity.class).putExtra("flags", true)).setup().get();
        // SellYetListAdapter.mList is static. The wait ends once the one published listing is in
        // it.
        Host.waitUntil("the list", () -> SellYetListAdapter.mList.size() == 1);
        ListView rows = list.findViewById(R.id.listview_yet);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn8).performClick();

        HourseAuthenticationActivity auth = Host.nextActivity(HourseAuthenticationActivity.class);
        assertEquals(AccountManager.getInstance().getVerifyPrinciple(),
                ((TextView) auth.findViewById(R.id.text_info)).getText().toString());
        auth.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn7).performClick();
        // the camera writes its photo where the app asked and answers OK
        Intent camera = shadowOf(auth).getNextStartedActivityForResult().intent;
        // Acts as the camera: writes a 200×120 blue JPEG to the path of the "output" Uri and then
        // answers RESULT_OK with no data intent.
        try (OutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra("output")).getPath())) {
            out.write(jpeg(200, 120));
        }
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);

        // peek leaves the intent queued for Host.nextActivity on the next line, while keeping it
        // so the mosaic's result can be handed back to auth.
        Intent toMosaic = shadowOf(auth).peekNextStartedActivityForResult().intent;
        MosaicActivity mosaic = Host.nextActivity(MosaicActivity.class);
        LinearLayout contents = mosaic.findViewById(R.id.contents);
        // Waits until the single picture view has been laid out, since the touch below needs its
        // height.
        Host.waitUntil("the picture", () -> contents.getChildCount() == 1 && contents.getChildAt(0).getWidth() > 0);
        View picture = contents.getChildAt(0);
        // A horizontal drag along the picture's vertical middle, from x 20 to x 200. All three
        // events share the same time t.
        float y = picture.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, y, 0));
        mosaic.findViewById(R.id.right_tv).performClick();
        Host.waitUntil("the upload", mosaic::isFinishing);
        // Passes the mosaic's result code and intent to auth, as the system would on finish.
        shadowOf(auth).receiveResult(toMosaic, shadowOf(mosaic).getResultCode(), shadowOf(mosaic).getResultIntent());
        Host.idleFor(100);

        assertTrue(auth.isFinishing());
        // The listing now has result 2, both in the list's row and in the server's published list
        // queried with status=1.
        assertEquals(2, SellYetListAdapter.mList.get(0).getResult());
        assertEquals(2, call("/House/Sale/List?status=1&" + agent(), "text/plain", new byte[0])
                .get("list").get(0).get("result").asInt());
    }

    /**
     * The to-publish tab with 3 listings pending (the server's limit, verify_next -1): a listing
     * never authenticated is refused with a toast, a pending one opens its authentication.
     */
    @Test
    public void atTheLimitOnlyPendingOrFailedListingsOpen() throws Exception {
        signIn();
        // Four stock listings (publishType 2) in houseIds 110001 to 110004. Only the first three
        // are authorized, so ids[3] stays never authenticated and ids[1] is pending.
        long[] ids = new long[4];
        for (int i = 0; i < 4; i++) {
            ids[i] = saleListing(2, 110001 + i);
        }
        for (int i = 0; i < 3; i++) {
            upload("/House/Sale/UploadAuthorize?resourceId=" + ids[i] + "&" + agent());
        }
        SellActivity list = Robolectric.buildActivity(SellActivity.class,
                new Intent(app(), SellActivity.class).putExtra("flags", true)).setup().get();
        list.findViewById(R.id.layout_two).performClick();
        Host.waitUntil("the to-publish list", () -> SellWaitListAdapter.mList.size() == 4);
        assertEquals(-1, Constants.rZflagsint);

        // Records the toast count so that only a toast shown after the tap counts as the refusal.
        int toasts = ShadowToast.shownToastCount();
        authenticate(list, ids[3]);
        Host.waitUntil("the refusal", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(app().getString(R.string.house_rz_more_tishi), ShadowToast.getTextOfLatestToast());
        // The refusal starts no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());

        authenticate(list, ids[1]);
        HourseAuthenticationActivity auth = Host.nextActivity(HourseAuthenticationActivity.class);
        // The pending listing opens its authentication screen, which shows the listing's community
        // name.
        assertEquals("南湖东园", ((TextView) auth.findViewById(R.id.textView1_name)).getText().toString());
    }

    /** Taps the to-publish row of that listing and its dialog's authenticate button. */
    private static void authenticate(SellActivity list, long resourceId) {
        // Every row whose resourceId matches is tapped. getChildAt counts visible children, so its
        // index matches the row index only while the list shows its rows from the top, as with
        // these four. If no row matches, the dialog button tapped is that of whichever dialog was
        // shown last.
        ListView rows = list.findViewById(R.id.listview_wait);
        for (int i = 0; i < SellWaitListAdapter.mList.size(); i++) {
            if (SellWaitListAdapter.mList.get(i).getResourceId() == resourceId) {
                rows.performItemClick(rows.getChildAt(i), i, i);
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn7).performClick();
    }

    private static byte[] jpeg(int width, int height) {
        // A solid blue bitmap compressed at quality 100, used both as the camera photo and as the
        // upload part.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    // ---- a listing on the stand-in, made with the calls the app's publish makes ----

    private static String agent() {
        // The query pair that every server call here carries for the signed-in account.
        return "agentId=" + AccountManager.getInstance().getAgentId() + "&signature="
                + AccountManager.getInstance().getSignature();
    }

    /** A sale listing, online (publishType 1) or in stock (2), in community houseId; its resourceId. */
    private static long saleListing(int publishType, long houseId) throws Exception {
        // The picture must be uploaded first: its image_id and ext form the rootPic[] value. For
        // example, image_id 7 with ext jpg sends rootPic[]=7.jpg.
        JsonNode pic = upload("/House/AddPicture?" + agent());
        String form = agent() + "&publishType=" + publishType + "&houseId=" + houseId + "&title=sunny&liveType=1"
                + "&buildType=1&bedroom=2&livingroom=1&bathroom=1&area=88&price=300&rootPic[]="
                + pic.get("image_id").asLong() + "." + pic.get("ext").asText();
        return call("/House/Sale/Save", "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8))
                .get("resourceId").asLong();
    }

    /** A multipart POST with a JPEG as part "file". */
    private static JsonNode upload(String path) throws Exception {
        // A hand-built multipart body with boundary B: a header block, the JPEG bytes, then the
        // closing --B--, with CRLF line ends as multipart requires.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(jpeg(40, 30));
        body.write("\r\n--B--\r\n".getBytes(StandardCharsets.UTF_8));
        return call(path, "multipart/form-data; boundary=B", body.toByteArray());
    }

    private static JsonNode call(String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path)
                .openConnection(Proxy.NO_PROXY);
        // setDoOutput(true) makes HttpURLConnection send a POST, so every call here is a POST,
        // even with an empty body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.getOutputStream().write(body);
        JsonNode answer = new ObjectMapper().readTree(c.getInputStream());
        // Any code other than 1 fails the test with the whole answer as the message. Otherwise
        // only the response node is returned.
        assertEquals(answer.toString(), 1, answer.get("code").asInt());
        return answer.get("response");
    }
}
