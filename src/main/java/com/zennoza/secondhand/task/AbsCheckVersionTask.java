/*
 * Base class for checking whether a newer app version exists. checkUpGrade builds a version-check
 * GET URL from the installed version name and wraps it in an HTTP-only load context that parses a
 * CheckVersionResponse. It then runs the request as a RequestTask. Subclasses supply the callback
 * that handles the response and implement onDestory. The URL, description and dialog fields are
 * not set here.
 */
package com.zennoza.secondhand.task;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zennoza.common.framework.loader.LoadContext;
import com.zennoza.common.framework.loader.RequestTask;
import com.zennoza.common.framework.loader.TaskCallback;
import com.zennoza.secondhand.http.LoadContextProxy;
import com.zennoza.secondhand.model.response.CheckVersionResponse;
import com.zennoza.secondhand.utils.CommonUtil;

public abstract class AbsCheckVersionTask {
	//当前的Activity
	protected Context mContext;
	/**
	 * Holds the latest request; each checkUpGrade call replaces it.
	 */
	protected RequestTask<CheckVersionResponse> mCheckUpdateTask;
	// 新的安装包的下载地址
	public String mNewVersionUrl;
	// 新增版本的信息(如新增功能)
	public String mDescription;
	// 升级的对话框
	public Dialog mUpGradeDialog;
	// 检测到更新消息的页面
	protected View mView;

	/**
	 * 抽象的检测版本的更新的Task
	 * 
	 * @param context
	 *            当前的Activity
	 */
	protected AbsCheckVersionTask(Context context) {
		mContext = context;
	}

	/**
	 * 
	 * 最终的查询更新信息的方法
	 */
	public void checkUpGrade() {
		// 0 构造检测更新的请求
		String checkUrl = "http://secondhand.example/commons/version_check?app_id=YOUR_APP_ID&app_version="
				+ CommonUtil.getPackageVersionName()
				+ "&app_type=android&promotion_id=2";
		// 1 构造加载Context
		LoadContextProxy<CheckVersionResponse> checkVesionContext = new LoadContextProxy<CheckVersionResponse>(
				LoadContext.HTTP_ONLY, CheckVersionResponse.class);
		// The subclass callback is fetched again on every check and receives the parsed
		// CheckVersionResponse.
		mCheckUpdateTask = new RequestTask<CheckVersionResponse>(checkUrl,checkVesionContext, getUpdateCheckCallback());
		CommonUtil.execute(mCheckUpdateTask);
	}

	/**
	 * 
	 * 设置检测更新的页面
	 */
	public void setView(View view) {
		mView = view;
	}

	/**
	 * 
	 * 获取真实的RequestTask的回调
	 * 
	 * @return RequestTask的回调
	 */
	protected abstract TaskCallback<CheckVersionResponse> getUpdateCheckCallback();

	/**
	 * 
	 * onDestory生命周期
	 */
	public abstract void onDestory();
}
