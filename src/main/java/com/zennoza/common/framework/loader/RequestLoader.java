/*
 * Loads one result of type T off the main thread for a support-library loader, choosing network,
 * disk cache or both by the LoadContext mode. Each constructor pairs the loader with either a raw
 * GET URL or a BaseRequest, defaults the cache key to that URL, and takes the cache manager for
 * the given configuration. loadInBackground then calls loadFromNetwork and loadFromCache in the
 * mode's order and records the outcome back into the LoadContext.
 */
package com.zennoza.common.framework.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.zennoza.common.framework.BaseConstants;
import com.zennoza.common.framework.http.BaseRequest;
import com.zennoza.common.framework.http.HttpManagerInterface;
import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.loader.cache.Configuration;
import com.zennoza.common.framework.loader.cache.MixedCacheManager;
import com.zennoza.common.framework.utils.LogUtil;

import java.io.Serializable;

/**
 * 
 *         描述:android.support.v4.app.LoaderManager 的具体实现,可对返回结果进行缓存
 */
public class RequestLoader<T extends Serializable> extends AsyncTaskLoader<T> {
	public static final String TAG = "RequestLoader";

	/**
	 * 网络请求(Get模式)中的url,若url不为空,则将其看作GET模式的URL
	 */
	private String mRequestGetUrl;

	/**
	 * 网络请求
	 */
	private BaseRequest mBaseRequest;

	/**
	 * 加载上下文
	 */
	private LoadContext<T> mLoadContext;

	/**
	 * 缓存管理器
	 */
	private MixedCacheManager mCacheManager;

	public RequestLoader(Context context, String requestGetUrl, LoadContext<T> loadContext) {
		this(context, requestGetUrl, loadContext, BaseConstants.getDefaultConfiguration());
	}

	/**
	 * loadContext must not be null, since its key is read at once; an empty key is replaced by the
	 * URL, and if that is empty too, no cache read or write happens.
	 */
	public RequestLoader(Context context, String requestGetUrl, LoadContext<T> loadContext, Configuration configuration) {
		super(context.getApplicationContext());
		mRequestGetUrl = requestGetUrl;
		mLoadContext = loadContext;
		if (TextUtils.isEmpty(mLoadContext.keyOfCache)) {
			mLoadContext.keyOfCache = requestGetUrl;
		}
		mCacheManager = MixedCacheManager.getInstance(configuration);
	}
	
	public RequestLoader(Context context,BaseRequest baseRequest, LoadContext<T> loadContext) {
		this(context, baseRequest, loadContext, BaseConstants.getDefaultConfiguration());
	}

	public RequestLoader(Context context,BaseRequest baseRequest, LoadContext<T> loadContext, Configuration configuration) {
		super(context);
		mBaseRequest = baseRequest;
		mLoadContext = loadContext;
		if (TextUtils.isEmpty(mLoadContext.keyOfCache)) {
			mLoadContext.keyOfCache = baseRequest.gotUrlInGetRequestMode();
		}
		mCacheManager = MixedCacheManager.getInstance(configuration);
	}

	/**
	 * Each start forces a new background load rather than redelivering an earlier result.
	 */
	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		forceLoad();
	}

	/* Runs on a worker thread */
	@Override
	public T loadInBackground() {
		// Returns null when neither source yields data; callers then read outLoadMode and any
		// NetWorkException kept in outException from the LoadContext.
		T t = null;
		if ((mRequestGetUrl == null && mBaseRequest == null)
				|| mLoadContext == null) {
			LogUtil.e(TAG, "mBaseRequest  or  mLoadContext is null,this is an error");
			return t;
		}
		switch (mLoadContext.inLoadMode) {
		case LoadContext.HTTP_ONLY:
			t = loadFromNetwork();
			if (t != null) {
				mLoadContext.outLoadMode = LoadContext.OUT_FROM_NETWORK;
			}
			break;
		// Network first; a fetched result is saved under the key, and a failed fetch falls back to
		// the cache. Example: the network gives null and an unexpired entry exists, so that entry
		// is returned with OUT_FROM_CACHE.
		case LoadContext.HTTP_CACHE:
			t = loadFromNetwork();
			if (t != null) {
				mLoadContext.outLoadMode = LoadContext.OUT_FROM_NETWORK;
				if (!TextUtils.isEmpty(mLoadContext.keyOfCache)) {
					mCacheManager.saveCache(mLoadContext.keyOfCache, t);
				}
			} else {
				t = loadFromCache();
				mLoadContext.outLoadMode = LoadContext.OUT_FROM_CACHE;
			}
			break;
		case LoadContext.CACHE_ONLY:
			t = loadFromCache();
			if (t != null) {
				mLoadContext.outLoadMode = LoadContext.OUT_FROM_CACHE;
			}
			break;
		// Cache first; only a miss or an expired entry reaches the network, and a network result
		// then refreshes the cache.
		case LoadContext.CACHE_HTTP:
			t = loadFromCache();
			if (t != null) {
				mLoadContext.outLoadMode = LoadContext.OUT_FROM_CACHE;
			} else {
				t = loadFromNetwork();
				if (t != null) {
					mLoadContext.outLoadMode = LoadContext.OUT_FROM_NETWORK;
					if (!TextUtils.isEmpty(mLoadContext.keyOfCache)) {
						mCacheManager.saveCache(mLoadContext.keyOfCache, t);
					}
				}
			}
			break;

		// Any other mode value loads nothing and returns null.
		default:
			break;
		}
		String url = (mBaseRequest == null) ? mRequestGetUrl : mBaseRequest.gotUrlInGetRequestMode();
		if (t == null) {
			LogUtil.i(TAG, url + ": 网络 和 缓存 中 都未能获取到数据");
		} else {
			LogUtil.i(TAG, url + ":"
					+ (mLoadContext.outLoadMode == LoadContext.OUT_FROM_NETWORK ? "从网上加载的数据"
							: "从缓存中加载的数据"));
		}
		return t;
	}

	/**
	 * 附加:从网络中加载数据
	 */
	private T loadFromNetwork() {
		// Only NetWorkException is caught and stored; null is then returned so HTTP_CACHE can fall
		// back to the cache.
		HttpManagerInterface httpManager = mLoadContext.httpManager;
		T t = null;
		try {
			if (mBaseRequest != null) {
				t = httpManager.requestForPlainText(mBaseRequest, mLoadContext.inResultClazz);
			} else {
				t = httpManager.requestForPlainTextGet(mRequestGetUrl, mLoadContext.inResultClazz);
			}
		} catch (NetWorkException e) {
			mLoadContext.outException = e;
		}
		return t;
	}

	/**
	 * 附加:从缓存中加载的数据
	 */
	private T loadFromCache() {
		// An expired entry is deleted and treated as a miss, so in CACHE_HTTP mode the next load
		// with this key goes to the network; the cast to T is unchecked.
		T t = null;
		if (mCacheManager != null && !TextUtils.isEmpty(mLoadContext.keyOfCache)) {
			if(mCacheManager.contains(mLoadContext.keyOfCache)){
				if(mCacheManager.isExpired(mLoadContext.keyOfCache)){
					mCacheManager.removeCache(mLoadContext.keyOfCache);
				}else{
					t = (T) mCacheManager.getCache(mLoadContext.keyOfCache);
				}
			}
		}
		return t;
	}

	public LoadContext<T> getLoadContext() {
		return mLoadContext;
	}
}
