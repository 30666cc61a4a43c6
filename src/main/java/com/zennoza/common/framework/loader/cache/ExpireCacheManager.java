package com.zennoza.common.framework.loader.cache;

/**
 * 有过期限制的缓存管理 对过期的条件进行了封装
 */
abstract class ExpireCacheManager<Param, Result> extends BaseCacheManager<Param, Result> {
    /**
     * 过期的周期, 毫秒数
     */
    protected final long expirePeriod;

    /**
     * The period is fixed for the life of the manager; a negative value means entries never expire
     * by age.
     */
    protected ExpireCacheManager(long expirePeriod) {
        super();
        this.expirePeriod = expirePeriod;
    }

    /**
     * 是否过期
     * 
     * @param param
     * @return
     */
    public boolean isExpired(Param param) {
        // Checks with the period given at construction; callers needing a different window use the
        // two-argument form.
        return isExpired(param, expirePeriod);
    }

    /**
     * 使用给定的过期时间进行判断 否过期
     * 
     * @param param
     * @param expTime
     * @return
     */
    public abstract boolean isExpired(Param param, long expTime);
}
