/*
 * Tests the community search screen reached from the home screen's publish entries, with the
 * Publishing helpers moving between screens. search types a key, waits for the progress bar to go,
 * and reads the listed names joined by commas, so an empty string means no match. The first test
 * also checks that a chosen community comes back as a recent pick when the screen opens again. The
 * second checks that a city chosen in the city list changes which communities match.
 */
package com.zennoza.secondhand.activity;

import static com.zennoza.secondhand.Host.text;
import static com.zennoza.secondhand.Host.type;
import static com.zennoza.secondhand.activity.Publishing.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.dao.DbHouseArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChooseAreaActivityTest extends AppTestCase {

    /** Types the key and waits for the search to finish; returns the names listed. */
    private static String search(ChooseAreaActivity choose, String key) {
        type(choose, R.id.edittext, key);
        // The progress bar turning GONE marks the end of the search, so the list is read only
        // after it.
        Host.waitUntil("the search", () -> choose.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return names(choose);
    }

    private static String names(ChooseAreaActivity choose) {
        ListView list = choose.findViewById(R.id.listview);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads getHn from each item and adds a comma only before the second and later names,
            // so one result reads "知春里" and none reads "".
            names.append(names.length() == 0 ? "" : ",").append(((DbHouseArea) list.getAdapter().getItem(i)).getHn());
        }
        return names.toString();
    }

    @Test
    public void searchAsksTheServerThenTheLocalTableAndThePickIsKeptAsRecent() {
        MainActivity main = home();
        click(main, R.id.item6);
        ChooseAreaActivity choose = started(ChooseAreaActivity.class).get();
        assertEquals(choose.getString(R.string.pub_rent_title), text(choose, R.id.title));
        assertEquals("北京", text(choose, R.id.city));
        // Before any search, the no-data text is visible.
        assertEquals(View.VISIBLE, choose.findViewById(R.id.no_data_description).getVisibility());
        // The search box takes its hint and icon from its apartmentAttrs; a clear icon comes with text.
        assertEquals(choose.getString(R.string.choose_area_edittext_hint),
                ((EditText) choose.findViewById(R.id.edittext)).getHint().toString());
        assertEquals(View.VISIBLE, choose.findViewById(R.id.left_drawable).getVisibility());
        // A key with no match leaves the list empty; imageview, the clear icon, shows because the
        // box has text, and tapping it empties the box.
        assertEquals("", search(choose, "不存在的小区"));
        assertEquals(View.VISIBLE, choose.findViewById(R.id.imageview).getVisibility());
        click(choose, R.id.imageview);
        assertEquals("", text(choose, R.id.edittext));
        // After the empty search, the no-data text reads the not-found message.
        assertEquals(choose.getString(R.string.area_choose_not_found_matched_area), text(choose, R.id.no_data_description));
        assertEquals("南湖东园", search(choose, "nhd"));            // the server: by initials
        assertEquals("望京花园", search(choose, "huayuan"));       // the local table: inside the pinyin
        // Once there are matches, the header shows the match label and the no-data text is hidden.
        assertEquals(choose.getString(R.string.area_choose_match), text(choose, R.id.match));
        assertEquals(View.GONE, choose.findViewById(R.id.no_data_description).getVisibility());
        // Choosing a community in the rent flow opens the rent publish screen.
        chooseCommunity(choose, "知春");
        started(RentPublishActivity.class);

        click(main, R.id.item4);
        choose = started(ChooseAreaActivity.class).get();
        assertEquals(choose.getString(R.string.pub_sale_title), text(choose, R.id.title));
        // Opened again from the sale entry, the screen lists the earlier pick under the published
        // label before any search.
        assertEquals(choose.getString(R.string.area_choose_published), text(choose, R.id.match));
        assertEquals(View.GONE, choose.findViewById(R.id.no_data_description).getVisibility());
        assertEquals("知春里", names(choose));
    }

    @Test
    public void theCityPickerChangesTheCitySearched() {
        click(home(), R.id.item4);
        ActivityController<ChooseAreaActivity> choose = started(ChooseAreaActivity.class);
        click(choose.get(), R.id.city);
        AreaCityChooseActivity cities = started(AreaCityChooseActivity.class).get();
        ListView list = cities.findViewById(R.id.listview);
        // Position 1 in the city list is the one that yields 上海 below; the click finishes the city
        // list at once.
        list.performItemClick(null, 1, 1);
        assertEquals(true, cities.isFinishing());
        // Pause and resume replay the return to the search screen, which is when it shows the
        // newly chosen city.
        choose.pause().resume();
        assertEquals("上海", text(choose.get(), R.id.city));
        assertEquals("仁恒滨江园", search(choose.get(), "仁恒"));
        // A 北京 community name finds nothing once the city is 上海.
        assertEquals("", search(choose.get(), "望京"));
    }
}
