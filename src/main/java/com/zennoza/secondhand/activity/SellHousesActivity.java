/*
 * Drives a two-tab screen of the user's house listings: one tab shows published items, the other
 * shows items waiting to be published. It supports paging, filtering by house type, keyword
 * search, and batch refresh, take-down, put-up and delete. The boolean yet_or_wait_flags picks the
 * tab that list requests and their replies act on. Each tab has its own adapter, page counter,
 * footer flag and retry flag. Every list request shares one load context and one callback, which
 * hands each page to loadDataYet or loadDataWait to append. Status, refresh and delete requests
 * share a second load context, each with its own callback; on success they clear selections, leave
 * edit mode and reload page one through requestData.
 */
package com.zennoza.secondhand.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.common.framework.loader.LoadContext;
import com.zennoza.common.framework.loader.RequestTask;
import com.zennoza.common.framework.loader.TaskCallback;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.adapter.SellWaitListAdapter;
import com.zennoza.secondhand.activity.adapter.SellYetListAdapter;
import com.zennoza.secondhand.base.BaseOnScrollListener;
import com.zennoza.secondhand.dao.DbHouseRentPublish;
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.http.CustomRequestTask;
import com.zennoza.secondhand.http.LoadContextProxy;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.model.response.HouseSaleListItem;
import com.zennoza.secondhand.model.response.HouseSaleListResponse;
import com.zennoza.secondhand.model.response.HouseStatusResponse;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.NetUtil;
import com.zennoza.secondhand.utils.ToastUtil;
import com.zennoza.secondhand.widgets.SellHouseWaitdialog;
import com.zennoza.secondhand.widgets.SellHousedialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses supply requestCountMethod, which the two tab headers consult, together with
 * mFlagsGengxin, to decide whether switching tabs reloads the list or shows what is already
 * loaded.
 */
