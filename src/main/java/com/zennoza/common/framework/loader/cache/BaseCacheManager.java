package com.zennoza.common.framework.loader.cache;

/**
 * 通用缓存管理类 通用持久缓存， 按指定的 key 保存缓存结果
 */
abstract class BaseCacheManager<Param, Result> {
    /**
     * 将 指定的Param 的值 &lt;p&gt; 根据不同的 实现 Param 可以不同，但是如果不重新定义 isValidParam
     * 方法，那么就的保证参数在正常使用时不能是 null
     * 
     * @param param
     *            要缓存的参数
     * @param result
     *            缓存的结果
     * 
     * @return 是否保存成功
     */
    public abstract boolean saveCache(Param param, Result result);

    /**
     * 获取给定的参数对应的缓存
     * 
     * @param param
     *            要获取缓存的对象
     * @return 参数对应的缓存 ， 当 参数 无效 或者 没有对应的缓存
     *         时，会返回空
     */
    public abstract Result getCache(Param param);

    /**
     * 判断指定的参数是否有对应的缓存
     * 
     * @param param
     *            要检查的key
     * @return 如果没有当前key 对应的缓存信息， 将会返回 假， 否则将返回真
     */
    public abstract boolean contains(Param param);

    /**
     * 清空所有的缓存纪录
     */
    public abstract void clearCache();

    /**
     * 
     * @return 当前持久化 缓存数据的大小
     */
    public abstract long length();

    /**
     * 子类需要根据情况检查给定的 参数是否有效，如果无效 将可能会跳过 一些 本应该执行的逻辑
     * 
     * @param param
     *            被检查的参数
     * @return 如果无效的返回 假
     */
    protected boolean isValidParam(Param param) {
        // 默认检查参数是否为空
        return param != null;
    }

    /**
     * 清除原有缓存
     * @param param
     */
    public abstract void removeCache(Param param);
}
