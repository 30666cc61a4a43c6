/*
 * Two-level cache of Serializable values by String key. Every save goes both to an access-ordered
 * in-memory map capped at 20 entries and to a PersistantCacheManager for the same Configuration.
 * Reads, contains and expiry checks try memory first and fall back to the file level. One instance
 * exists per Configuration, and both levels use the key rule of isValidParam.
 */
package com.zennoza.common.framework.loader.cache;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 内存 + 文件的混合缓存管理 保存时同时写入内存和文件，读取时优先使用内存中的缓存
 */
public class MixedCacheManager extends ExpireCacheManager<String, Serializable> {

    /**
     * 内存中最多保存的缓存条数
     */
    private static final int MEMORY_CACHE_COUNT = 20;

    /**
     * 每个配置对应一个缓存管理对象
     */
    private static final Map<Configuration, MixedCacheManager> sInstances =
            new HashMap<Configuration, MixedCacheManager>();

    /**
     * 内存缓存 只保存本进程中保存过的数据，超过条数时去掉最久没有使用的
     */
    private final Map<String, MemoryEntry> mMemoryCache = Collections.synchronizedMap(
            new LinkedHashMap<String, MemoryEntry>(MEMORY_CACHE_COUNT, 0.75f, true) {
                private static final long serialVersionUID = 1L;

                // Runs after each put; with the access-order flag above, the 21st distinct key
                // pushes out the entry read or written least recently, while its file copy
                // remains.
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, MemoryEntry> eldest) {
                    return size() > MEMORY_CACHE_COUNT;
                }
            });

    /**
     * 文件缓存
     */
    private final PersistantCacheManager mPersistantCacheManager;

    private MixedCacheManager(Configuration configuration) {
        // The configuration's expiration goes to the superclass; the file level comes from
        // PersistantCacheManager's own per-configuration factory.
        super(configuration.getExpiration());
        mPersistantCacheManager = PersistantCacheManager.getInstance(configuration);
    }

    /**
     * 获取给定配置对应的缓存管理对象
     * 
     * @param configuration
     * @return
     */
    public static synchronized MixedCacheManager getInstance(Configuration configuration) {
        // Configuration is a HashMap key, so two configurations share an instance exactly when its
        // equals and hashCode say so.
        MixedCacheManager instance = sInstances.get(configuration);
        if (instance == null) {
            instance = new MixedCacheManager(configuration);
            sInstances.put(configuration, instance);
        }
        return instance;
    }

    /**
     * 保存到内存和文件；只要内存中保存成功即返回真
     */
    @Override
    public boolean saveCache(String key, Serializable value) {
        if (!isValidParam(key) || value == null) {
            return false;
        }
        // The memory entry records the save time that isExpired uses later; the file write's
        // result is not checked, so true is returned even when only memory holds the value.
        mMemoryCache.put(key, new MemoryEntry(value, System.currentTimeMillis()));
        mPersistantCacheManager.saveCache(key, value);
        return true;
    }

    @Override
    public Serializable getCache(String key) {
        if (!isValidParam(key)) {
            return null;
        }
        MemoryEntry entry = mMemoryCache.get(key);
        if (entry != null) {
            // A memory hit returns the value whatever its age, so callers check isExpired
            // separately; this get also marks the key as recently used.
            return entry.value;
        }
        return mPersistantCacheManager.getCache(key);
    }

    @Override
    public boolean contains(String key) {
        if (!isValidParam(key)) {
            return false;
        }
        return mMemoryCache.get(key) != null || mPersistantCacheManager.contains(key);
    }

    /**
     * 内存中有缓存时按内存中的保存时间判断，否则按缓存文件的修改时间判断；过期时间为负数时不会过期
     */
    @Override
    public boolean isExpired(String key, long expTime) {
        // 无效的 key 不视为过期
        if (!isValidParam(key)) {
            return false;
        }
        MemoryEntry entry = mMemoryCache.get(key);
        if (entry != null) {
            // Example: with expTime 60000 and an entry saved 90000 ms ago the result is true; with
            // expTime -1 it is false at any age.
            return expTime >= 0 && (System.currentTimeMillis() - entry.savedTime) > expTime;
        }
        return mPersistantCacheManager.isExpired(key, expTime);
    }

    @Override
    public void removeCache(String key) {
        if (isValidParam(key)) {
            mMemoryCache.remove(key);
        }
        // The file level is asked to remove even an empty key; its own checks decide what happens
        // then.
        mPersistantCacheManager.removeCache(key);
    }

    @Override
    public void clearCache() {
        mMemoryCache.clear();
        mPersistantCacheManager.clearCache();
    }

    /**
     * 文件缓存的大小
     */
    @Override
    public long length() {
        return mPersistantCacheManager.length();
    }

    @Override
    protected boolean isValidParam(String param) {
        // key 不能为空
        return !TextUtils.isEmpty(param);
    }

    /**
     * 内存中的缓存数据和保存时间
     */
    private static class MemoryEntry {
        final Serializable value;
        final long savedTime;

        MemoryEntry(Serializable value, long savedTime) {
            this.value = value;
            this.savedTime = savedTime;
        }
    }
}