public abstract class SellHousesActivity extends BaseRentOrSellActivity implements AdapterView.OnItemClickListener {
	/**
	 * Counts list pages that have arrived for the waiting tab; it is only ever incremented and
	 * logged.
	 */
	int waitLoadCount = 0;
	/**
	 * Adapter for listview_yet. Its mList holds the loaded published items, mSetChecked holds the
	 * positions ticked in edit mode, and getIsSelected maps each position to its checkbox state.
	 */
	private SellYetListAdapter adapter_yet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initOtherView creates adapter_yet and adapter_wait, which the list callback built by
		// setNetQuest writes into, so it has to run first.
		initOtherView();
		// Builds the list callback and at once requests the first page for the current tab, or
		// only shows the empty text if nobody is logged in.
		setNetQuest();
		// Creates mLoadContextStatus, which the refresh and delete requests reuse as well, so it
		// must exist before any batch action is tapped.
		setNetStatusQuest();
		setNetDeleteQuest();
		setNetFlushQuest();
		// The handler ignores what the message holds and only redraws the adapter of the visible
		// tab; zhixing sends to it after changing an item.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (yet_or_wait_flags) {
					adapter_yet.notifyDataSetChanged();
					LogUtil.syso("-------------已发布--123321");
				} else {
					adapter_wait.notifyDataSetChanged();
					LogUtil.syso("-------------待发布--123321");
				}
			}

		};
	}

	/**
	 * Shared by both tabs. Each list request reuses this load context and callback, whether it is
	 * a first page, next page, filter or search, and each new request replaces the task stored in
	 * mRequestTask.
	 */
	private LoadContext<HouseSaleListResponse> mLoadContext;
	private CustomRequestTask<HouseSaleListResponse> mRequestTask;
	private TaskCallback<HouseSaleListResponse> mTaskCallback;

	/**
	 * Callback for the batch refresh of published items. The modal dialog shown in onPreExecute is
	 * not closed on success here; the reload that requestData starts ends in loadDataYet, which
	 * closes it because house_shuaxin set mZhenTiFlags.
	 */
	private void setNetFlushQuest() {
		mTaskCallbackFlush = new TaskCallback<HouseStatusResponse>() {

			@Override
			public void onPreExecute() {
				diolog.show();
			}

			@Override
			public void onLoadSuccess(HouseStatusResponse result) {
				if (result != null) {
					if (result.getCode() == 1) {
						// Marks the lists as changed so the next switch to a tab reloads it even
						// when requestCountMethod returns false.
						mFlagsGengxin = true;
						adapter_yet.mSetChecked.clear();
						// edit_start toggles, so calling it only while flags_edit is set always
						// turns edit mode off and never on.
						if (flags_edit) {
							edit_start();
						}
						// Reloads from page one in the same mode, search or plain, that produced
						// the current list.
						requestData(mSearchOrNo);
						ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_reflush_success), Toast.LENGTH_LONG);
					} else {

						// No reload follows a failed reply, so nothing else would close the
						// dialog.
						diolog.dismiss();

						ToastUtil.showMessage(getApplicationContext(), result.getDescription(), Toast.LENGTH_LONG);
					}

				} else {

					diolog.dismiss();
					ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_net_fail), Toast.LENGTH_LONG);
				}

			}

			@Override
			public void onLoadCanceled(HouseStatusResponse result) {
			}
		};
	}

	/**
	 * Callback for deletes sent after the user confirms in house_shangchu. Selections on both tabs
	 * are cleared because the delete can start from either tab.
	 */
	private void setNetDeleteQuest() {
		mTaskCallbackDelete = new TaskCallback<HouseStatusResponse>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onLoadSuccess(HouseStatusResponse result) {
				if (result != null) {
					if (result.getCode() == 1) {
						ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_delete_success), Toast.LENGTH_LONG);
						adapter_yet.mSetChecked.clear();
						adapter_wait.mSetChecked.clear();
						if (flags_edit) {
							edit_start();
						}
						// Stores the server's verify_next in the shared Constants field, the same
						// field that every successful list page overwrites.
						Constants.rZflagsint = result.getResponse().getVerify_next();
						requestData(mSearchOrNo);
					} else if (result.getCode() == -606) {
						if (result.getDescription() != null) {
							ToastUtil.showMessage(getApplicationContext(), result.getDescription(), Toast.LENGTH_LONG);
						}
						adapter_yet.mSetChecked.clear();
						adapter_wait.mSetChecked.clear();
						if (flags_edit) {
							edit_start();
						}
						requestData(mSearchOrNo);
					} else {
						// Any other code shows the server's description and closes the dialog
						// without reloading.
						ToastUtil.showMessage(getApplicationContext(), result.getDescription(), Toast.LENGTH_LONG);
						diolog.dismiss();
					}

				} else {
					// A null reply counts as a network failure.
					diolog.dismiss();
					ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_net_fail), Toast.LENGTH_LONG);
				}

			}

			@Override
			public void onLoadCanceled(HouseStatusResponse result) {
			}
		};
	}

	/**
	 * One callback serves both take-down and put-up, because house_shangjia and house_xiajia send
	 * through the same path. It tells them apart only by yet_or_wait_flags at the moment the reply
	 * arrives.
	 */
	private void setNetStatusQuest() {
		mLoadContextStatus = new LoadContextProxy<HouseStatusResponse>(LoadContext.HTTP_ONLY, HouseStatusResponse.class);
		mTaskCallbackStatus = new TaskCallback<HouseStatusResponse>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onLoadSuccess(HouseStatusResponse result) {
				// On the published tab only take-down is offered, on the waiting tab only put-up,
				// so the active tab picks the success text and which adapter's ticks to clear.
				if (yet_or_wait_flags) {
					LogUtil.syso("------------------------------------------------------------------------------------下架");
					if (result != null) {
						if (result.getCode() == 1) {
							mFlagsGengxin = true;
							adapter_yet.mSetChecked.clear();
							ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_xiajia_success), Toast.LENGTH_LONG);
							if (flags_edit) {
								edit_start();
							}
							requestData(mSearchOrNo);
						} else if (result.getCode() == -606) {
							// Code -606 is handled like success, with the server's description in
							// place of the success text; mFlagsGengxin is set so the other tab
							// reloads on its next visit.
							mFlagsGengxin = true;
							adapter_yet.mSetChecked.clear();
							if (flags_edit) {
								edit_start();
							}
							requestData(mSearchOrNo);
							if (result.getDescription() != null) {
								ToastUtil.showMessage(getApplicationContext(), result.getDescription(), Toast.LENGTH_LONG);
							}
							LogUtil.syso(mFlagsGengxin + "---------------------mFlagsGengxin的值");
						} else {

							// Failure without reload: close the dialog here, since no load handler
							// will.
							ToastUtil.showMessage(getApplicationContext(), result.getDescription(), Toast.LENGTH_LONG);
							diolog.dismiss();
						}
					} else {
						diolog.dismiss();
						ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_net_fail), Toast.LENGTH_LONG);
					}
				} else {
					LogUtil.syso("------------------------------------------------------------------------------------上架");
					if (result != null) {
						if (result.getCode() == 1) {
							mFlagsGengxin = true;
							adapter_wait.mSetChecked.clear();
							ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_shangjia_success), Toast.LENGTH_LONG);
							if (flags_edit) {
								edit_start();
							}
							requestData(mSearchOrNo);

						} else if (result.getCode() == -606) {
							// Same -606 handling as the take-down branch, applied to adapter_wait.
							mFlagsGengxin = true;
							adapter_wait.mSetChecked.clear();
							if (flags_edit) {
								edit_start();
							}
							if (result.getDescription() != null) {
								ToastUtil.showMessage(getApplicationContext(), result.getDescription(), Toast.LENGTH_LONG);
							}
							requestData(mSearchOrNo);
							LogUtil.syso(mFlagsGengxin + "---------------------mFlagsGengxin的值");
						} else {
							ToastUtil.showMessage(getApplicationContext(), result.getDescription(), Toast.LENGTH_LONG);
							diolog.dismiss();
						}
					} else {
						ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_net_fail), Toast.LENGTH_LONG);
						diolog.dismiss();
					}
				}

			}

			@Override
			public void onLoadCanceled(HouseStatusResponse result) {
			}
		};
	}

	/**
	 * Creates the shared list load context and callback, then sends the first request. getURL
	 * returns null when nobody is logged in; in that case no request is made and only the
	 * empty-state text is shown.
	 */
	private void setNetQuest() {
		mLoadContext = new LoadContextProxy<HouseSaleListResponse>(LoadContext.HTTP_ONLY, HouseSaleListResponse.class);
		mTaskCallback = new TaskCallback<HouseSaleListResponse>() {

			@Override
			public void onPreExecute() {
				// viewgroup is flagged true while a list request is in flight, and onLoadSuccess
				// sets it back to false.
				viewgroup.setmFlags(true);
				LogUtil.err(yet_or_wait_flags + "------------------------------------------yet_or_wait_flags");
				LogUtil.syso("------------------------onPreExecute");
				// When a batch action has already shown the modal dialog (mZhenTiFlags), the
				// inline progress view stays hidden so only one indicator is on screen.
				if (!mZhenTiFlags) {
					mProgress.setVisibility(View.VISIBLE);
					mViewRel.setVisibility(View.VISIBLE);
				}
				// Both empty-state texts are hidden while loading; the load handler shows the
				// active tab's text again.
				mText.setVisibility(View.GONE);
				mTextWait.setVisibility(View.GONE);
			}

			@Override
			public void onLoadSuccess(HouseSaleListResponse result) {
				viewgroup.setmFlags(false);
				// The page goes to whichever tab is active when the reply arrives, read from
				// yet_or_wait_flags at that moment.
				if (yet_or_wait_flags) {
					loadDataYet(result);
				} else {
					waitLoadCount++;
					LogUtil.syso("第" + waitLoadCount + "次" + "执行----" + "这个是和搜索相关的一个标记位---------------------------");
					loadDataWait(result);
				}

			}

			@Override
			public void onLoadCanceled(HouseSaleListResponse result) {
			}
		};
		LogUtil.err("-------------------------执行");
		if (getURL() != null) {
			mRequestTask = new CustomRequestTask<HouseSaleListResponse>(getURL(), mLoadContext, mTaskCallback);
			CommonUtil.execute(mRequestTask);
			LogUtil.err("-------------------------执行1");
		} else {// 未登录，无法获取列表URL
			LogUtil.err("-------------------------执行2");
			mProgress.setVisibility(View.GONE);
			mText.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Appends one page of waiting items to adapter_wait and sets the footer, edit button and retry
	 * view from the reply. Code 1 with items appends them. Code 1 with no items ends paging if
	 * items were already loaded, otherwise it disables editing. Any other code, or a null result,
	 * shows an error and may arm the retry view.
	 */
	protected void loadDataWait(HouseSaleListResponse result) {
		// load_flags_wait is set by a footer tap that starts a next-page load; the footer's
		// spinner and text are reset once any reply arrives.
		if (load_flags_wait) {
			progress_load_wait.setVisibility(View.GONE);
			tishi_load_wait.setText(R.string.list_load_tishi);
			load_flags_wait = false;
		}

		// Cleared first; only the failure branches below set it again, and the tab header reads it
		// to decide whether the retry view shows.
		refresh_wait_flags = false;
		// A batch action set mZhenTiFlags and showed the modal dialog; the reload it started ends
		// here, so the dialog is closed and the flag cleared.
		if (mZhenTiFlags) {
			diolog.dismiss();
			mZhenTiFlags = false;
		} else {
			mViewRel.setVisibility(View.VISIBLE);
		}
		// More pages are assumed until the reply says otherwise. requestData and
		// edit_listview_wait read this flag to know whether the footer is attached.
		mFlagsFootWait = true;
		if (result != null) {
			if (result.getCode() == 1) {
				mProgress.setVisibility(View.GONE);
				mTextWait.setVisibility(View.VISIBLE);
				if (result.getResponse() != null && result.getResponse().getList() != null && result.getResponse().getList().size() != 0) {// 结果不空
					LogUtil.syso(result.getResponse().getList().size() + "---------------------------------------待发布---------总的adapter_wait.mList" + adapter_wait.mList.size());
					adapter_wait.mList.addAll(result.getResponse().getList());
					// Adds unchecked entries for the newest positions only; with 25 items this
					// covers positions 15 to 24.
					initDate_wait(adapter_wait.mList.size());
					listview_wait.setVisibility(View.VISIBLE);
					// A getHasNext other than 1 means this was the last page, so the footer is
					// detached; requestData attaches it again on the next reload.
					if (result.getResponse().getHasNext() != 1) {// 判断是否有下一页
						mFlagsFootWait = false;
						listview_wait.removeFooterView(footerView_wait);
					}
					adapter_wait.notifyDataSetChanged();
					btn_edit.setEnabled(true);
					Constants.rZflagsint = result.getResponse().getVerify_next();
				} else {// 无结果
					// An empty page after earlier pages only ends paging; an empty first page
					// leaves nothing to edit.
					if (adapter_wait.mList.size() > 0) {
						listview_wait.removeFooterView(footerView_wait);
						mFlagsFootWait = false;
					} else {
						btn_edit.setEnabled(false);
					}
					LogUtil.syso(mLoadContext.outException + "------待发布-----result.getResponse().getList()为空");
					mTextWait.setText(getString(R.string.list_no_house));
				}

			} else {// 错误
				LogUtil.syso(mLoadContext.outException + "--待发布-result.getResponse()--------code值不为1");

				mProgress.setVisibility(View.GONE);
				mTextWait.setVisibility(View.VISIBLE);
				mTextWait.setText(getString(R.string.list_fail));
				refreshview.setVisibility(View.VISIBLE);
				refresh_wait_flags = true;// 刷新的标记位true
				btn_edit.setEnabled(false);
			}

		} else {// result 返回空
			btn_edit.setEnabled(false);

			mProgress.setVisibility(View.GONE);
			mTextWait.setVisibility(View.VISIBLE);
			mTextWait.setText(getString(R.string.list_net_fail));
			LogUtil.syso(mLoadContext.outException + "surlt==待发布===============null");
			// With nothing loaded, the retry view is offered. With items loaded, the failed page
			// came from a footer tap, so the counter is stepped back instead.
			if (adapter_wait.getCount() == 0) {
				refreshview.setVisibility(View.VISIBLE);
				ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_net_fail), Toast.LENGTH_LONG);
				refresh_wait_flags = true;
			} else {
				// Undoes the footer's increment: if page 3 fails the counter goes back to 2, and
				// the next tap asks for page 3 again.
				mCurPage_wait--;
				ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_net_fail), Toast.LENGTH_LONG);
			}

		}
	}

	/**
	 * Same flow as loadDataWait for the published tab, using mCurPage, mFlagsFoot,
	 * refresh_yet_flags and mText instead of the waiting-tab fields.
	 */
	protected void loadDataYet(HouseSaleListResponse result) {
		// Set by the published footer tap; the footer's spinner and text are reset once a reply
		// arrives.
		if (load_flags_yet) {
			progress_load_yet.setVisibility(View.GONE);
			tishi_load_yet.setText(R.string.list_load_tishi);
			load_flags_yet = false;
		}
		refresh_yet_flags = false;
		if (mZhenTiFlags) {
			diolog.dismiss();
			mZhenTiFlags = false;
		} else {
			mViewRel.setVisibility(View.VISIBLE);
		}
		// Assumed true until hasNext says otherwise; requestData and edit_listview_yet use it to
		// tell whether footerView_yet is attached.
		mFlagsFoot = true;
		if (result != null) {
			if (result.getCode() == 1) {

				mProgress.setVisibility(View.GONE);
				mText.setVisibility(View.VISIBLE);
				if (result.getResponse() != null && result.getResponse().getList() != null && result.getResponse().getList().size() != 0) {
					LogUtil.syso(result.getResponse().getList().size() + "---------------------------------------已发布--------总的adapter_yet.mList" + adapter_yet.mList.size());
					adapter_yet.mList.addAll(result.getResponse().getList());
					// Marks at most the last 10 positions unchecked, as initDate_wait does for the
					// other tab.
					initDate(adapter_yet.mList.size());
					adapter_yet.notifyDataSetChanged();
					listview_yet.setVisibility(View.VISIBLE);
					// Last page reached: detach the footer so no further page can be requested.
					if (result.getResponse().getHasNext() != 1) {
						mFlagsFoot = false;
						listview_yet.removeFooterView(footerView_yet);
					}
					btn_edit.setEnabled(true);
					Constants.rZflagsint = result.getResponse().getVerify_next();
				} else {// 无结果
					if (adapter_yet.mList.size() > 0) {
						listview_yet.removeFooterView(footerView_yet);
						mFlagsFoot = false;
					} else {
						btn_edit.setEnabled(false);
					}
					LogUtil.syso("----已发布-------result.getResponse().getList()为空");
					mText.setText(getString(R.string.list_no_house));

				}

			} else {
				LogUtil.syso("--已发布-result.getResponse()--------code值不为1");

				mProgress.setVisibility(View.GONE);
				mText.setVisibility(View.VISIBLE);
				mText.setText(getString(R.string.list_fail));
				refreshview.setVisibility(View.VISIBLE);
				// Makes the published tab show the retry view when the user returns to it.
				refresh_yet_flags = true;
				btn_edit.setEnabled(false);
			}

		} else {// result 返回空
			btn_edit.setEnabled(false);
			mProgress.setVisibility(View.GONE);
			mText.setVisibility(View.VISIBLE);
			mText.setText(getString(R.string.list_net_fail));
			LogUtil.syso("surlt====已发布=============null");

			if (adapter_yet.getCount() == 0) {
				refreshview.setVisibility(View.VISIBLE);
				ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_net_fail), Toast.LENGTH_LONG);
				refresh_yet_flags = true;
			} else {
				// Steps back the page the footer tap advanced, so tapping again retries the same
				// page.
				mCurPage--;
				ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_net_fail), Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * Builds the plain list URL for the current tab from mStatus, mHouseType, that tab's page
	 * counter and mPageSize; flags_rentOrsell picks the sale or the rent endpoint. Callers also
	 * treat a null return as the login check before sending anything, even when they then send the
	 * search URL.
	 */
	private String getURL() {
		boolean loginFlag = AccountManager.getInstance().hasLogin();// 判断是否登录

		if (!loginFlag) {
			return null;
		} else {
			Bundle params = new Bundle();
			params.putString("status", mStatus);
			params.putString("houseType", mHouseType);
			if (yet_or_wait_flags) {
				params.putString("curPage", Integer.toString(mCurPage));
			} else {
				params.putString("curPage", Integer.toString(mCurPage_wait));
			}
			params.putString("pageSize", mPageSize);
			String url;
			if (flags_rentOrsell) {
				url = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_SAL_LIST, params);
			} else {
				url = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_RENT_LIST, params);
			}
			LogUtil.i("测试url", "listview列表" + url);
			return url;
		}
	}

	/**
	 * Same parameters as getURL plus Key, sent to the search endpoint. It does not check login
	 * itself; every caller that sends its result tests getURL for null first.
	 */
	private String getSearchURL() {
		Bundle params = new Bundle();
		params.putString("status", mStatus);
		params.putString("houseType", mHouseType);
		params.putString("Key", mKey);
		if (yet_or_wait_flags) {
			params.putString("curPage", Integer.toString(mCurPage));
		} else {
			params.putString("curPage", Integer.toString(mCurPage_wait));
		}
		params.putString("pageSize", mPageSize);
		String url;
		if (flags_rentOrsell) {
			url = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_SAL_SEARCH, params);
		} else {
			url = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_RENT_SEARCH, params);
		}
		LogUtil.i("测试url", "搜索listview列表：" + url);
		return url;
	}

	/**
	 * Status, refresh and delete requests all use mLoadContextStatus but carry their own
	 * callbacks, so each reply runs its own success handling; each new request replaces the stored
	 * task.
	 */
	private RequestTask<HouseStatusResponse> mRequestStatus;

	private RequestTask<HouseStatusResponse> mRequestFlush;

	private RequestTask<HouseStatusResponse> mRequestDelete;

	private LoadContext<HouseStatusResponse> mLoadContextStatus;

	private TaskCallback<HouseStatusResponse> mTaskCallbackStatus;

	private TaskCallback<HouseStatusResponse> mTaskCallbackFlush;

	private TaskCallback<HouseStatusResponse> mTaskCallbackDelete;

	/**
	 * Creates the item dialogs and list adapters for both tabs; flags_rentOrsell must already be
	 * set, because each of them receives it when constructed.
	 */
	private void initOtherView() {
		dialogYet = new SellHousedialog(SellHousesActivity.this, flags_rentOrsell);
		dialogWait = new SellHouseWaitdialog(SellHousesActivity.this, flags_rentOrsell);

		// The keyboard's search action is the only way a keyword search starts.
		mSearchEditText.setOnEditorActionListener(new EditOnActionListener());

		setListViewYet();
		setListViewWait();

	}

	/**
	 * Handles clicks for the footers, batch buttons, tab headers, filter menus and navigation.
	 * Focus moves to viewgroup first, away from the search field.
	 */
	@Override
	public void postOnClick(View v) {
		viewgroup.requestFocus();
		switch (v.getId()) {
		case 23:// 已发布列表底部加载更多
			LogUtil.syso("--------已发布底部button-----------------底部footview");
			// The page counter is advanced before the URL is built, so the request asks for the
			// next page; a null reply makes loadDataYet step it back.
			mCurPage++;
			load_flags_yet = true;
			tishi_load_yet.setText(R.string.list_foodview_looding);
			progress_load_yet.setVisibility(View.VISIBLE);
			if (getURL() != null) {
				// Paging keeps the current mode: while mSearchOrNo is true, the next page comes
				// from the search endpoint with the same mKey.
				mRequestTask = new CustomRequestTask<HouseSaleListResponse>(mSearchOrNo ? getSearchURL() : getURL(), mLoadContext, mTaskCallback);
				CommonUtil.execute(mRequestTask);
			}
			break;
		case 33:// 待发布列表底部加载更多
			LogUtil.syso("---------待发布底部button----------------底部footview");
			// Same as the published footer, advancing mCurPage_wait instead.
			mCurPage_wait++;
			load_flags_wait = true;
			tishi_load_wait.setText(R.string.list_foodview_looding);
			progress_load_wait.setVisibility(View.VISIBLE);
			if (getURL() != null) {
				mRequestTask = new CustomRequestTask<HouseSaleListResponse>(mSearchOrNo ? getSearchURL() : getURL(), mLoadContext, mTaskCallback);
				CommonUtil.execute(mRequestTask);
			}
			break;
		case R.id.rel_jiazai:
			// Retry view: hide it and reload the current tab from page one.
			refreshview.setVisibility(View.GONE);
			requestData(mSearchOrNo);

			break;
		case R.id.btn1:
			// Batch refresh applies only to published items; on the waiting tab this button does
			// nothing here.
			if (yet_or_wait_flags) {// 已发布
				piliangFrush();
				MobclickAgent.onEvent(getApplicationContext(), flags_rentOrsell ? "sm_published_multi_refresh" : "rm_published_multi_refresh");
			}

			break;
		case R.id.btn2:
			if (yet_or_wait_flags) {// 已发布
				MobclickAgent.onEvent(getApplicationContext(), flags_rentOrsell ? "sm_published_mulit_xiajia" : "rm_published_multi_xiajia");
				LogUtil.syso("--------------------下架-----btn2");
				LogUtil.syso(adapter_yet.mSetChecked.size() + "-------adapter_yet.mSetChecked.size()------------刷新------btn1");
				// Joins the resource ids at the ticked positions with commas and drops the
				// trailing comma; ids 11 and 42 give "11,42". Ticked positions index mList, which
				// is why requestData clears the ticks whenever it empties the list.
				StringBuffer sb = new StringBuffer();
				for (Integer i : adapter_yet.mSetChecked) {
					sb.append(adapter_yet.mList.get(i).getResourceId());
					sb.append(",");

				}

				// With nothing ticked the buffer is empty, so no request is sent and a toast asks
				// the user to pick items.
				if (sb.length() > 0) {
					LogUtil.syso("---下架----" + sb.substring(0, sb.length() - 1).toString());
					String url = NetUtil.getStatusUrl(sb.substring(0, sb.length() - 1).toString(), "offLine", flags_rentOrsell);
					house_xiajia(url);
				} else {
					LogUtil.syso("Stringbuffer               没有数据");
					ToastUtil.showMessage(SellHousesActivity.this, getString(R.string.list_tishi_xj));
				}

			} else {// 待发布
				MobclickAgent.onEvent(getApplicationContext(), flags_rentOrsell ? "sm_to_publish_multi_shangjia" : "rm_to_publish_multi_shangjia");
				LogUtil.syso("--------------------上架-----btn2");
				LogUtil.syso(adapter_wait.mSetChecked.size() + "-------adapter_wait.mSetChecked.size()------------刷新------btn1");
				StringBuffer sb = new StringBuffer();
				for (Integer i : adapter_wait.mSetChecked) {
					LogUtil.syso(i + "----上架---" + adapter_wait.mList.get(i).getResourceId());
					sb.append(adapter_wait.mList.get(i).getResourceId());
					sb.append(",");

				}

				if (sb.length() > 0) {
					LogUtil.syso("---上架----" + sb.substring(0, sb.length() - 1).toString());
					// Same joined ids as take-down, with the onLine action instead of offLine.
					String url = NetUtil.getStatusUrl(sb.substring(0, sb.length() - 1).toString(), "onLine", flags_rentOrsell);
					LogUtil.i("测试url", "上架  " + url);
					house_shangjia(url);
				} else {
					LogUtil.syso("Stringbuffer               没有数据");
					ToastUtil.showMessage(SellHousesActivity.this, getString(R.string.list_tishi_sj));
				}
			}
			break;
		case R.id.btn3:
			if (yet_or_wait_flags) {// 已发布
				// Delete works on either tab. house_shangchu does not send the URL itself; it
				// passes it to a confirmation dialog along with handlerdialog.
				MobclickAgent.onEvent(getApplicationContext(), flags_rentOrsell ? "sm_published_multi_delete" : "rm_published_multi_delete");
				LogUtil.syso("--------------------已发布-----删除----btn3");
				StringBuffer sb = new StringBuffer();
				for (Integer i : adapter_yet.mSetChecked) {
					sb.append(adapter_yet.mList.get(i).getResourceId());
					sb.append(",");
				}
				if (sb.length() > 0) {
					LogUtil.syso("---删除----" + sb.substring(0, sb.length() - 1).toString());
					String url = NetUtil.getDeleteUrl(sb.substring(0, sb.length() - 1).toString(), flags_rentOrsell);
					house_shangchu(url);
				} else {
					ToastUtil.showMessage(SellHousesActivity.this, getString(R.string.list_tishi_delete));
					LogUtil.syso("Stringbuffer        adapter_yet       没有数据");
				}

			} else { // 待发布
				MobclickAgent.onEvent(getApplicationContext(), flags_rentOrsell ? "sm_to_publish_multi_delete" : "rm_to_publish_multi_delete");
				LogUtil.syso("--------------------待发布-----删除----btn3");
				StringBuffer sb = new StringBuffer();
				for (Integer i : adapter_wait.mSetChecked) {
					sb.append(adapter_wait.mList.get(i).getResourceId());
					sb.append(",");
				}
				if (sb.length() > 0) {
					LogUtil.syso("---待发布 删除----" + sb.substring(0, sb.length() - 1).toString());
					String url = NetUtil.getDeleteUrl(sb.substring(0, sb.length() - 1).toString(), flags_rentOrsell);
					house_shangchu(url);
				} else {
					LogUtil.syso("Stringbuffer        adapter_wait       没有数据");
					ToastUtil.showMessage(SellHousesActivity.this, getString(R.string.list_tishi_delete));
				}
			}
			break;
		case R.id.layout_one: // 左上角 已发布的按钮
			// Switching to the published tab leaves edit mode and sets status 1. The list reloads
			// only if something changed (mFlagsGengxin) or requestCountMethod asks for it;
			// otherwise the list already loaded is shown again.
			MobclickAgent.onEvent(getApplicationContext(), flags_rentOrsell ? "sm_published" : "rm_published");
			// iflags counts tab switches since a search reset it to 0, and mFlagsGengxin is
			// cleared only once it passes 1. After a search, the first switch makes iflags 1 and
			// reloads but keeps the flag. The second makes it 2, reloads and clears the flag. A
			// third reloads only if requestCountMethod says so.
			iflags++;
			LogUtil.err(flags_edit + "flags_edit");
			yet_or_wait_flags = true;
			options(yet_or_wait_flags); // yet_or_wait_flags 已发布待发布
			mStatus = "1";
			recover_position();
			mTextWait.setVisibility(View.GONE);
			mText.setVisibility(View.VISIBLE);
			LogUtil.syso("-----------------------------%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
			LogUtil.syso(mFlagsWait + "---------------1111111111111111111111----------mFlagsWait");

			if (mFlagsGengxin || requestCountMethod()) { // 刷新
				mSearchOrNo = false;// mSearchOrNo-- ture代表搜索 false代表一般的查询
				if (iflags > 1) {
					mFlagsGengxin = false;
				}

				// A reload from the header resets search and filter to all houses, so the search
				// text, spinner label and filter buttons are reset to match.
				mSearchEditText.setText("");
				tv_one_spinner_text.setText(getString(R.string.btn_all_yet));
				setEnable();
				btn_all_house.setEnabled(false);
				mHouseType = "allHouse";
				requestData(mSearchOrNo);

			}
			tv_two_spinner_text.setSelected(false);
			tv_one_spinner_text.setSelected(true);

			// The two tabs share refreshview, so its visibility follows this tab's last load
			// outcome.
			if (refresh_yet_flags) { // 刷新
				refreshview.setVisibility(View.VISIBLE);
			} else {
				refreshview.setVisibility(View.GONE);
			}

			// Editing needs at least one loaded item on this tab.
			if (adapter_yet.mList.size() > 0) {
				btn_edit.setEnabled(true);
			} else {
				btn_edit.setEnabled(false);
			}
			LogUtil.syso(adapter_yet.mList.size() + "--------------adapter_yet.mList.size()>0-------------size");
			// 已发布
			break;
		case R.id.tv_one_spinner: // 左上角 已发布的spinner
			popuWindow.showAsDropDown(tv_one_spinner_text, tv_one_spinner_text.getWidth() / 2, 0);
			LogUtil.syso("tv1----------------------------");
			break;
		case R.id.layout_two: // 右上角 待发布的按钮
			// 待发布
			MobclickAgent.onEvent(getApplicationContext(), flags_rentOrsell ? "sm_to_publish" : "rm_to_publish");
			iflags++;
			mTextWait.setVisibility(View.VISIBLE);
			mText.setVisibility(View.GONE);
			LogUtil.err(flags_edit + "flags_edit");
			yet_or_wait_flags = false;
			options(yet_or_wait_flags); // yet_or_wait_flags 已发布待发布
			recover_position();
			mStatus = "2";

			// mHouseType is reset even when no reload follows; the next footer request for this
			// tab reads it through getURL.
			mHouseType = "allHouse";

			LogUtil.syso(mFlagsWait + "-------------22222222222222222222222222222-------------mFlagsWait");
			if (getURL() != null) {
				if (mFlagsWait) {
					listview_wait.setVisibility(View.INVISIBLE);
					mRequestTask = new CustomRequestTask<HouseSaleListResponse>(getURL(), mLoadContext, mTaskCallback);
					CommonUtil.execute(mRequestTask);
					// Cleared so later visits go through the reload check below.
					mFlagsWait = false;

				} else {
					if (mFlagsGengxin || requestCountMethod()) { // 刷新
						mSearchOrNo = false;// mSearchOrNo-- ture代表搜索 false代表一般的查询
						if (iflags > 1) {
							mFlagsGengxin = false;
						}

						mSearchEditText.setText("");
						tv_two_spinner_text.setText(getString(R.string.btn_all_wait));
						setWaitEnable();
						btn_wait_all_house.setEnabled(false);
						requestData(mSearchOrNo);

					}

				}
			} else {
				// 未登录，无法获取列表URL
				LogUtil.err("---------mFlagsWait----------------执行2");
				mProgress.setVisibility(View.GONE);
				mTextWait.setVisibility(View.VISIBLE);
			}
			LogUtil.syso("-----------------------33333333333333333333------%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
			tv_two_spinner_text.setSelected(true);
			tv_one_spinner_text.setSelected(false);
			if (refresh_wait_flags) { // 刷新
				refreshview.setVisibility(View.VISIBLE);
			} else {
				refreshview.setVisibility(View.GONE);
			}
			LogUtil.syso(adapter_wait.mList.size() + "------------adapter_wait---------------size");
			if (adapter_wait.mList.size() > 0) {
				btn_edit.setEnabled(true);
			} else {
				btn_edit.setEnabled(false);
			}
			break;
		case R.id.tv_two_spinner: // 右上角 待发布的spinner
			popuWindow_wait_hourse.showAsDropDown(tv_two_spinner_text, tv_two_spinner_text.getWidth() / 2, 0);
			LogUtil.syso("tv2----------------------------");
			break;
		case R.id.btn_all_house: // 已发布 - 全部房源的按钮
			// Each published filter sets mHouseType, leaves search mode and reloads page one. The
			// pressed button is disabled and the rest re-enabled, so the disabled button marks the
			// active filter.
			refreshview.setVisibility(View.GONE);
			popuWindow.dismiss();
			LogUtil.syso("全部房源  ");
			tv_one_spinner_text.setText(getString(R.string.btn_all_yet));
			mHouseType = "allHouse";
			mSearchOrNo = false;// mSearchOrNo-- ture代表搜索 false代表一般的查询
			requestData(mSearchOrNo);
			setEnable();
			v.setEnabled(false);
			break;

		case R.id.btn_feature_house: // 已发布 - 特色房源的按钮
			refreshview.setVisibility(View.GONE);
			popuWindow.dismiss();
			LogUtil.syso("特色房源  ");
			tv_one_spinner_text.setText(getString(R.string.btn_feature_house));
			mHouseType = "featureHouse";
			mSearchOrNo = false;// mSearchOrNo-- ture代表搜索 false代表一般的查询
			requestData(mSearchOrNo);
			setEnable();
			v.setEnabled(false);
			break;

		case R.id.btn_best_house: // 已发布 - 精品房源的按钮
			refreshview.setVisibility(View.GONE);
			popuWindow.dismiss();
			LogUtil.syso("精品房源" + getString(R.string.btn_best_house));
			tv_one_spinner_text.setText(getString(R.string.btn_best_house));
			mHouseType = "goodsHouse";
			mSearchOrNo = false;// mSearchOrNo-- ture代表搜索 false代表一般的查询
			requestData(mSearchOrNo);
			setEnable();
			v.setEnabled(false);
			break;

		case R.id.btn_label_house: // 已发布 - 标签房源的按钮
			refreshview.setVisibility(View.GONE);
			popuWindow.dismiss();
			LogUtil.syso("标签房源");
			tv_one_spinner_text.setText(getString(R.string.btn_label_house));
			mHouseType = "hintHouse";
			mSearchOrNo = false;// mSearchOrNo-- ture代表搜索 false代表一般的查询
			requestData(mSearchOrNo);

			setEnable();
			v.setEnabled(false);
			break;

		case R.id.btn_today_noF5: // 已发布 - 今日未刷的按钮
			refreshview.setVisibility(View.GONE);
			popuWindow.dismiss();
			LogUtil.syso("今日未刷");
			tv_one_spinner_text.setText(getString(R.string.btn_today_noF5));
			mHouseType = "todayNoF5";
			mSearchOrNo = false;// mSearchOrNo-- ture代表搜索 false代表一般的查询
			requestData(mSearchOrNo);
			setEnable();
			v.setEnabled(false);
			break;

		case R.id.btn_wait_all_house: // 待发布 - 全部房源的按钮
			// The waiting tab offers only two filters: all houses and feature houses.
			refreshview.setVisibility(View.GONE);
			popuWindow_wait_hourse.dismiss();
			LogUtil.syso("待发布全部房源");
			tv_two_spinner_text.setText(getString(R.string.btn_all_wait));
			mHouseType = "allHouse";
			mSearchOrNo = false;// mSearchOrNo-- ture代表搜索 false代表一般的查询
			requestData(mSearchOrNo);
			setWaitEnable();
			v.setEnabled(false);
			break;
		case R.id.btn_wait_feature_house: // 待发布 - 特色房源的按钮
			refreshview.setVisibility(View.GONE);
			popuWindow_wait_hourse.dismiss();
			LogUtil.syso("待发布特色房源");
			tv_two_spinner_text.setText(getString(R.string.btn_feature_house));
			mHouseType = "featureHouse";
			mSearchOrNo = false;// mSearchOrNo-- ture代表搜索 false代表一般的查询
			requestData(mSearchOrNo);
			setWaitEnable();
			v.setEnabled(false);
			break;
		case R.id.btn_back:// 返回
			// The slide animation is applied right after finish so the screen leaves to the right.
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.btn_right:// 编辑
			edit_start();
			break;
		}

	}

	private SellWaitListAdapter adapter_wait;

	/**
	 * The four request codes are returns from editing an item. Sale codes read a
	 * DbHouseSalePublish from the result and rent codes a DbHouseRentPublish. Either way, only the
	 * visible tab's list is patched in place, with no reload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MODIFY_SALE_PUBLISHED_REQUEST_CODE:
			LogUtil.i("--出售-已发布---222用户修改完毕");
			listViewNotifyDataSetChangedSale(data);
			break;
		case MODIFY_SALE_TO_PUBLISH_REQUEST_CODE:
			LogUtil.i("---出售--待发布--333用户修改完毕");
			listViewNotifyDataSetChangedSale(data);
			break;
		case MODIFY_RENT_PUBLISHED_REQUEST_CODE:
			LogUtil.i("---出租--已发布- =================-333用户修改完毕");
			listViewNotifyDataSetChangedRent(data);
			break;
		case MODIFY_RENT_TO_PUBLISH_REQUEST_CODE:
			LogUtil.i("---出租--待发布- ====================-333用户修改完毕");
			listViewNotifyDataSetChangedRent(data);
			break;
		default:
			break;

		}
	}

	/**
	 * Rent results are converted from DbHouseRentPublish, then merged into whichever tab is
	 * active.
	 */
	private void listViewNotifyDataSetChangedRent(Intent data) {
		if (yet_or_wait_flags) {
			notifyViewyet(getHouseSaleListItem(data, false));
		} else {
			notifyViewwait(getHouseSaleListItem(data, false));
		}
	}

	private void listViewNotifyDataSetChangedSale(Intent data) {
		if (yet_or_wait_flags) {
			notifyViewyet(getHouseSaleListItem(data, true));
		} else {
			notifyViewwait(getHouseSaleListItem(data, true));
		}
	}

	/**
	 * Scans the whole waiting list for the edited item's resource id. If several items match, the
	 * last one is used; if none matches, setCombine does nothing and only the redraw happens.
	 */
	private void notifyViewwait(HouseSaleListItem newitem) {

		HouseSaleListItem olditem = null;
		for (int i = 0; i < adapter_wait.mList.size(); i++) {
			if (adapter_wait.mList.get(i).getResourceId() == newitem.getResourceId()) {
				LogUtil.err("找到相等的 bean");
				olditem = adapter_wait.mList.get(i);

			}
		}

		setCombine(olditem, newitem);

		LogUtil.err(adapter_wait.mList.get(0).getPrice() + "====price");

		adapter_wait.notifyDataSetChanged();
	}

	/**
	 * flags true reads the extra as a sale record and false as a rent record. The extra must hold
	 * the matching type, or the cast throws ClassCastException.
	 */
	protected HouseSaleListItem getHouseSaleListItem(Intent data, boolean flags) {
		DbHouseSalePublish dbsale;
		DbHouseRentPublish dbrent;
		HouseSaleListItem item;
		if (flags) {
			dbsale = (DbHouseSalePublish) data.getSerializableExtra("extraResultData");
			item = DbHouseSalePublish.getHouseSaleListItemFromDb(dbsale);
		} else {
			dbrent = (DbHouseRentPublish) data.getSerializableExtra("extraResultData");
			item = DbHouseRentPublish.getHouseSaleListItemFromDb(dbrent);
		}
		return item;
	}

	/**
	 * Same lookup as notifyViewwait, over the published list.
	 */
	private void notifyViewyet(HouseSaleListItem newitem) {
		HouseSaleListItem olditem = null;
		for (int i = 0; i < adapter_yet.mList.size(); i++) {
			if (adapter_yet.mList.get(i).getResourceId() == newitem.getResourceId()) {
				LogUtil.err("找到相等的 bean");
				olditem = adapter_yet.mList.get(i);
			}
		}

		setCombine(olditem, newitem);

		LogUtil.err(adapter_yet.mList.get(0).getPrice() + "====price");

		adapter_yet.notifyDataSetChanged();
	}

	/**
	 * Copies only room type, area and price from the edited record into the existing list item;
	 * all its other fields keep their old values.
	 */
	private void setCombine(HouseSaleListItem olditem, HouseSaleListItem newitem) {
		if (olditem != null) {

			olditem.setRoomType(newitem.getRoomType());
			olditem.setArea(newitem.getArea());
			olditem.setPrice(newitem.getPrice());

			LogUtil.err(newitem.getPrice() + "--------------------");
		}

	}

	/**
	 * Re-enables both waiting-tab filters; callers then disable the one just chosen.
	 */
	private void setWaitEnable() {
		btn_wait_all_house.setEnabled(true);
		btn_wait_feature_house.setEnabled(true);
	}

	/**
	 * Re-enables all five published-tab filters; callers then disable the active one.
	 */
	private void setEnable() {
		btn_all_house.setEnabled(true);
		btn_feature_house.setEnabled(true);
		btn_best_house.setEnabled(true);
		btn_label_house.setEnabled(true);
		btn_today_noF5.setEnabled(true);
	}

	/**
	 * Only the keyboard search action with at least one character typed starts a search. Returning
	 * false leaves the event unconsumed, so the editor's default handling still runs.
	 */
	class EditOnActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				if (v.getText() != null && v.getText().length() >= 1) {
					LogUtil.syso("执行搜索 键盘上的搜索");
					searchData();
				}
			}
			return false;
		}

	}

	/**
	 * Stores the typed text in mKey for getSearchURL; later pages reuse it for as long as
	 * mSearchOrNo stays true. The getSearchURL call before requestData only feeds the log.
	 */
	private void searchData() {
		mSearchOrNo = true;
		mSearchEditText.getEditText().clearFocus();
		LogUtil.syso("---------------------------search");
		mKey = mSearchEditText.getEditText().getText().toString();
		LogUtil.syso(mKey + "  =mKey---------------------------search");
		LogUtil.syso(getSearchURL());
		requestData(mSearchOrNo);
	}

	@Override
	public void onBackPressed() {
		// The first back press only leaves edit mode; a press outside edit mode finishes the
		// screen.
		if (flags_edit) {
			edit_start();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 重新从第一页请求当前列表
	 * 
	 * @param flags
	 *            true 代表搜索 false代表一般的查询
	 */
	private void requestData(boolean flags) {
		// Only the active tab's counter goes back to 1; the other tab keeps its page.
		if (yet_or_wait_flags) {
			mCurPage = 1;
		} else {
			mCurPage_wait = 1;
		}
		String url;
		String text;
		if (flags) {// 搜索
			// A search marks the lists changed and resets iflags, so the next two tab switches
			// reload and bring back the plain list.
			mFlagsGengxin = true;
			iflags = 0;
			url = getSearchURL();
			text = "------搜索：" + url;
		} else {
			url = getURL();
			text = "----默认：" + url;
		}
		LogUtil.i("测试url", text);
		LogUtil.i("测试url", "listview列表2_:" + url);
		if (yet_or_wait_flags) {// 已发布
			// If the last load detached the footer, it is attached again because the new list may
			// have more pages; loadDataYet detaches it again when hasNext says so.
			if (!mFlagsFoot) {
				listview_yet.addFooterView(footerView_yet);
			}
			// Checkbox states and ticks are indexed by position, so they are cleared together with
			// the items; otherwise old positions would point at different houses.
			adapter_yet.getIsSelected().clear();
			adapter_yet.mSetChecked.clear();
			// Removing the list from itself empties it in place, so the adapter keeps the same
			// list object.
			adapter_yet.mList.removeAll(adapter_yet.mList);
			// Hidden until loadDataYet shows it with the new page.
			listview_yet.setVisibility(View.INVISIBLE);
			adapter_yet.notifyDataSetChanged();
			// getURL serves only as the login check here; the request sends url, which may be the
			// search URL.
			if (getURL() != null) {
				mRequestTask = new CustomRequestTask<HouseSaleListResponse>(url, mLoadContext, mTaskCallback);
				CommonUtil.execute(mRequestTask);
			} else {
				LogUtil.err("-------------------------执行2");
				mProgress.setVisibility(View.GONE);
				mText.setVisibility(View.VISIBLE);
			}
		} else {// 待发布
			if (!mFlagsFootWait) {
				listview_wait.addFooterView(footerView_wait);
			}
			adapter_wait.getIsSelected().clear();
			adapter_wait.mSetChecked.clear();
			adapter_wait.mList.removeAll(adapter_wait.mList);
			listview_wait.setVisibility(View.INVISIBLE);
			adapter_wait.notifyDataSetChanged();
			if (getURL() != null) {
				mRequestTask = new CustomRequestTask<HouseSaleListResponse>(url, mLoadContext, mTaskCallback);
				CommonUtil.execute(mRequestTask);
			} else {
				LogUtil.err("-------------------------执行2");
				mProgress.setVisibility(View.GONE);
				mTextWait.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Toggles edit mode. Leaving it also resets every checkbox and tick through setButtonText. The
	 * active list's edit_listview_* call detaches the footer while editing and attaches it again
	 * afterwards when more pages exist.
	 */
	protected void edit_start() {
		flags_edit = !flags_edit;
		setButtonText(flags_edit);
		viewgroup.zhixing(flags_edit);
		if (yet_or_wait_flags) {// 已发布
			edit_listview_yet(flags_edit);// 已发布-编辑的之后处理
			bottom_btn_edit();
		} else {// 待发布
			edit_listview_wait(flags_edit);
			bottom_btn_edit();
		}
		LogUtil.syso("编辑按钮");
	}

	/**
	 * Batch refresh accepts at most totle ticked items, and totle is 10 in both branches. With 12
	 * ticked, only the limit toast appears, built from start text, 10 and end text. With 3 ticked,
	 * their ids go to getFlushUrl.
	 */
	private void piliangFrush() {
		LogUtil.syso(adapter_yet.mSetChecked.size() + "-------adapter_yet.mSetChecked.size()------------刷新------btn1");
		for (Integer i : adapter_yet.mSetChecked) {
			LogUtil.syso(i + "-----刷新--");
		}
		LogUtil.syso(AccountManager.getInstance().getCityId() + "-----------------------------------cityid");
		int totle;
		if (AccountManager.getInstance().getCityId() == 1) {
			totle = 10;
		} else {
			totle = 10;
		}

		if (adapter_yet.mSetChecked.size() <= totle) {
			StringBuffer sb = new StringBuffer();
			for (Integer i : adapter_yet.mSetChecked) {
				sb.append(adapter_yet.mList.get(i).getResourceId());
				sb.append(",");
			}
			if (sb.length() > 0) {
				LogUtil.syso("---下架----" + sb.substring(0, sb.length() - 1).toString());
				String url = NetUtil.getFlushUrl(sb.substring(0, sb.length() - 1).toString(), flags_rentOrsell);
				house_shuaxin(url);
			} else {
				LogUtil.syso("Stringbuffer               没有数据");
				ToastUtil.showMessage(SellHousesActivity.this, getString(R.string.list_tishi_shuax));
			}
		} else {
			ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_tishi_start) + totle + getString(R.string.list_tishi_end), Toast.LENGTH_LONG);
		}
	}

	/**
	 * The edit button's selected state mirrors edit mode. Leaving edit mode resets the checkbox
	 * maps of both tabs and empties both tick sets.
	 */
	private void setButtonText(boolean editing) {
		if (editing) {
			btn_edit.setSelected(true);
		} else {
			btn_edit.setSelected(false);
			initDate_yet_all_false();
			adapter_yet.mSetChecked.clear();
			adapter_wait.mSetChecked.clear();
		}
	}

	/**
	 * Runs on every tab switch. It forces edit mode off on both lists directly rather than through
	 * the toggle in edit_start, so the new tab always opens outside edit mode.
	 */
	private void recover_position() {
		if (flags_edit) {
			viewgroup.zhixing(false);
			flags_edit = false;
			setButtonText(flags_edit);
			edit_listview_yet(flags_edit); // ps 已发布编辑的之后处理
			edit_listview_wait(flags_edit);
		}
	}

	/**
	 * The footer is touched only while attached (mFlagsFoot). It is always removed first, so
	 * leaving edit mode adds it back exactly once; entering edit mode leaves it off.
	 */
	private void edit_listview_yet(boolean editing) { // editing 代表编辑 不编辑的时候 处理状态
		if (mFlagsFoot) {
			listview_yet.removeFooterView(footerView_yet);
			if (!editing) {
				listview_yet.addFooterView(footerView_yet);
			}
		}
		adapter_yet.setChanged(editing);
		adapter_yet.notifyDataSetChanged();
	}

	private void edit_listview_wait(boolean editing) {
		if (mFlagsFootWait) {
			listview_wait.removeFooterView(footerView_wait);
			if (!editing) {
				listview_wait.addFooterView(footerView_wait);
			}
		}
		adapter_wait.setChanged(editing);
		adapter_wait.notifyDataSetChanged();
	}

	/**
	 * 点击已发布或者待发布时候处理有关编辑的ui
	 * 
	 * @param showYet
	 *            如果是true 代表已发布
	 */
	private void options(boolean showYet) {
		linear_one.setFlags(!showYet);
		linear_two.setFlags(showYet);
		linear_one.setEnabled(!showYet);
		linear_two.setEnabled(showYet);
		if (showYet) {// showYet 代表已发布 false代表待发布
			listview_wait.setVisibility(View.GONE);
			if (adapter_yet.getCount() == 0) {
				listview_yet.setVisibility(View.GONE);
			} else {
				listview_yet.setVisibility(View.VISIBLE);
			}

		} else {
			listview_yet.setVisibility(View.GONE);
			if (adapter_wait.getCount() == 0) {
				listview_wait.setVisibility(View.GONE);
			} else {
				listview_wait.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Adds unchecked entries for at most the last 10 positions and leaves earlier entries alone;
	 * size 7 fills 0 to 6, size 30 fills 20 to 29.
	 */
	private void initDate(int size) {
		HashMap<Integer, Boolean> hashmap = new HashMap<Integer, Boolean>();
		int start = 0;
		if (size - 10 >= 0) {
			start = size - 10;
		} else {
			start = 0;
		}
		for (int i = start; i < size; i++) {
			hashmap.put(i, false);

		}

		adapter_yet.getIsSelected().putAll(hashmap);
		LogUtil.syso("si@@@@@@@@@@@@@@@@@@@@@@@adapter_yet.getIsSelected().size()@@@@@@@@@@" + adapter_yet.getIsSelected().size());

	}

	/**
	 * Same window as initDate, applied to the waiting adapter's checkbox map.
	 */
	private void initDate_wait(int size) {
		HashMap<Integer, Boolean> hashmap = new HashMap<Integer, Boolean>();
		int start = 0;
		if (size - 10 >= 0) {
			start = size - 10;
		} else {
			start = 0;
		}
		for (int i = start; i < size; i++) {
			hashmap.put(i, false);

		}

		adapter_wait.getIsSelected().putAll(hashmap);
		LogUtil.syso("si@@@@@@@@@@@@@@@@@@@@@@adapter_wait.getIsSelected().size()@@@@@@@@@@@" + adapter_wait.getIsSelected().size());

	}

	/**
	 * Both lists start with an empty item list and an attached footer, which matches the initial
	 * mFlagsFoot handling. Only the published list gets a scroll listener with mImageLoader and
	 * starts hidden.
	 */
	private void setListViewYet() {
		adapter_yet = new SellYetListAdapter(getApplicationContext(), new ArrayList<HouseSaleListItem>(), flags_rentOrsell);
		listview_yet.addFooterView(footerView_yet);
		listview_yet.setAdapter(adapter_yet);
		listview_yet.setOnItemClickListener(this);
		listview_yet.setVisibility(View.GONE);
		listview_yet.setOnScrollListener(new BaseOnScrollListener(mImageLoader, null));
	}

	/**
	 * The footer is attached before the adapter is set; loadDataWait detaches it once the last
	 * page arrives.
	 */
	private void setListViewWait() {
		adapter_wait = new SellWaitListAdapter(getApplicationContext(), new ArrayList<HouseSaleListItem>(), flags_rentOrsell);
		listview_wait.addFooterView(footerView_wait);
		listview_wait.setAdapter(adapter_wait);
		listview_wait.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Outside edit mode, a tap opens that tab's item dialog for the position. In edit mode it
		// toggles the row's checkbox and copies the new state into getIsSelected and mSetChecked,
		// which the batch actions read.
		switch (parent.getId()) {
		case R.id.listview_yet:
			LogUtil.syso(position + "-------------------listview_wait");
			LogUtil.syso("---------" + position);
			if (!flags_edit) {
				dialogYet.showdialog(position);
			} else {
				SellYetListAdapter.ViewHold holder = (SellYetListAdapter.ViewHold) v.getTag();
				holder.checkbox.toggle();
				LogUtil.syso(holder.checkbox.isChecked() + "-------------------------holder.checkbox.isChecked()");
				adapter_yet.getIsSelected().put(position, holder.checkbox.isChecked());
				if (holder.checkbox.isChecked()) {
					adapter_yet.mSetChecked.add(position);
				} else {
					// Only positions present in the tick set are removed, so unticking a row never
					// ticked before changes nothing.
					if (adapter_yet.mSetChecked.contains(position)) {// 利用set删除
						adapter_yet.mSetChecked.remove(position);
					}
				}

			}

			break;
		case R.id.listview_wait:
			if (!flags_edit) {
				dialogWait.showdialog(position);
			} else {
				SellWaitListAdapter.ViewHold_wait holder = (SellWaitListAdapter.ViewHold_wait) v.getTag();
				holder.checkbox.toggle();
				LogUtil.syso(holder.checkbox.isChecked() + "-------------------------holder.checkbox.isChecked()");
				adapter_wait.getIsSelected().put(position, holder.checkbox.isChecked());
				if (holder.checkbox.isChecked()) {
					adapter_wait.mSetChecked.add(position);
				} else {
					if (adapter_wait.mSetChecked.contains(position)) {// 利用set删除
						adapter_wait.mSetChecked.remove(position);
					}
				}

			}
			break;
		}
	}

	/**
	 * Reads keys 0 up to size minus 1, matching how initDate and initDate_wait fill the maps
	 * upward from position 0, and sets any true entry to false. The callers redraw the lists
	 * afterwards.
	 */
	private void initDate_yet_all_false() {
		HashMap<Integer, Boolean> hashmap_wait;
		HashMap<Integer, Boolean> hashmap = adapter_yet.getIsSelected();
		hashmap_wait = adapter_wait.getIsSelected();
		LogUtil.syso(hashmap.size() + "-----------hashmap.size()");
		for (int i = 0; i < hashmap.size(); i++) {
			if (hashmap.get(i)) {
				hashmap.put(i, false);
			}

		}
		for (int i = 0; i < hashmap_wait.size(); i++) {
			if (hashmap_wait.get(i)) {
				hashmap_wait.put(i, false);
			}

		}
		adapter_wait.notifyDataSetChanged();
	}

	/**
	 * Consulted only when a tab header is tapped, alongside mFlagsGengxin.
	 */
	abstract boolean requestCountMethod();// 返回true时重新请求列表

	/*
	 * 以下为房源操作的分割线
	 */
	@Override
	public void house_shangjia(String url) {
		// Put-up shares the take-down path; the status callback tells the two apart by the active
		// tab.
		house_xiajia(url);
	}

	@Override
	public void house_xiajia(String url) {
		LogUtil.i("测试url", "下架和上架：" + url);
		// Shows the modal dialog and sets mZhenTiFlags, so the reload after a success closes it in
		// loadDataYet or loadDataWait instead of showing the inline spinner.
		diolog.show();
		mZhenTiFlags = true;
		LogUtil.syso(url);
		mRequestStatus = new RequestTask<HouseStatusResponse>(url, mLoadContextStatus, mTaskCallbackStatus);
		CommonUtil.execute(mRequestStatus);

	}

	@Override
	public void house_shangchu(String url) {
		// Sends nothing itself: it builds a confirmation dialog around the URL and handlerdialog,
		// shows it, then sets its font size to 17.
		Dialog dialog = CommonUtil.showDialog(SellHousesActivity.this, getString(R.string.list_dialog_tishi_delete), handlerdialog, url);
		dialog.show();
		CommonUtil.setDialogFontSize(dialog, 17);
	}

	@Override
	public void house_shuaxin(String url) {
		// Unlike take-down and delete, the modal dialog is not shown here; mTaskCallbackFlush
		// shows it in onPreExecute.
		mZhenTiFlags = true;
		LogUtil.i("测试url", "刷新：" + url);
		mRequestFlush = new RequestTask<HouseStatusResponse>(url, mLoadContextStatus, mTaskCallbackFlush);
		CommonUtil.execute(mRequestFlush);

	}

	@Override
	public void DeleteItem(String url) {
		LogUtil.i("测试url", "删除：" + url);
		// Same dialog and mZhenTiFlags handling as house_xiajia, with the reply going to
		// mTaskCallbackDelete.
		diolog.show();
		mZhenTiFlags = true;
		mRequestDelete = new RequestTask<HouseStatusResponse>(url, mLoadContextStatus, mTaskCallbackDelete);
		CommonUtil.execute(mRequestDelete);
	}

	/**
	 * 将当前列表中指定房源的结果标记为2并刷新列表
	 * 
	 * @param resourceId
	 *            房源id
	 */
	@Override
	void zhixing(long resourceId) {
		// Acts on whichever tab is active and marks every item whose id matches.
		if (yet_or_wait_flags) {// 已发布
			for (int i = 0; i < adapter_yet.mList.size(); i++) {
				if (adapter_yet.mList.get(i).getResourceId() == resourceId) {
					adapter_yet.mList.get(i).setResult(2);
				}
			}
			LogUtil.syso("-------------------------------已发布--------------------------7777777");
		} else {
			for (int i = 0; i < adapter_wait.mList.size(); i++) {
				if (adapter_wait.mList.get(i).getResourceId() == resourceId) {
					adapter_wait.mList.get(i).setResult(2);
				}
			}
			LogUtil.syso("---------------------------待发布------------------------------888888");
		}
		// The redraw goes through the handler created in onCreate, so it runs on that handler's
		// thread, whichever thread calls zhixing.
		handler.sendEmptyMessage(0);
	}
}
