/*
 * Runs the same network-or-cache load as an AsyncTask and reports it to an optional TaskCallback
 * on the UI thread. A constructor takes either a GET URL or a BaseRequest plus the LoadContext,
 * defaults the cache key to that URL and gets the cache manager. doInBackground orders
 * loadFromNetwork and loadFromCache by mode, writes the outcome into the LoadContext, and checks
 * for cancellation between the two steps; onPostExecute or onCancelled then forwards the result.
 */
package com.zennoza.common.framework.loader;

import android.os.AsyncTask;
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
 *         描述:异步加载Task,可对返回结果进行缓存
 */
public class RequestTask<T extends Serializable> extends AsyncTask<Void,Void,T>{
	public static  final String TAG = "RequestTask";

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

	private TaskCallback<T> mTaskCallback;


	public RequestTask(String requestGetUrl, LoadContext<T> loadContext, TaskCallback<T> taskCallback) {
		this(requestGetUrl, loadContext,taskCallback, BaseConstants.getDefaultConfiguration());
	}

	public RequestTask(String requestGetUrl, LoadContext<T> loadContext, TaskCallback<T> taskCallback, Configuration configuration) {
		mRequestGetUrl = requestGetUrl;
		mLoadContext = loadContext;
		mTaskCallback = taskCallback;

		if (TextUtils.isEmpty(mLoadContext.keyOfCache)) {
			mLoadContext.keyOfCache = requestGetUrl;
		}
		mCacheManager = MixedCacheManager.getInstance(configuration);
	}

	public RequestTask(BaseRequest baseRequest, LoadContext<T> loadContext, TaskCallback<T> taskCallback) {
		this(baseRequest, loadContext, BaseConstants.getDefaultConfiguration(), taskCallback);
	}

	/**
	 * The configuration comes before the callback here but after it in the URL constructors;
	 * baseRequest and loadContext must not be null, since both are read at once.
	 */
	public RequestTask(BaseRequest baseRequest, LoadContext<T> loadContext, Configuration configuration, TaskCallback<T> taskCallback) {
		mBaseRequest = baseRequest;
		mLoadContext = loadContext;
		mTaskCallback = taskCallback;

		if (TextUtils.isEmpty(mLoadContext.keyOfCache)) {
			mLoadContext.keyOfCache = baseRequest.gotUrlInGetRequestMode();
		}
		mCacheManager = MixedCacheManager.getInstance(configuration);
	}

	@Override
	protected T doInBackground(Void... voids) {

		// Returns null when no source yields data or when a cancel is seen between the two steps.
		T t = null;
		if ((mRequestGetUrl == null && mBaseRequest == null)
				|| mLoadContext == null) {
			LogUtil.e(TAG, " (requestGetUrl and mBaseRequest are null at same time)  or  (mLoadContext is null),this is an error");
			return t;
		}
		switch (mLoadContext.inLoadMode) {
			// HTTP_ONLY and CACHE_ONLY have no check between steps, so a cancel during them still
			// hands the loaded value to onCancelled.
			case LoadContext.HTTP_ONLY:
				t = loadFromNetwork();//可取消
				if (t != null) {
					mLoadContext.outLoadMode = LoadContext.OUT_FROM_NETWORK;
				}
				break;
			case LoadContext.HTTP_CACHE:
				t = loadFromNetwork();//可取消
				// Stops after a cancelled network step, so no cache write or fallback read happens
				// and onCancelled receives null.
				if (isCancelled()) {
					return null;
				}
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
			case LoadContext.CACHE_HTTP:
				t = loadFromCache();
				// A cancel seen after the cache read ends the task before any network call,
				// discarding even a cache hit.
				if (isCancelled()) {
					return null;
				}
				if (t != null) {
					mLoadContext.outLoadMode = LoadContext.OUT_FROM_CACHE;
				} else {
					t = loadFromNetwork();//可取消
					if (t != null) {
						mLoadContext.outLoadMode = LoadContext.OUT_FROM_NETWORK;
						if (!TextUtils.isEmpty(mLoadContext.keyOfCache)) {
							mCacheManager.saveCache(mLoadContext.keyOfCache, t);
						}
					}
				}
				break;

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
	 * Runs on the UI thread before doInBackground, so callers can show progress.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(mTaskCallback != null){
			mTaskCallback.onPreExecute();
		}
	}

	@Override
	protected void onCancelled(T result) {
		if(mTaskCallback != null){
			mTaskCallback.onLoadCanceled(result);
		}
	}

	/**
	 * Called only when the task was not cancelled, also with a null result, so onLoadSuccess must
	 * check for null and read outException.
	 */
	@Override
	protected void onPostExecute(T result) {
		super.onPostExecute(result);

		if(mTaskCallback != null){
			mTaskCallback.onLoadSuccess(result);
		}
	}

	/**
	 * 附加:从网络中加载数据
	 */
	protected T loadFromNetwork() {
		// Protected so a subclass can replace the fetch; a NetWorkException is kept in
		// outException and null is returned, which lets HTTP_CACHE fall back to the cache.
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
		// An expired entry is removed and reported as a miss; the cast to T is unchecked.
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
