/*
 * Static settings for the app: server addresses, build flags, size limits, cache expiry and a set
 * of storage folder paths. The folder paths start as relative forms under ROOT_PATH.
 * initFileSystem rewrites them to absolute paths, and App calls it once at startup after choosing
 * a storage root. Code that reads these fields before that call sees the relative forms.
 */
package com.zennoza.secondhand;

import android.util.DisplayMetrics;

import com.zennoza.common.framework.BaseConfig;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;

import java.io.File;

public class Config extends BaseConfig {

    public final static String TAG = "Config";

    public static final boolean DEBUG = false;

    public static final String DEV_BASE_URL = "http://api.example";
    public static final String BASE_ON_LINE_URL = "http://api.example";

    public static final boolean LIST_LOAD_PAUST_ON_SCROLL = false;
    public static final boolean LIST_LOAD_PAUST_ON_FILING = true;

    /**
     * Kept apart from ROOT_PATH so initFileSystem can tell whether the root was rewritten.
     */
    private static final String DEFAULT_ROOT_PATH = "/focus_second_hand";
    public static String ROOT_PATH = DEFAULT_ROOT_PATH;
    /**
     * Built from ROOT_PATH only at class initialization, so later changes to ROOT_PATH do not
     * reach them; that is why initFileSystem reassigns each path itself.
     */
    public static String IMAGE_PATH = ROOT_PATH + "/image";
    public static String IMAGE_CACHE_PATH = ROOT_PATH + "/image_cache";
    public static String UPGRADE_DOWNLOAD_PATH = ROOT_PATH + "/upgrade_file";
    public static String MANUAL_BACK_UP_PATH = ROOT_PATH + "/manual_back_up_path";
    public static String MANUAL_RESTORE_PATH = ROOT_PATH + "/manual_restore_path";
    public static String MOSAIC_PIC_SOURCE_FROM_CAMERA_PATH = ROOT_PATH + "/mosaic_pic_source_from_camera";
    public static String MOSAICED_PICTURE_PATH = ROOT_PATH + "/mosaiced_picture_path";
    public static String CITY_RELEATED_DATA = ROOT_PATH + "/city_releated_data";
    public static String CITY_RELEATED_BACK_UP = ROOT_PATH + "/city_releated_back_up";

    public static final String VERSION_NAME = "2.0.1";
    public static final int VERSION_CODE = 201;

    /**
     * 10 * 1024 * 1024 = 10485760 bytes, the free space App requires before choosing SD card, then
     * phone storage.
     */
    public static final int MIN_SD_CARD_LEFT_SIZE = 10 * 1024 * 1024;
    public static final int MIN_PHONE_LEFT_SIZE = 10 * 1024 * 1024;
    public static final int MAX_DISK_CACHE_SIZE = 80 * 1024 * 1024;
    /**
     * One eighth of the VM's maximum heap, computed once at class load; a 256 MiB heap gives 32
     * MiB.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 8);
    public static final int THREAD_POOL_SIZE = 3;
    /**
     * Gives 100 on screens at high density (240 dpi) or more and 80 below, decided once when
     * Config is loaded.
     */
    public static final int JPEG_SAVE_QUALITY = CommonUtil.getDisplayMetrix().densityDpi >= DisplayMetrics.DENSITY_HIGH ? 100
            : 80;

    /**
     * 1000 * 60 * 30 = 1800000 ms; BaseAbstractApp passes it to the framework as
     * mixedCacheExpiredTime.
     */
    public static final long EXPIRATION_TIME = 1000 * 60 * 30;// 缓存过期时间：30分钟

    public static final String COMMON_DATE_FORMATE = "yyyy-MM-dd HH:mm";

    public static final String CHECK_VERSION_URL = "http://version.example/commons/version_check";

    public static final int DEFAULT_ALERT_DIALOG_FONT_SIZE = 17;

