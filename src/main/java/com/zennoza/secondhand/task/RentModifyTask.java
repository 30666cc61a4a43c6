/*
 * Runs the whole rent publish flow with the same data and pictures, changing only the target to
 * URL_HOUSE_RENT_EDITSAVE instead of URL_HOUSE_RENT_PUBLISH.
 */
package com.zennoza.secondhand.task;

import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.dao.DbHouseRentPublish;

public class RentModifyTask extends RentPublishTask {

    public RentModifyTask(DbHouseRentPublish data, int publishType) {
        super(data, publishType);
    }

    @Override
    public String getUrl() {
        return Constants.URL_HOUSE_RENT_EDITSAVE;
    }
}
