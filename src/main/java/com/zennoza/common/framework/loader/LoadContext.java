/*
 * Carries one load's inputs and outputs between caller and loader: the caller sets a mode constant
 * and the result class, and a loader reads them. The loader fills keyOfCache if it is empty and
 * writes back where the result came from and any network exception. The HTTP manager is fetched
 * while the object is being built, through an overridable hook, so an override in a subclass runs
 * before that subclass's own fields are set.
 */
package com.zennoza.common.framework.loader;

import com.zennoza.common.framework.AbstractApp;
import com.zennoza.common.framework.http.HttpManager;
import com.zennoza.common.framework.http.HttpManagerInterface;

import java.io.Serializable;

/**
 * 
 *         描述:加载Request上下文的封装;
 *         通过控制inLoadMode<br/>
 *         1:HTTP_ONLY,只从网络加载,不使用缓存，数据<b>不</b>缓存<br/>
 *         2:HTTP_CACHE,从网络加载,使用缓存,数据<b>缓存</b><br/>
 *         3:CACHE_ONLY,只从缓存加载,不使用网络,<b>不</b>重新缓存<br/>
 *         4:CACHE_HTTP,只从缓存加载,加载失败则使用网络加载,<b>缓存</b><br/>
 */
public class LoadContext<T extends Serializable> {

	/***
	 * 加载方式仅限网络,不适用缓存
	 */
	public static final int HTTP_ONLY = 1;

	/***
	 * 加载方式,既从网络加载数据,也从本地获取缓存
	 */
	public static final int HTTP_CACHE = HTTP_ONLY + 1;

	/***
	 * 加载方式仅限本地缓存
	 */
	public static final int CACHE_ONLY = HTTP_ONLY + 2;

	/***
	 * 加载方式先从缓存中读,若没有,则再去网络加载
	 */
	public static final int CACHE_HTTP = HTTP_ONLY + 3;

	/**
	 * 加载模式,默认为仅限网络
	 */
	public int inLoadMode = HTTP_ONLY;

	/**
	 * 返回值的类型; 可用于json转换
	 */
	public Class<T> inResultClazz = null;

	public static final int OUT_FROM_CACHE = 1;

	public static final int OUT_FROM_NETWORK = 2;

	/**
	 * 结果来源
	 */
	public int outLoadMode = OUT_FROM_NETWORK;

	/**
	 * 获取数据异常
	 */
	public Exception outException = null;

	/**
	 * Cache key; when left empty, the loaders fill it with the request's GET URL, and an empty key
	 * turns caching off.
	 */
	public String keyOfCache;

	public HttpManagerInterface httpManager = getHttpManager();


	public LoadContext(int loadMode, Class<T> resultClazz) {
		this.inLoadMode = loadMode;
		this.inResultClazz = resultClazz;
	}

	protected HttpManagerInterface getHttpManager() {
		return HttpManager.getInstance((AbstractApp.getInstance()));
	}
}
