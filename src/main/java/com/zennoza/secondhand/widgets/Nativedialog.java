/*
 * Bottom-anchored action sheet for one locally stored listing. showdialog(long) records the row
 * key, and the buttons then edit, view, publish online (type 1), publish to stock (type 2) or
 * delete that row. flags_rent_or_sell picks the table: true uses the sale DAO, false the rent DAO.
 * Views are built in onCreate when the dialog is first shown, and every click dismisses the sheet
 * afterwards. Publishing requires a login; without one, the login screen opens instead.
 */
package com.zennoza.secondhand.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.BaseRentOrSellActivity;
import com.zennoza.secondhand.activity.LoginActivity;
import com.zennoza.secondhand.activity.LookHourseActivity;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbHouseRentPublish;
import com.zennoza.secondhand.dao.DbHouseRentPublishDao;
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.dao.DbHouseSalePublishDao;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.task.RentPublishTaskParent;
import com.zennoza.secondhand.task.SalePublishTaskParent;
import com.zennoza.secondhand.utils.CommonMethod;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;

public class Nativedialog extends AlertDialog implements View.OnClickListener {
	private Button btn_refresh;
	private Button btn_look;
	private Button btn_publish_online;

	private Button btn_publish_stock;

	private Button btn_delete;

	private Button btn_cancle;
	private Button btn_xiugai;
	private BaseRentOrSellActivity mActivity;
	/**
	 * Primary key that every action works on. showdialog() without a key keeps the previous value,
	 * which starts at 0.
	 */
	private long mItemKey;
	private DaoManager daoManager = DaoManager.getInstance();
	private boolean flags_rent_or_sell;

	private CallBackI mCallBackI;

	public Nativedialog(Context context, int theme) {
		super(context, R.style.dialog);
		if (theme == 0) {
			TypedValue tv = new TypedValue();
			context.getTheme().resolveAttribute(R.style.dialog, tv, true);
		}
	}

	public Nativedialog(BaseRentOrSellActivity activity, boolean flags_rent_or_sell) {
		super(activity, R.style.dialog);
		TypedValue tv = new TypedValue();
		activity.getTheme().resolveAttribute(R.style.dialog, tv, true);
		this.mActivity = activity;
		this.flags_rent_or_sell = flags_rent_or_sell;

		// Passed to the publish tasks. When a task invokes it, the local row is deleted and the
		// activity's list is refreshed.
		mCallBackI = new CallBackI() {

			@Override
			public void callback() {
				deleteItem(0);
			}
		};
	}

