/*
 * Checks that the city-data item classes keep equals and hashCode consistent. For BuildTypeData,
 * DistrictData, HotAreaData, LiveTypeData and CityNameID, two items that differ only in the letter
 * case of their name, or that both have a null name, must collapse to one entry in a HashSet.
 */
package com.zennoza.secondhand.citydata;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class CityDataTest {

    /** Items that equals takes as one (same id, names alike but for case, or both null) hash alike. */
    @Test
    public void equalItemsCountOnceInAHashSet() {
        // There are two cases: names equal except for case, and two null names. The id is left at
        // its default in the setter-built items and set to 1 for both CityNameID items.
        for (String[] names : new String[][] {{"Chaoyang", "CHAOYANG"}, {null, null}}) {
            BuildTypeData build1 = new BuildTypeData(), build2 = new BuildTypeData();
            build1.setBuild_name(names[0]);
            build2.setBuild_name(names[1]);
            DistrictData district1 = new DistrictData(), district2 = new DistrictData();
            district1.setDistName(names[0]);
            district2.setDistName(names[1]);
            HotAreaData hotArea1 = new HotAreaData(), hotArea2 = new HotAreaData();
            hotArea1.setHotarea_name(names[0]);
            hotArea2.setHotarea_name(names[1]);
            LiveTypeData live1 = new LiveTypeData(), live2 = new LiveTypeData();
            live1.setName(names[0]);
            live2.setName(names[1]);

            // A HashSet merges two items only when their hashCodes agree and equals returns true,
            // so a size of 1 proves both hold, including for null and for case-only differences.
            assertEquals(1, new HashSet<Object>(Arrays.asList(build1, build2)).size());
            assertEquals(1, new HashSet<Object>(Arrays.asList(
                    new CityNameID(1, names[0]), new CityNameID(1, names[1]))).size());
            assertEquals(1, new HashSet<Object>(Arrays.asList(district1, district2)).size());
            assertEquals(1, new HashSet<Object>(Arrays.asList(hotArea1, hotArea2)).size());
            assertEquals(1, new HashSet<Object>(Arrays.asList(live1, live2)).size());
        }
    }
}
