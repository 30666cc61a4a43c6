/*
 * Stores Serializable values as files, one file per non-empty string key, named by the MD5 of that
 * key. The files live in a ".data" subfolder of the configured cache directory, or of the backup
 * directory while the cache one is missing. The constructor turns the configured paths into these
 * ".data" folders and creates them. getCacheFile then chooses the folder for every save, read,
 * lookup, removal and expiry check. An entry expires when its file is missing or when its
 * last-modified time is older than the period given. getInstance keeps one instance, built from
 * the first Configuration passed to it.
 */
package com.zennoza.common.framework.loader.cache;

import android.text.TextUtils;
import android.util.Log;

import com.zennoza.common.framework.utils.BaseFileUtil;
import com.zennoza.common.framework.utils.MD5;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * 基于文件的持久化缓存管理
 */
class PersistantCacheManager extends ExpireCacheManager<String, Serializable> {

    /**
     * 单例对象 使用 静态工厂 控制
     */
    private static PersistantCacheManager instance = null;

    /**
     * 该管理类的主要存储文件夹 存在则使用,没有则会使用 备份文件夹
     */
    private File cacheDir = null;

    /**
     * 备份文件夹根目录
     */
    private File backupDir = null;

    /**
     * Each configured folder is created first and then replaced by its ".data" child, which
     * setupDirs creates in turn.
     */
    protected PersistantCacheManager(Configuration configuration) {
        super(configuration.getExpiration());
        if (configuration.getCacheDir() != null) {
            cacheDir = new File(configuration.getCacheDir());
        }
        if (configuration.getBackupDir() != null) {
            backupDir = new File(configuration.getBackupDir());
        }
        if (cacheDir != null) {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            cacheDir = new File(cacheDir, ".data");
        }
        if (backupDir != null) {
            if (!backupDir.exists()) {
                backupDir.mkdirs();
            }
            backupDir = new File(backupDir, ".data");
        }
        setupDirs();
    }

    /**
     * 获取实例管理对象
     * 
     * @param configuration
     * @return
     */
    public static PersistantCacheManager getInstance(Configuration configuration) {
        // Only the first call's configuration takes effect; later calls return the existing
        // instance and ignore their argument.
        if (instance == null) {
            instance = new PersistantCacheManager(configuration);
        }
        return instance;
    }

    /**
     * 建立数据存储文件夹
     */
    private void setupDirs() {
        // Also runs after clearCache, so the deleted folders exist again before getCacheFile next
        // checks them.
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();

        }

        if (backupDir != null && !backupDir.exists()) {
            backupDir.mkdirs();
        }
    }

    /**
     * Valid keys go on to isFileExpired, where a key with no cache file also counts as expired.
     */
    @Override
    public boolean isExpired(String key, long expirePeriod) {
        // 无效的 key 不视为过期
        return !isValidParam(key) ? false : isFileExpired(key, expirePeriod);
    }

    /**
     * 将指定的数据进行持久化
     * 
     * @param key
     *            数据索引
     * @param value
     *            数据
     */
    @Override
    public boolean saveCache(String key, Serializable value) {
        // Stays false for an empty key, when neither folder exists, or when serialization throws;
        // the IOException is only logged.
        boolean ret = false;
        if (isValidParam(key)) {
            File f = getCacheFile(key);

            if (f != null) {
                try {
                    BaseFileUtil.serializeObject(f.getAbsoluteFile(), value);
                    // Success only when the write went through and the file exists afterwards.
                    ret = f.exists();
                } catch (IOException e) {
                    if (e != null && e.getLocalizedMessage() != null) {
                        Log.d(getClass().getName(), e.getLocalizedMessage());
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public void clearCache() {
        // Both folders are removed whichever one currently holds the entries.
        BaseFileUtil.deleteDir(cacheDir);
        BaseFileUtil.deleteDir(backupDir);
        // 要重新建立文件夹
        setupDirs();
    }

    @Override
    public long length() {
        long ret = 0;
        // Sums the sizes of the files listed in both folders; a null listing adds nothing.
        File[] files = BaseFileUtil.files(cacheDir, null);
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                ret += files[i].length();
            }
        }
        files = BaseFileUtil.files(backupDir, null);
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                ret += files[i].length();
            }
        }
        return ret;
    }

    /**
     * Widens the base null check to reject the empty string too, which every public method here
     * relies on.
     */
    @Override
    public boolean isValidParam(String param) {
        // key 不能为空
        return !TextUtils.isEmpty(param);
    }

    /**
     * 将指定的数据加载
     */
    @Override
    public Serializable getCache(String key) {
        // Stays null for an invalid key, a missing file, or a read that fails with IOException or
        // ClassNotFoundException.
        Serializable ret = null;
        if (isValidParam(key)) {
            File f = getCacheFile(key);

            if (f != null && f.exists()) {

                try {
                    ret = BaseFileUtil.deserializeObject(f);
                    // 存在不序列化成功值的可能
                } catch (IOException e) {
                    if (e != null && e.getLocalizedMessage() != null) {
                        Log.d(getClass().getName(), e.getLocalizedMessage());
                    }
                } catch (ClassNotFoundException e) {
                    if (e != null && e.getLocalizedMessage() != null) {
                        Log.d(getClass().getName(), e.getLocalizedMessage());
                    }
                }
            }

        }
        return ret;
    }

    /**
     * 是否存在被缓存的对象
     */
    @Override
    public boolean contains(String key) {
        // Checks existence only, not age, so an expired entry still counts as contained.
        boolean ret = false;
        if (isValidParam(key)) {
            File f = getCacheFile(key);

            if (f != null && f.exists()) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 判断给定的key 与指定的数据是否过期
     * 
     * @param key
     * @param expireTime
     * @return
     */
    private boolean isFileExpired(String key, long expireTime) {
        boolean ret = false;

        File cache = getCacheFile(key);

        // 判断是否有对应的缓存文件
        if (cache == null || !cache.exists()) {
            // 如果当前没有对应的缓存文件， 那么当然可以说明 这个缓存失效了
            ret = true;
        } else {
            // With expireTime 1800000 (30 minutes) and a file modified 31 minutes ago, the
            // difference of 1860000 exceeds it and the entry is expired. A negative expireTime
            // such as the default -1 skips this test, so only a missing file expires.
            if (expireTime >= 0 && (System.currentTimeMillis() - cache.lastModified()) > expireTime) {
                // 当前时间与最后的修改时间的差值超过了超时的时间，那么本次缓存已经过期
                ret = true;
            }
        }

        return ret;
    }

    /**
     * 获得指定的参数在当前缓存管理类型下的文件缓存
     * 
     * @param param
     * @return
     */
    protected File getCacheFile(String param) {
        File ret = null;
        if (isValidParam(param)) {
            // 获得缓存名称
            String key = MD5.md5s(param);

            // 优先使用缓存文件夹，不存在时使用备份文件夹
            if (cacheDir != null && cacheDir.exists()) {
                // The folder is chosen on each call, so a key resolves into the backup folder only
                // while the cache folder does not exist.
                ret = new File(cacheDir, key);
            } else if (backupDir != null && backupDir.exists()) {
                ret = new File(backupDir, key);
            }
        }

        return ret;
    }

    @Override
    public void removeCache(String param) {
        // An invalid key or missing folders yield null here, which is passed to deleteDir
        // unchanged.
        File file = getCacheFile(param);
        BaseFileUtil.deleteDir(file);
    }

}