	private void initView() {
		View v = View.inflate(mActivity, R.layout.mydialog, null);
		// Full screen width; the height wraps the buttons.
		ViewGroup.LayoutParams v_param = new ViewGroup.LayoutParams(CommonUtil.getDisplayMetrix().widthPixels,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(v, v_param);
		btn_refresh = (Button) v.findViewById(R.id.ok_btn7);
		btn_xiugai = (Button) v.findViewById(R.id.ok_btn_xiugai);
		btn_look = (Button) v.findViewById(R.id.ok_btn8);
		btn_publish_online = (Button) v.findViewById(R.id.ok_btn9);

		btn_publish_stock = (Button) v.findViewById(R.id.ok_btn10);

		btn_delete = (Button) v.findViewById(R.id.ok_btn11);
		btn_cancle = (Button) v.findViewById(R.id.btn_cancle);
		setText();
		setonClickLister();
		this.setCanceledOnTouchOutside(true);
		this.getWindow().setWindowAnimations(R.style.bottom_up_dialog_animation);
		this.getWindow().setGravity(Gravity.BOTTOM);

	}

	private void setonClickLister() {
		// btn_refresh is hidden in setText and gets no listener.
		btn_xiugai.setOnClickListener(this);
		btn_look.setOnClickListener(this);
		btn_publish_online.setOnClickListener(this);

		btn_publish_stock.setOnClickListener(this);

		btn_delete.setOnClickListener(this);

		btn_cancle.setOnClickListener(this);
	}

	private void setText() {
		btn_refresh.setVisibility(View.GONE);
		btn_xiugai.setText("修改房源");
		btn_look.setText("查看房源");
		btn_publish_online.setText("发布到线上");
		btn_publish_stock.setText("发布到库存");
		btn_delete.setText("删除房源");
	}

	/**
	 * The position argument is not read; both deprecated overloads forward to the forms without
	 * it.
	 */
	@Deprecated
	public void showdialog(int position) {
		showdialog();
	}

	public void showdialog() {
		show();
	}

	@Deprecated
	public void showdialog(int position, long key) {
		showdialog(key);
	}

	public void showdialog(long key) {
		this.mItemKey = key;
		show();
	}

	@Override
	public void onClick(View v) {
		// Cancel and any other id fall through to the dismiss below with no other action.
		switch (v.getId()) {
		case R.id.ok_btn_xiugai:
			CommonMethod.modifyHouse(flags_rent_or_sell, mActivity, mItemKey);

			break;
		case R.id.ok_btn8:
			lookHouse();
			break;
		case R.id.ok_btn9:
			if (AccountManager.getInstance().hasLogin()) {
				publishNet(1);
			} else {
				LoginActivity.start(mActivity);
			}
			break;
		case R.id.ok_btn10:
			if (AccountManager.getInstance().hasLogin()) {
				publishNet(2);
			} else {
				LoginActivity.start(mActivity);
			}
			break;
		case R.id.ok_btn11:

			deleteItem();
			break;
		default:
			break;
		}
		this.dismiss();
	}

	private void publishNet(int type) {
		// A task starts only when mItemKey still loads a row; otherwise nothing is sent.
		if (flags_rent_or_sell) {

			DbHouseSalePublish salePublish = getSaleBean();
			if (salePublish != null) {
				CommonUtil.execute(new SalePublishTaskParent(salePublish, type, mActivity, mCallBackI));
			}
		} else {
			DbHouseRentPublish rentPublish = getRentBean();
			if (rentPublish != null) {
				CommonUtil.execute(new RentPublishTaskParent(rentPublish, type, mActivity, mCallBackI));
			}
		}
	}

	private void lookHouse() {
		if (flags_rent_or_sell) {
			LookHourseActivity.start(mActivity, flags_rent_or_sell, getSaleBean(), true, mItemKey);
		} else {

			LookHourseActivity.start(mActivity, flags_rent_or_sell, getRentBean(), true, mItemKey);
		}
	}

	private DbHouseRentPublish getRentBean() {
		DbHouseRentPublishDao houseRentDao = daoManager.getDao(DbHouseRentPublishDao.class);
		// Looks up mItemKey in the rent table and logs the table's row count together with the key
		// on each lookup.
		DbHouseRentPublish rentPublish = houseRentDao.load(mItemKey);
		LogUtil.i("数据库中总的个数是:" + houseRentDao.count() + ";要查询的key是:" + mItemKey);
		return rentPublish;
	}

	private DbHouseSalePublish getSaleBean() {
		DbHouseSalePublishDao houseSaleDao = daoManager.getDao(DbHouseSalePublishDao.class);
		DbHouseSalePublish salePublish = houseSaleDao.load(mItemKey);
		LogUtil.i("数据库中总的个数是:" + houseSaleDao.count() + ";要查询的key是:" + mItemKey);
		return salePublish;
	}

	/**
	 * Does not touch the database itself: it hands the key, as a string, to the activity's
	 * showDialogDeleteNativeItem.
	 */
	private void deleteItem() {
		mActivity.showDialogDeleteNativeItem(String.valueOf(mItemKey));
	}

	/**
	 * Deletes directly from the table chosen by flags_rent_or_sell, then refreshes the activity's
	 * list. The position is not read. This is the path mCallBackI takes.
	 */
	private void deleteItem(int position) {
		if (flags_rent_or_sell) {
			DbHouseSalePublishDao houseSaleDao = daoManager.getDao(DbHouseSalePublishDao.class);
			houseSaleDao.deleteByKey(mItemKey);

		} else {
			DbHouseRentPublishDao houseRentDao = daoManager.getDao(DbHouseRentPublishDao.class);
			houseRentDao.deleteByKey(mItemKey);
		}
		mActivity.refrushNativeAdapter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.err("---------oncreate");
		// The buttons are inflated here, so their fields stay null until the dialog has been shown
		// once.
		initView();
	}

	@Override
	protected void onStart() {
		LogUtil.err("---------onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.err("---------onStop");
	}

	public interface CallBackI {
		public void callback();
	}
}
