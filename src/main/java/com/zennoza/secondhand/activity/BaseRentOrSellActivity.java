/*
 * Backs a screen that lists house listings either for sale or for rent, selected by the boolean
 * "flags" extra of the starting intent, with a published list, a waiting list and a local list
 * read from the database. onCreate sets the layout, then init_View binds the views, wires them to
 * mOnClickListener, builds the list footers, popups and dialogs, and finally calls the subclass's
 * init_view2. A broadcast receiver registered in onCreate and unregistered in onDestroy passes a
 * source id to the subclass's zhixing. flags_rentOrsell decides whether the sale or the rent table
 * is queried and deleted from.
 */
package com.zennoza.secondhand.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.interfac.DialogClickHandler;
import com.zennoza.secondhand.activity.interfac.SellhouseHandler;
import com.zennoza.secondhand.base.BaseFragmentActivity;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbHouseRentPublish;
import com.zennoza.secondhand.dao.DbHouseRentPublishDao;
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.dao.DbHouseSalePublishDao;
import com.zennoza.secondhand.model.response.HouseSaleListItem;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.widgets.ApartmentEditText;
import com.zennoza.secondhand.widgets.ControlRelativelayout;
import com.zennoza.secondhand.widgets.DialogProgressBar;
import com.zennoza.secondhand.widgets.MyViewGroup;
import com.zennoza.secondhand.widgets.Nativedialog;
import com.zennoza.secondhand.widgets.SellHouseWaitdialog;
import com.zennoza.secondhand.widgets.SellHousedialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must supply zhixing and init_view2, and can override DeleteItem and
 * refrushNativeAdapter, which do nothing here.
 */