    public static final String HTTP_USER_AGENT = "focus_agent";
    public static final String PARAM_ACCESS_TOKEN = "access_token";

    public static final int MAX_UPLOADED_AUTHORIZED_COUNT = 3;
    

    /**
     * Each relative path is resolved under root, created with mkdirs, and then replaced by its
     * absolute form. With root /data/x, ROOT_PATH "/focus_second_hand" becomes
     * /data/x/focus_second_hand. The mkdirs results are not checked.
     */
    public static boolean initFileSystem(File root) {
        File rootPath = new File(root, ROOT_PATH);
        File imagePath = new File(root, IMAGE_PATH);
        File imageCachePath = new File(root, IMAGE_CACHE_PATH);
        File upgradeFilePath = new File(root, UPGRADE_DOWNLOAD_PATH);
        File manualBackUpPath = new File(root, MANUAL_BACK_UP_PATH);
        File manualRestorePath = new File(root, MANUAL_RESTORE_PATH);
        File mosaicPicSourceFromCamera = new File(root, MOSAIC_PIC_SOURCE_FROM_CAMERA_PATH);
        File mosaicedPicturePath = new File(root, MOSAICED_PICTURE_PATH);
        File cityReleatedPath = new File(root, CITY_RELEATED_DATA);
        File cityReleatedBackup = new File(root, CITY_RELEATED_BACK_UP);

        rootPath.mkdirs();
        imagePath.mkdirs();
        imageCachePath.mkdirs();
        upgradeFilePath.mkdirs();
        manualBackUpPath.mkdirs();
        manualRestorePath.mkdirs();
        mosaicPicSourceFromCamera.mkdirs();
        mosaicedPicturePath.mkdirs();
        cityReleatedPath.mkdirs();
        cityReleatedBackup.mkdirs();
        
        ROOT_PATH = rootPath.getAbsolutePath();
        IMAGE_PATH = imagePath.getAbsolutePath();
        IMAGE_CACHE_PATH = imageCachePath.getAbsolutePath();
        UPGRADE_DOWNLOAD_PATH = upgradeFilePath.getAbsolutePath();
        MANUAL_BACK_UP_PATH = manualBackUpPath.getAbsolutePath();
        MANUAL_RESTORE_PATH = manualRestorePath.getAbsolutePath();
        MOSAIC_PIC_SOURCE_FROM_CAMERA_PATH = mosaicPicSourceFromCamera.getAbsolutePath();
        MOSAICED_PICTURE_PATH = mosaicedPicturePath.getAbsolutePath();
        CITY_RELEATED_DATA = cityReleatedPath.getAbsolutePath();
        CITY_RELEATED_BACK_UP = cityReleatedBackup.getAbsolutePath();

        LogUtil.i(Config.TAG, "ROOT_PATH:" + ROOT_PATH + "\nIMAGE_PATH:" + IMAGE_PATH + "\nIMAGE_CACHE_PATH:"
                + IMAGE_CACHE_PATH + "\n UPGRADE_DOWNLOAD_PATH:" + UPGRADE_DOWNLOAD_PATH + "\nMANUAL_BACK_UP_PATH:"
                + MANUAL_BACK_UP_PATH + "\nMANUAL_RESTORE_PATH:" + MANUAL_RESTORE_PATH
                + "\nMOSAIC_PIC_SOURCE_FROM_CAMERA:" + MOSAIC_PIC_SOURCE_FROM_CAMERA_PATH
                + "\n MOSAICED_PICTURE_PATH:" + MOSAICED_PICTURE_PATH + "\n CITY_RELEATED_DATA:"
                + CITY_RELEATED_DATA + "\n CITY_RELEATED_BACK_UP:" + CITY_RELEATED_BACK_UP);
        // The result is false only when the resolved root still equals the default. For example,
        // root "/" resolves to "/focus_second_hand"; any other root gives true.
        return !DEFAULT_ROOT_PATH.equalsIgnoreCase(ROOT_PATH);
    }

}
