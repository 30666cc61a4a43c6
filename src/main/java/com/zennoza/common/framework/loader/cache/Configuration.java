/*
 * Holds the three settings a PersistantCacheManager is built from: an expiry period in
 * milliseconds, a cache directory path and a backup directory path. Instances can only be made
 * through the nested CREATOR builder. Its setters return the builder so calls can be chained, and
 * create() copies whatever values are current at that moment.
 */
package com.zennoza.common.framework.loader.cache;

/**
 * 缓存管理的配置类 用于 {@linkplain PersistantCacheManager} 的配置
 */
public class Configuration {
    /**
     * 过期的时间 毫秒数
     */
    private long expiration = -1;

    /**
     * 缓存的文件夹路径
     */
    private String cacheDir = null;

    /**
     * 缓存备份文件路径
     */
    private String backupDir = null;

    /**
     * Private, so the builder is the only way to obtain an instance.
     */
    private Configuration(long expiration, String cacheDir, String backupDir) {
        super();
        this.expiration = expiration;
        this.cacheDir = cacheDir;
        this.backupDir = backupDir;
    }

    /**
     * 获得过期时间
     * 
     * @return
     */
    public long getExpiration() {
        return expiration;
    }

    /**
     * 获得缓存文件夹路径
     * 
     * @return
     */
    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * 获得备份文件夹路径
     * 
     * @return
     */
    public String getBackupDir() {
        return backupDir;
    }

    /**
     * {@linkplain Configuration} 的辅助创建类 使用默认 不会保存， 也不会过期
     */
    public static final class CREATOR {
        /**
         * Defaults match the outer class. An expiry of -1 makes PersistantCacheManager skip the
         * age test, and a null path leaves that folder unused.
         */
        private long expiration = -1;
        private String cacheDir = null;
        private String backupDir = null;

        public CREATOR setExpiration(long millis) {
            this.expiration = millis;
            return this;
        }

        public CREATOR setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public CREATOR setBackupDir(String backupDir) {
            this.backupDir = backupDir;
            return this;
        }

        public Configuration create() {
            return new Configuration(expiration, cacheDir, backupDir);
        }
    }
}