public abstract class BaseRentOrSellActivity extends BaseFragmentActivity implements
		SellhouseHandler {
	/**
	 * Sale codes use 111 to 113 and rent codes use 211 to 213, so no sale code equals a rent code.
	 */
	public static final int MODIFY_SALE_PUBLISHED_REQUEST_CODE = 111;// 已/待发布编辑
	public static final int MODIFY_SALE_TO_PUBLISH_REQUEST_CODE = 112;// 编辑转为已/待发布
	public static final int MODIFY_SALE_LOCAL_REQUEST_CODE = 113;// 编辑本地房源

	// Rent
	public static final int MODIFY_RENT_PUBLISHED_REQUEST_CODE = 211;// 已/待发布编辑
	public static final int MODIFY_RENT_TO_PUBLISH_REQUEST_CODE = 212;// 编辑转为已/待发布
	public static final int MODIFY_RENT_LOCAL_REQUEST_CODE = 213;// 编辑本地房源
	
	
	protected View bendi_rel;
	protected Button btn1, btn2, btn3;
	protected Nativedialog dialogNative;
	protected DialogClickHandler nativeDialogClick, handlerdialog;

	/**
	 * mFlagsGengxin can also be set from outside through setmFlagsGengxin.
	 */
	protected boolean mZhenTiFlags = false, mFlagsGengxin = false;
	protected View mProgress, mViewRel;
	protected TextView mText, mTextWait;
	protected int iflags = 3;
	protected ListView listview_yet, listview_wait;
	protected View footerView_yet, footerView_wait;
	protected TextView tishi_load_wait, tishi_load_yet;
	protected ProgressBar progress_load_wait, progress_load_yet;

	protected boolean mFlagsGengxin_search = false;
	protected DialogProgressBar diolog;
	protected TextView tv_one_spinner_text, tv_two_spinner_text;

	/** 编辑按钮 **/
	protected boolean flags_edit = false;

	protected View btn_back, btn_edit;
	protected TextView text_hint;

	protected View tv_one_spinner, tv_two_spinner, refreshview;
	protected MyViewGroup viewgroup;
	protected ControlRelativelayout linear_one, linear_two;

	/**
	 * Read in init_View from the intent extra "flags", which falls back to true when the extra is
	 * absent.
	 */
	protected boolean flags_rentOrsell;// true为出售，false为出租,默认为出售

	protected View framelayout_net, framelayout_native,
			textview_tishi_native;
	protected ListView listview_bendi;
	protected String mStatus = "1", mHouseType = "allHouse";

	/**
	 * Page counters start at 1, while the page size is kept as the string "10" rather than a
	 * number.
	 */
	protected int mCurPage = 1;
	protected String mPageSize = "10";
	protected int mCurPage_wait = 1;
	protected TextView tv_bendi;

	// 全部房源（待发布）
	protected boolean mFlagsWait = true;
	protected PopupWindow popuWindow, popuWindow_wait_hourse;
	protected Button btn_all_house, btn_feature_house, btn_best_house,
			btn_label_house, btn_today_noF5, btn_wait_all_house,
			btn_wait_feature_house;
	protected boolean mFlagsFoot = true, mFlagsFootWait = true;
	protected static final int MIN_SEARCH_COUNT = 1;
	/**
	 * Enforced in init_View as an InputFilter, so the search box accepts at most 34 characters.
	 */
	private static final int MAX_SEARCH_LENGHT = 34;
	protected ApartmentEditText mSearchEditText;
	protected Handler handler;
	protected boolean mSearchOrNo = false;
	protected String mKey;
	/**
	 * Static, so its value is shared by every instance of every subclass.
	 */
	public static boolean flagsThisStatus;
	/**
	 * Set to true in init_View; bottom_btn_edit reads it to pick between the published and the
	 * waiting button layout.
	 */
	protected boolean yet_or_wait_flags;
	protected boolean refresh_yet_flags = false;
	protected boolean refresh_wait_flags = false;
	protected boolean load_flags_wait = false, load_flags_yet = false;
	protected SellHousedialog dialogYet;
	protected SellHouseWaitdialog dialogWait;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rentorsell_main);
		// Views are bound before the receiver is registered, so a broadcast handled later finds
		// the view fields already assigned.
		init_View();
		registerReciver();
	}

	private void registerReciver() {
		// The action string comes from the string resource action_gx.
		IntentFilter filter = new IntentFilter(getString(R.string.action_gx));
		registerReceiver(receiver, filter);
	}

	protected BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a "sourceid" extra yields 0, which is still passed to zhixing.
			long sourceid = intent.getLongExtra("sourceid", 0);
			zhixing(sourceid);
		}
	};

	/**
	 * Package-private, so implementing subclasses must be in this package.
	 */
	abstract void zhixing(long sourceid);

	/**
	 * 初始化控件
	 */
	@SuppressLint("InflateParams")
	protected void init_View() {
		// A missing extra gives true, which the field comment marks as the sale mode.
		flags_rentOrsell = getIntent().getBooleanExtra("flags", true);
		refreshview=findViewById(R.id.rel_jiazai);
		refreshview.setOnClickListener(mOnClickListener);
		
		text_hint = (TextView) findViewById(R.id.text_hint);
		init_rent_or_sell();
		listview_yet = (ListView) findViewById(R.id.listview_yet);
		listview_wait = (ListView) findViewById(R.id.listview_wait);
		mViewRel = findViewById(R.id.rel_tishi);
		mProgress = findViewById(R.id.progress_rel);
		mText = (TextView) findViewById(R.id.textview_tishi);
		mTextWait = (TextView) findViewById(R.id.textview_tishi_wait);
		mText.setOnClickListener(mOnClickListener);
		mTextWait.setOnClickListener(mOnClickListener);

		yet_or_wait_flags = true;
		btn_back = findViewById(R.id.btn_back);
		btn_edit = findViewById(R.id.btn_right);
		viewgroup = (MyViewGroup) findViewById(R.id.viewgroup);

		btn_back.setOnClickListener(mOnClickListener);
		btn_edit.setOnClickListener(mOnClickListener);
		linear_one = (ControlRelativelayout) findViewById(R.id.layout_one);
		linear_two = (ControlRelativelayout) findViewById(R.id.layout_two);
		tv_one_spinner = findViewById(R.id.tv_one_spinner);
		tv_one_spinner_text = (TextView) findViewById(R.id.tv_one_spinner_text);
		tv_two_spinner = findViewById(R.id.tv_two_spinner);
		tv_two_spinner_text = (TextView) findViewById(R.id.tv_two_spinner_text);
		// The first tab starts disabled with its spinner selected, marking it as the active tab so
		// clicking it again has no effect.
		linear_one.setEnabled(false);
		linear_one.setFlags(false);
		tv_one_spinner.setSelected(true);
		linear_one.setOnClickListener(mOnClickListener);
		linear_two.setOnClickListener(mOnClickListener);
		tv_one_spinner.setOnClickListener(mOnClickListener);
		tv_two_spinner.setOnClickListener(mOnClickListener);

		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		btn3 = (Button) findViewById(R.id.btn3);
		btn1.setOnClickListener(mOnClickListener);
		btn2.setOnClickListener(mOnClickListener);
		btn3.setOnClickListener(mOnClickListener);
		diolog = new DialogProgressBar(this,true);
		diolog.hideDialogTitle();
		// Confirming this dialog passes its string to DeleteItem, which is empty here, so any real
		// deletion happens only in a subclass override.
		handlerdialog = new DialogClickHandler() {

			@Override
			public void dialog_ok(String url) {

				DeleteItem(url);
			}

			@Override
			public void dialog_cancle() {

			}
		};
		// Confirming deletes one local row whose key is the dialog string parsed by Long.valueOf,
		// so a non-numeric key throws NumberFormatException. The sale or rent table is chosen by
		// flags_rentOrsell, and refrushNativeAdapter is then called to redraw the local list.
		nativeDialogClick = new DialogClickHandler() {

			@Override
			public void dialog_ok(String key) {
				if (flags_rentOrsell) {
					DbHouseSalePublishDao HouseSaleDao = DaoManager
							.getInstance().getDao(DbHouseSalePublishDao.class);
					HouseSaleDao.deleteByKey(Long.valueOf(key));
				} else {
					DbHouseRentPublishDao HouseRentDao = DaoManager
							.getInstance()
							.getDao(DbHouseRentPublishDao.class);
					HouseRentDao.deleteByKey(Long.valueOf(key));
				}
				refrushNativeAdapter();
			}

			@Override
			public void dialog_cancle() {

			}
		};

		// Each list gets its own inflated footer because a view can have only one parent. The ids
		// 33 here and 23 below let the shared click listener tell the two footers apart.
		footerView_wait = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.footerview, null);
		footerView_wait.setId(33);
		footerView_wait.setOnClickListener(mOnClickListener);
		tishi_load_wait = (TextView) footerView_wait
				.findViewById(R.id.text_load);
		progress_load_wait = (ProgressBar) footerView_wait
				.findViewById(R.id.progress_load);

		footerView_yet = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.footerview, null);
		footerView_yet.setId(23);
		footerView_yet.setOnClickListener(mOnClickListener);
		tishi_load_yet = (TextView) footerView_yet
				.findViewById(R.id.text_load);
		progress_load_yet = (ProgressBar) footerView_yet
				.findViewById(R.id.progress_load);

		mSearchEditText = (ApartmentEditText) findViewById(R.id.key);

		mSearchEditText.getEditText().setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(MAX_SEARCH_LENGHT) });

		// Both popups are built here, which also assigns the filter button fields used by the
		// click listener.
		initPopupWindow();
		initPopupWindow_wait_house();

		bendi_rel = findViewById(R.id.bendi_rel);
		bendi_rel.setOnClickListener(mOnClickListener);
		framelayout_net = findViewById(R.id.framelayout_net);
		listview_bendi = (ListView) findViewById(R.id.listview_bendi);
		framelayout_native = findViewById(R.id.framelayout_native);
		textview_tishi_native = findViewById(R.id.textview_tishi_native);
		tv_bendi = (TextView) findViewById(R.id.tv_bendi);
		// Created only after flags_rentOrsell has been read, because the dialog receives that
		// mode.
		dialogNative = new Nativedialog(this, flags_rentOrsell);
		// Called last, so a subclass's init_view2 can rely on every field above being assigned.
		init_view2();
	}

	abstract void init_view2();

	protected void init_rent_or_sell() {
		if (flags_rentOrsell) {
			text_hint.setText(getString(R.string.text_hint_sell));
		} else {
			text_hint.setText(getString(R.string.text_hint_rent));
		}
	}

	/**
	 * Switches the bottom bar between the published mode, which shows btn1, and the waiting mode,
	 * which hides it. btn2 changes its label and icon between the two modes.
	 */
	protected void bottom_btn_edit() {
		if (yet_or_wait_flags) {
			// 已发布状态
			btn1.setVisibility(View.VISIBLE);
			btn2.setText(getString(R.string.xiajia));
			Drawable drawable = getResources().getDrawable(
					R.drawable.xiajiaselector);
			// setCompoundDrawables draws the drawable within its current bounds, so without
			// setBounds the icon would have zero size and not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btn2.setCompoundDrawables(drawable, null, null, null);
		} else {
			// 待发布
			btn1.setVisibility(View.GONE);
			btn2.setText(getString(R.string.shangjia));
			Drawable drawable = getResources().getDrawable(
					R.drawable.shangjiaselector);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btn2.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * 已发布
	 */
	@SuppressLint("InflateParams")
	private void initPopupWindow() {
		View view = getLayoutInflater().inflate(R.layout.popuwindow, null);
		popuWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// An outside-touchable, focusable popup with a background drawable is dismissed by touches
		// outside it or by the back key. The transparent ColorDrawable gives it that background
		// without a visible fill.
		popuWindow.setOutsideTouchable(true);
		/** 设置popuwindow背景为透明 */
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		popuWindow.setFocusable(true);
		popuWindow.setBackgroundDrawable(cd);
		initView(view);
	}

	/**
	 * 待发布
	 */
	@SuppressLint("InflateParams")
	private void initPopupWindow_wait_house() {
		View view = getLayoutInflater().inflate(R.layout.popuwindow_wait_house,
				null);
		popuWindow_wait_hourse = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popuWindow_wait_hourse.setOutsideTouchable(true);
		/** 设置popuwindow背景为透明 */
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		popuWindow_wait_hourse.setFocusable(true);
		popuWindow_wait_hourse.setBackgroundDrawable(cd);
		initView_wait_house(view);

	}

	/**
	 * 初始化弹出窗口里的按钮
	 * 
	 * @param view
	 */
	private void initView(View view) {
		btn_all_house = (Button) view.findViewById(R.id.btn_all_house);
		btn_feature_house = (Button) view.findViewById(R.id.btn_feature_house);
		btn_best_house = (Button) view.findViewById(R.id.btn_best_house);
		btn_label_house = (Button) view.findViewById(R.id.btn_label_house);
		btn_today_noF5 = (Button) view.findViewById(R.id.btn_today_noF5);
		btn_all_house.setOnClickListener(mOnClickListener);
		btn_feature_house.setOnClickListener(mOnClickListener);
		btn_best_house.setOnClickListener(mOnClickListener);
		btn_label_house.setOnClickListener(mOnClickListener);
		btn_today_noF5.setOnClickListener(mOnClickListener);
		// The all-houses button starts disabled, so it appears as the current choice and cannot be
		// picked again.
		btn_all_house.setEnabled(false);
	}

	/**
	 * 初始化弹出窗口里的按钮
	 * 
	 * @param view
	 */
	private void initView_wait_house(View view) {
		btn_wait_all_house = (Button) view.findViewById(R.id.btn_wait_all_house);
		btn_wait_feature_house = (Button) view
				.findViewById(R.id.btn_wait_feature_house);
		btn_wait_all_house.setOnClickListener(mOnClickListener);
		btn_wait_feature_house.setOnClickListener(mOnClickListener);
		// Same initial state as btn_all_house: the all-houses entry of the waiting popup starts
		// disabled.
		btn_wait_all_house.setEnabled(false);
	}

	public void DeleteItem(String url) {
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy, matching the registration made in
		// onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// 查询本地出售房源发布
	protected ArrayList<HouseSaleListItem> querySale() {
		// Each stored sale row is converted to a HouseSaleListItem. With no rows the list comes
		// back empty.
		ArrayList<HouseSaleListItem> listarray = new ArrayList<HouseSaleListItem>();
		DaoManager daoManager = DaoManager.getInstance();
		DbHouseSalePublishDao HouseSaleDao = daoManager
				.getDao(DbHouseSalePublishDao.class);
		List<DbHouseSalePublish> lists = HouseSaleDao.loadAll();
		LogUtil.i("经权威检测，数据库里--房源出售发布--的数据为:" + lists.size() + " 条");
		if (lists != null && lists.size() > 0) {
			// Iterates from the last row to the first, so rows that loadAll returns as A, B, C end
			// up as C, B, A.
			for (int i = lists.size() - 1; i >= 0; i--) {
				listarray.add(DbHouseSalePublish.getHouseSaleListItemFromDb(lists
						.get(i)));
			}
		}

		else {
			return listarray;
		}
		return listarray;
	}

	/**
	 * Rent rows are converted into the same HouseSaleListItem type, so sale and rent drafts can
	 * share one item type. The rows are reversed the same way as in querySale.
	 */
	protected ArrayList<HouseSaleListItem> queryRent() {
		ArrayList<HouseSaleListItem> listarray = new ArrayList<HouseSaleListItem>();
		DaoManager daoManager = DaoManager.getInstance();
		DbHouseRentPublishDao HouseRentDao = daoManager
				.getDao(DbHouseRentPublishDao.class);
		List<DbHouseRentPublish> rents = HouseRentDao.loadAll();
		LogUtil.err("经权威检测，数据库里没有--房源出租发布--的数据为:" + rents.size() + " 条");
		if (rents != null || rents.size() > 0) {
			for (int i = rents.size() - 1; i >= 0; i--) {
				listarray.add(DbHouseRentPublish
						.getHouseSaleListItemFromDb(rents.get(i)));
			}
		}

		else {
			return listarray;
		}
		return listarray;

	}

	public void refrushNativeAdapter() {
	}

	/**
	 * Lets code outside this class set the mFlagsGengxin flag.
	 */
	public void setmFlagsGengxin(boolean mFlagsGengxin) {
		this.mFlagsGengxin = mFlagsGengxin;
	}

}
