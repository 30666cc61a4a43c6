/*
 * Runs the whole sale publish flow with the same data and pictures, changing only the target to
 * URL_HOUSE_SALE_EDITSAVE instead of URL_HOUSE_SALE_PUBLISH.
 */
package com.zennoza.secondhand.task;

import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.dao.DbHouseSalePublish;

public class SaleModifyTask extends SalePublishTask {

    public SaleModifyTask(DbHouseSalePublish data,
                          int publishType) {
        super(data, publishType);
    }

    @Override
    public String getUrl() {
        return Constants.URL_HOUSE_SALE_EDITSAVE;
    }
}
