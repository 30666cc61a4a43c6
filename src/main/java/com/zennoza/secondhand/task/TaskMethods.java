/*
 * Static helpers that fetch city data, configuration and house-area lists from the server and
 * mirror them into files and the DB_HOUSE_AREA table. updateConfTaskDoInBG downloads a city's
 * data, backs up the existing files, writes the house list and the config as JSON, and replaces
 * that city's rows inside one transaction. The loaders read each city file from the data directory
 * first. If that fails, they copy the backup file over it, and as a last step they copy the
 * bundled asset over it. Search asks the server first, then falls back to local LIKE queries.
 * Further helpers use Java serialization to store recent lists and pending publish drafts, and
 * send upload and detail requests.
 */
package com.zennoza.secondhand.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.App;
import com.zennoza.secondhand.Config;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.citydata.CityCfonfigAndDistrictData;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.citydata.CityReleatedAllData;
import com.zennoza.secondhand.citydata.HouseArray;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbHouseArea;
import com.zennoza.secondhand.dao.DbHouseAreaDao;
import com.zennoza.secondhand.dao.DbHouseRentPublish;
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.http.HttpManagerProxy;
import com.zennoza.secondhand.model.request.HouseAddPictureRequest;
import com.zennoza.secondhand.model.response.CheckConfVersionResponse;
import com.zennoza.secondhand.model.response.CityAllDataResponse;
import com.zennoza.secondhand.model.response.HouseAddPictureResponse;
import com.zennoza.secondhand.model.response.HouseAreaSearchResponse;
import com.zennoza.secondhand.model.response.HouseSaleDetailResponse;
import com.zennoza.secondhand.model.response.UpdateConfResponse;
import com.zennoza.secondhand.utils.FileUtil;
import com.zennoza.secondhand.utils.NetUtil;
import com.zennoza.secondhand.utils.PinYinUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskMethods {

    /**
     * 更新数据 ， 传参为城市ID ,如果没有城市ID 则返回null
     * 
     * @param params 城市ID
     */
    public static UpdateConfResponse updateConfTaskDoInBackGround(
            HttpManagerProxy.DownLoadProgressListener listener,
            Integer... params) {
        // Null or empty params return null without a request; only params[0] is used, and any
        // later ids are ignored.
        if (params == null || params.length == 0) {
            LogUtil.e("updateConfTaskDoInBackGround 必须有参数");
            return null;
        }
        Integer id = params[0];
        HttpManagerProxy httpManager = HttpManagerProxy.getInstance(App
                .getAppInstance());
        UpdateConfResponse response = null;

        String url = null;

        try {
            Bundle paramMap = new Bundle();
            // String concatenation turns a null Integer into the text "null" instead of failing.
            paramMap.putString("cityId", id + "");
            url = NetUtil.createHttpGetUrlWithNotLoginedParams(
                    Constants.URL_UPDATE_CONF_DATA, paramMap);

            // A listener selects the progress-reporting request variant; both variants parse the
            // body into UpdateConfResponse.
            if (listener == null) {
                response = httpManager.requestForPlainTextGet(url,
                        UpdateConfResponse.class);
            } else {
                response = httpManager.requestForPlainTextGetWithPercent(url,
                        UpdateConfResponse.class, listener);
            }
        } catch (NetWorkException e) {
            // The exception is checked for network availability and logged, then null is returned,
            // the same result as for missing params.
            NetUtil.checkNetNotAvailableException(e);
            LogUtil.e(e);
        }

        return response;
    }

    /**
     * 获取所有城市数据 ， 传参为数据类型
     * 
     * @param params 数据类型
     */
    public static CityAllDataResponse getCityListDoInBackGround(
            HttpManagerProxy.DownLoadProgressListener listener,
            String... params) {
        // Same shape as updateConfTaskDoInBackGround: only params[0] is used, and null is returned
        // on missing params or on a network error.
        if (params == null || params.length == 0) {
            LogUtil.e("updateConfTaskDoInBackGround 必须有参数");
            return null;
        }
        String dataType = params[0];
        HttpManagerProxy httpManager = HttpManagerProxy.getInstance(App
                .getAppInstance());
        CityAllDataResponse response = null;

        String url = null;

        try {
            Bundle paramMap = new Bundle();
            paramMap.putString("dataType", dataType + "");
            url = NetUtil.createHttpGetUrlWithNotLoginedParams(
                    Constants.URL_CITY_LIST, paramMap);

            // The listener decides between the plain request and the progress-reporting one,
            // exactly as in the config download.
            if (listener == null) {
                response = httpManager.requestForPlainTextGet(url,
                        CityAllDataResponse.class);
            } else {
                response = httpManager.requestForPlainTextGetWithPercent(url,
                        CityAllDataResponse.class, listener);
            }
        } catch (NetWorkException e) {
            NetUtil.checkNetNotAvailableException(e);
            LogUtil.e(e);
        }

        return response;
    }

    /**
     * 检查版本号
     */
    public static CheckConfVersionResponse checkConfVersionResponse(
            String version, int cityId) {
        HttpManagerProxy httpManager = HttpManagerProxy.getInstance(App
                .getAppInstance());

        CheckConfVersionResponse response = null;

        Bundle paramap = new Bundle();
        // Both values are sent as query strings; the version string is put in unchanged.
        paramap.putString("cityId", cityId + "");
        paramap.putString("version", version);
        try {
            response = httpManager.requestForPlainTextGet(
                    NetUtil.createHttpGetUrlWithNotLoginedParams(
                            Constants.URL_HOUSE_CHECK_CONF_VERSION, paramap),
                    CheckConfVersionResponse.class);
        } catch (NetWorkException e) {
            // On a network failure null is returned, so callers cannot tell "no answer" apart from
            // a missing response body.
            NetUtil.checkNetNotAvailableException(e);
            LogUtil.e(e);
        }

        return response;
    }

    /**
     * 更新数据 ， 传参为城市ID ,它会自动把数据保存在本地，并且更新对应的数据库 传参为 CITY_ID
     */
    public static UpdateConfResponse updateConfTaskDoInBG(final int cityId,
            final HttpManagerProxy.DownLoadProgressListener listener) {
        // The int is boxed as the single varargs element, so params[0] inside the call is cityId
        // and the parameter check always passes.
        UpdateConfResponse response = updateConfTaskDoInBackGround(listener,
                cityId);

        // 这里我们需要将数据保存到文件夹中 并且存入到数据库
        CityReleatedAllData allData = response == null ? null : response.getResponse();
        // A null response, or one without a payload, skips all file and database work, and that
        // response is returned unchanged.
        CityDataUtil cityUtil = CityDataUtil.getInstance();
        if (allData != null) {
            try {
                // File names are the city id plus a suffix and are the same in both directories,
                // e.g. city 21 gives "21_house" and "21_cfg" under the data and backup roots.
                File root = new File(Config.CITY_RELEATED_DATA);
                File backup_root = new File(Config.CITY_RELEATED_BACK_UP);
                ObjectMapper mapper = new ObjectMapper();
                /** 保存房源数据 */
                File houseFile = new File(root, allData.getCityId() + "_house");
                File backHouseFile = new File(backup_root, allData.getCityId()
                        + "_house");
                // The current file is copied to the backup directory before it is overwritten, so
                // the loaders can fall back to it. A first download, with no file yet, leaves the
                // backup as it was.
                if (houseFile.exists()) {
                    // 将原来的文件备份一下
                    FileUtil.transFiles(houseFile, backHouseFile);
                }

                /** 保存配置数据 */
                File confFile = new File(root, allData.getCityId() + "_cfg");
                File backConFile = new File(backup_root, allData.getCityId()
                        + "_cfg");
                if (confFile.exists()) {
                    FileUtil.transFiles(confFile, backConFile);
                }

                FileOutputStream fos = new FileOutputStream(houseFile);
                HouseArray houseArray = new HouseArray();
                houseArray.setmHouses(allData.getHouse());
                // The list is wrapped in HouseArray because loadDatasFromFile reads that type
                // back.
                mapper.writeValue(fos, houseArray);

                DaoManager daoManager = DaoManager.getInstance();
                SQLiteDatabase dataBase = daoManager.getDatabase();
                DbHouseAreaDao dao = daoManager.getDao(DbHouseAreaDao.class);
                LogUtil.i(" 开始");
                try {
                    // The city's old rows (HC = cityId) are deleted and the new ones inserted
                    // inside one transaction. If anything throws, endTransaction runs without
                    // setTransactionSuccessful and the changes are rolled back. The rethrown "sql
                    // error" then reaches the outer catch.
                    dataBase.beginTransaction();
                    dataBase.execSQL("delete from " + dao.getTablename()
                            + " where HC = " + allData.getCityId());
                    ArrayList<DbHouseArea> houses = allData.getHouse();
                    if (houses != null) {
                        for (DbHouseArea houseItem : houses) {
                            dao.insertOrReplace(houseItem);
                        }
                    }
                    dataBase.setTransactionSuccessful();
                } catch (Exception e) {
                    LogUtil.e(e);
                    // Rethrowing skips the config file write and the CityDataUtil update, even
                    // though the house file has already been rewritten.
                    throw new Exception("sql error");
                } finally {
                    dataBase.endTransaction();
                }

                LogUtil.i(" 结束");

                /** 保存配置信息 */

                CityCfonfigAndDistrictData cityConfigAndDistrictData = new CityCfonfigAndDistrictData();
                cityConfigAndDistrictData.setCityId(allData.getCityId());
                cityConfigAndDistrictData.setConfig(allData.getConfig());
                cityConfigAndDistrictData.setDistrict(allData.getDistrict());
                cityConfigAndDistrictData.setVersion(allData.getVersion());

                // The config file is written only after the database step has succeeded.
                FileOutputStream fos1 = new FileOutputStream(confFile);
                mapper.writeValue(fos1, cityConfigAndDistrictData);

                // The in-memory config is stored under the city name, so the id must be known to
                // getCityNameById.
                String name = cityUtil.getCityNameById(allData.getCityId());
                cityUtil.setCityConfigAndDistrictByName(name,
                        cityConfigAndDistrictData);
            } catch (Exception e) {
                LogUtil.e(e);
                // Any failure after the download turns the whole result into null for the caller.
                response = null;
            }

            LogUtil.i("结束了");
        }
        return response;
    }

    /**
     * Returns null on any JSON or IO error, including a missing file; the callers treat null as
     * the signal to try the next source.
     */
    private static CityCfonfigAndDistrictData loadDataFromFile(File file) {
        ObjectMapper mapper = new ObjectMapper();
        CityCfonfigAndDistrictData cityConfigAndDistrictData = null;
        try {
            cityConfigAndDistrictData = mapper.readValue(file,
                    CityCfonfigAndDistrictData.class);
        } catch (JsonParseException e) {
            LogUtil.e(e);
        } catch (JsonMappingException e) {
            LogUtil.e(e);
        } catch (IOException e) {
            LogUtil.e(e);
        }
        return cityConfigAndDistrictData;
    }

    /**
     * 从文件中加载城市相关配置信息
     * 
     * @param cityId
     * @return
     */
    public static CityCfonfigAndDistrictData loadCityConfigDataFromFileSysByCityId(
            int cityId) {
        // 这里先从域数据进行获取
        File root = new File(Config.CITY_RELEATED_DATA);
        File confFile = new File(root, cityId + "_cfg");
        CityCfonfigAndDistrictData cityConfigAndDistrictData = loadDataFromFile(confFile);
        // Fallback chain: data file, then backup, then bundled asset. Each fallback source is
        // first copied over the data file, so a good copy also repairs the primary file for later
        // calls.
        if (cityConfigAndDistrictData == null) {
            // 这里再从备份数据中取
            File backup_root = new File(Config.CITY_RELEATED_BACK_UP);

            File backConFile = new File(backup_root, cityId + "_cfg");
            // 将备份数据拷到数据目录
            FileUtil.transFiles(backConFile, confFile);
            cityConfigAndDistrictData = loadDataFromFile(confFile);

            // 如果还取不到那么只能是从assets中取了
            if (cityConfigAndDistrictData == null) {

                try {
                    // Reads the asset "city_releated_data/<cityId>_cfg" and copies it into the
                    // data directory before parsing. If the asset is missing, the IOException is
                    // logged and null is returned.
                    InputStream is = App.getAppInstance().getAssets()
                            .open("city_releated_data/" + cityId + "_cfg");
                    FileOutputStream fos = new FileOutputStream(confFile);
                    FileUtil.transStream(is, fos);
                    cityConfigAndDistrictData = loadDataFromFile(confFile);
                } catch (IOException e) {
                    LogUtil.e(e);
                }

            }
        }
        return cityConfigAndDistrictData;
    }

    /**
     * 从文件中读取数据存入到数据库中
     * 
     * @param cityId
     */
    public static void loadHouseDataToDbFromFile(int cityId) {
        // 这里先从域数据进行获取
        File root = new File(Config.CITY_RELEATED_DATA);
        File houseFile = new File(root, cityId + "_house");

        DaoManager daoManager = DaoManager.getInstance();
        SQLiteDatabase dataBase = daoManager.getDatabase();

        // Uses the same three-step fallback as the config loader, but for the "_house" file.
        List<DbHouseArea> lists = loadDatasFromFile(houseFile);
        if (lists == null) {
            // 这里再从备份数据中取
            File backup_root = new File(Config.CITY_RELEATED_BACK_UP);

            File backHouseFile = new File(backup_root, cityId + "_house");
            // 将备份数据拷到数据目录
            FileUtil.transFiles(backHouseFile, houseFile);

            lists = loadDatasFromFile(houseFile);

            // 如果还取不到那么只能是从assets中取了
            if (lists == null) {

                try {
                    InputStream is = App.getAppInstance().getAssets()
                            .open("city_releated_data/" + cityId + "_house");
                    FileOutputStream fos = new FileOutputStream(houseFile);
                    FileUtil.transStream(is, fos);
                    lists = loadDatasFromFile(houseFile);
                } catch (IOException e) {
                    LogUtil.e(e);
                }

            }
        }
        // If nothing could be loaded, the table is left untouched. Otherwise the city's rows are
        // replaced in one transaction; a failure is logged and rolled back and is not reported to
        // the caller.
        if (lists != null) {
            DbHouseAreaDao dao = daoManager.getDao(DbHouseAreaDao.class);
            try {
                dataBase.beginTransaction();
                dataBase.execSQL("delete from " + dao.getTablename() + " where  HC= " + cityId);

                for (DbHouseArea houseArea : lists) {
                    dao.insertOrReplace(houseArea);
                }
                dataBase.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.e(e);
            } finally {
                dataBase.endTransaction();
            }
        }
    }

    private static List<DbHouseArea> loadDatasFromFile(File file) {
        ObjectMapper mapper = new ObjectMapper();

        List<DbHouseArea> lists = null;
        try {
            HouseArray houseArray = mapper.readValue(file, HouseArray.class);
            // getmHouses may itself be null, which callers handle the same way as a failed read.
            if (houseArray != null) {
                lists = houseArray.getmHouses();
            }
        } catch (JsonParseException e) {
            LogUtil.e(e);
        } catch (JsonMappingException e) {
            LogUtil.e(e);
        } catch (IOException e) {
            LogUtil.e(e);
        }
        return lists;
    }

    /**
     * 第一次加载20条数据 ，参数为 城市ID 和关键字
     */
    public static List<DbHouseArea> loadFirst20Records(int cityId, String keyword) {
        List<DbHouseArea> result = null;

        // 第一步从网络取数据，如果网络取不到则从数据库中去取 ,以小区名，拼音，拼音首字母的顺序取
        HttpManagerProxy httpManager = HttpManagerProxy.getInstance(App
                .getAppInstance());
        // The server is asked for at most 20 matches of the keyword within the city.
        Bundle paramMap = new Bundle();
        paramMap.putString("cityId", cityId + "");
        paramMap.putString("key", keyword);
        paramMap.putString("limit", "20");

        String url = NetUtil.createHttpGetUrlWithNotLoginedParams(
                Constants.URL_HOUSE_AREA_SEARCH, paramMap);

        try {
            HouseAreaSearchResponse response = httpManager.requestForPlainTextGet(url,
                    HouseAreaSearchResponse.class);
            if (response != null && response.getResponse() != null) {
                result = response.getResponse().getDataList();
            }
        } catch (NetWorkException e) {
            // A network error is only logged; result stays null, so the local search below runs.
            LogUtil.e(e);
        }

        // 说明刷新数据失败了，那么从本地去取数据
        if (result == null || result.size() <= 0) {

            // The local search runs when the server fails or returns an empty list.
            boolean containChar = false;
            // containChar becomes true if the keyword holds any ASCII letter, e.g. "abc" or "a1".
            // Only then are the pinyin columns searched; a keyword of only digits or Chinese
            // characters searches HN alone.
            Pattern pattern = Pattern.compile("[a-zA-Z]+");
            Matcher matcher = pattern.matcher(keyword);
            if (matcher.find()) {
                containChar = true;
            }
            LogUtil.i("是否包含字母呢 ?" + containChar);
            // 如果是数字的话，就只需要对小区名进行操作了
            DaoManager daoManager = DaoManager.getInstance();
            SQLiteDatabase db = daoManager.getDatabase();
            String pinYin = PinYinUtil.getPingYin(keyword);
            String pinyinHeader = PinYinUtil.getPinYinHeadChar(keyword);
            LogUtil.i("pinyin :" + pinYin);
            LogUtil.i("pinyinHeader :" + pinyinHeader);
            // The first query matches the keyword as a substring of HN: "花园" becomes "%花园%". It is
            // limited to 20 rows, and cityId is bound as a string against HC.
            Cursor cursor = db.rawQuery("select * from DB_HOUSE_AREA where HC = ? and  HN like ? limit 0,20 ", new String[] {
                    cityId + "", "%" + keyword + "%"
            });

            // The cursor is closed right after reading, before the next query reuses the variable.
            result = loadDatasFromCursor(cursor);
            cursor.close();
            cursor = null;
            if (result == null || result.size() <= 0) {
                // 进行拼音查询
                if (containChar) {
                    // The full pinyin is matched against HP, and the initials against HA. Each
                    // query runs only when the previous one returned nothing.
                    cursor = db.rawQuery("select * from DB_HOUSE_AREA where HC = ? and  HP like ? limit 0,20 ", new String[] {
                            cityId + "", "%" + pinYin + "%"
                    });
                    result = loadDatasFromCursor(cursor);
                    cursor.close();
                    cursor = null;

                    if (result == null || result.size() <= 0) {
                        // 进行拼音首字母查询
                        cursor = db.rawQuery("select * from DB_HOUSE_AREA where HC = ? and  HA like ? limit 0,20 ", new String[] {
                                cityId + "", "%" + pinyinHeader + "%"
                        });
                        result = loadDatasFromCursor(cursor);
                        cursor.close();
                        cursor = null;
                    }
                }
            }

        }

        return result;

    }

    /**
     * Returns null rather than an empty list for a null or empty cursor, which matches the
     * null-or-empty checks in loadFirst20Records.
     */
    private static List<DbHouseArea> loadDatasFromCursor(Cursor cursor) {
        List<DbHouseArea> result;
        if (cursor != null && cursor.getCount() != 0) {
            result = new ArrayList<DbHouseArea>();
            while (cursor.moveToNext()) {
                // 将数据取出为一个对象
                int cityIdIndex = cursor
                        .getColumnIndex("HC");
                int houseIdIndex = cursor
                        .getColumnIndex("HI");
                int houseNameIndex = cursor
                        .getColumnIndex("HN");
                int housePinyinIndex = cursor
                        .getColumnIndex("HP");
                int housePinyinAbbrIndex = cursor
                        .getColumnIndex("HA");
                int buildYearIndex = cursor
                        .getColumnIndex("HB");

                int cityId = cursor.getInt(cityIdIndex);
                long houseId = cursor.getLong(houseIdIndex);
                String houseName = cursor.getString(houseNameIndex);
                String housePinyin = cursor.getString(housePinyinIndex);
                String housePinyinAbbr = cursor.getString(housePinyinAbbrIndex);
                int buildYear = cursor.getInt(buildYearIndex);

                // The constructor order differs from the read order: id, name, pinyin, initials,
                // city id, build year.
                DbHouseArea area = new DbHouseArea(houseId, houseName, housePinyin,
                        housePinyinAbbr,
                        cityId, buildYear);

                result.add(area);
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * 保存为本地文件
     * 
     * @param cityId 城市id
     * @param datas 数据结合
     */
    public static void serilizToLocal(int cityId, ArrayList<DbHouseArea> datas) {

        // A null list or a negative id is ignored. The list is stored by Java serialization, not
        // JSON, in "<cityId>_recent".
        if (datas == null || cityId < 0) {
            return;
        }

        seriFile(datas, Config.CITY_RELEATED_DATA, cityId + "_recent");
    }

    /**
     * 从本地反序列化
     */
    public static ArrayList<DbHouseArea> deserilizFromLocal(int cityId) {
        // Returns null when the file is missing or unreadable; the element type is not checked
        // when reading.
        ArrayList<DbHouseArea> result = deseriObject(Config.CITY_RELEATED_DATA, cityId + "_recent",
                ArrayList.class);
        return result;
    }

    /**
     * 保存已经发布的，正等待上传的售房信息
     * 
     * @param data 要保存的数据，当data为null时，表示删除本地保存的数据
     */
    public static void seriSavedSalePublishData(final DbHouseSalePublish data) {
        final String rootName = Config.CITY_RELEATED_DATA;
        final String fileName = "savedSalePublish";
        // A null draft deletes the file; whether the delete succeeded is ignored.
        if (data == null) {
            File root = new File(rootName);
            File file = new File(root, fileName);
            file.delete();
        } else {
            seriFile(data, rootName, fileName);
        }
    }

    /**
     * 保存已经发布的，正等待上传的租房信息
     * 
     * @param data 要保存的数据，当data为null时，表示删除本地保存的数据
     */
    public static void seriSavedRentPublishData(final DbHouseRentPublish data) {
        final String rootName = Config.CITY_RELEATED_DATA;
        final String fileName = "savedRentPublish";
        if (data == null) {
            File root = new File(rootName);
            File file = new File(root, fileName);
            file.delete();
        } else {
            seriFile(data, rootName, fileName);
        }
    }

    /**
     * 获取本地保存的已经发布的，正等待上传的售房信息
     */
    public static DbHouseSalePublish deseriSavedSalePublishData() {
        return deseriObject(Config.CITY_RELEATED_DATA, "savedSalePublish",
                DbHouseSalePublish.class);
    }

    /**
     * 获取本地保存的已经发布的，正等待上传的租房信息
     */
    public static DbHouseRentPublish deseriSavedRentPublishData() {
        return deseriObject(Config.CITY_RELEATED_DATA, "savedRentPublish",
                DbHouseRentPublish.class);
    }

    /**
     * Any error ends the write silently, with no signal to the caller; both streams are closed in
     * finally.
     */
    private static void seriFile(Serializable object, String rootName, String fileName) {
        File root = new File(rootName);
        File file = new File(root, fileName);
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException e) {
            return;
        } finally {
            FileUtil.closeOutputStream(fos);
            FileUtil.closeOutputStream(oos);
        }
    }

    /**
     * Every failure case returns null. The cast to T is unchecked at runtime, so the element type
     * is only tested where the caller uses the result.
     */
    private static <T> T deseriObject(String rootName, String fileName, Class<T> clazz) {
        T result = null;
        File root = new File(rootName);
        File file = new File(root, fileName);
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            result = (T) ois.readObject();
        } catch (FileNotFoundException e) {
            return result;
        } catch (StreamCorruptedException e) {
            return result;
        } catch (IOException e) {
            return result;
        } catch (ClassNotFoundException e) {
            return result;
        } finally {
            FileUtil.closeInputStream(fis);
            FileUtil.closeInputStream(ois);
        }
        return result;
    }



    /**** 下面是单纯的任务 ，任务中不含缓存相关 *****/

    /**
     * 上传文件
     * 
     * @param path 图片路径
     */
    public static HouseAddPictureResponse uploadFile(String path) throws NetWorkException {
        HouseAddPictureResponse response = null;
        // An empty or null path returns null without a request. Unlike the other helpers,
        // NetWorkException is passed on to the caller.
        if (TextUtils.isEmpty(path)) {
            response = null;
        } else {
            // 否则需要上传图片
            LogUtil.i("要上传图片:" + path);
            HttpManagerProxy httpManager = HttpManagerProxy.getInstance(App.getAppInstance());
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            HouseAddPictureRequest request = new HouseAddPictureRequest(uri, file.getName());

            response = httpManager.requestForPlainText(request, HouseAddPictureResponse.class);

            // Success or failure is only logged; the response is returned either way.
            if (response != null && response.getResponse() != null) {

                LogUtil.i("图片:" + path + "  上传成功");
            } else {
                LogUtil.i("图片:" + path + "  上传失败");
            }
        }
        return response;

    }

    /**
     * 获取待发布的信息
     * 
     * @param id
     * @param isSale true 表示是售房信息，false 租房信息
     */
    public static HouseSaleDetailResponse getHouseDataById(long id, boolean isSale) {
        HttpManagerProxy httpManager = HttpManagerProxy.getInstance(App.getAppInstance());
        Bundle editBundle = new Bundle();
        editBundle.putString("resourceId", Long.toString(id));// 填写id
        String url;

        // Sale and rent differ only in the endpoint; both use the logged-in URL builder and both
        // parse into HouseSaleDetailResponse.
        if (isSale) {
            url = NetUtil.createHttpGetUrlWithLoginedParams(
                    Constants.URL_HOUSE_SAL_DETAIL, editBundle);
        } else {
            url = NetUtil.createHttpGetUrlWithLoginedParams(
                    Constants.URL_HOUSE_RENT_DETAIL, editBundle);
        }

        HouseSaleDetailResponse result = null;
        try {
            result = httpManager.requestForPlainTextGet(url, HouseSaleDetailResponse.class);
        } catch (NetWorkException e) {
            // On a network error null is returned after logging.
            LogUtil.e(e);
        }
        return result;

    }


}
