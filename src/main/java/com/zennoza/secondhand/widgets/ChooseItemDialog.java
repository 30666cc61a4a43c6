/*
 * Shows a centered single-choice list dialog: an optional title above a ListView in which each row
 * shows one string. Choosing a row passes its position and string to the
 * DialogItemSelectedListener and then dismisses the dialog. All views are built in the constructor
 * through initUi, which gets its adapter from the overridable getAdapter. A subclass that replaces
 * the adapter still gets the mDatas-based click handling unless it also overrides onItemClick.
 */
package com.zennoza.secondhand.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.utils.UiUtil;

/**
 * #Description:  可以单选的,绘制每一行的对话框
 */
public class ChooseItemDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * Only stored and returned by setId and getId; nothing else in this class reads it.
     */
    protected int mId = 0;

    protected TextView mTitleTv;
    protected View mDivider;
    protected ListView mListView;
    private String[] mDatas;


    protected Context mContext;

    protected DialogItemSelectedListener mItemSelectedListener;

    protected boolean mCancelable;
    protected String mTitleDesc;

    public ChooseItemDialog(Context context, String titleDesc, String[] datas,
                            DialogItemSelectedListener itemSelectedListener) {
        // Defaults to a cancelable dialog with no cancel listener.
        this(context, true, null, titleDesc, datas, itemSelectedListener);
    }

    public ChooseItemDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, String titleDesc
            , String[] datas, DialogItemSelectedListener itemSelectedListener) {
        // Dialog already receives the cancelable flag here; initUi applies it again together with
        // outside-touch cancelling.
        super(context, cancelable, cancelListener);

        mContext = context;
        mDatas = datas;

        mItemSelectedListener = itemSelectedListener;
        mCancelable = cancelable;

        mTitleDesc = titleDesc;

        initUi();
    }

    private void initUi() {
        UiUtil.initCustomDialog(this, Gravity.CENTER);

        // Nine tenths of the screen width in integer pixels, with the height wrapping the list.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                CommonUtil.getDisplayMetrix().widthPixels * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = View.inflate(getContext().getApplicationContext(), R.layout.choose_item_dialog, null);

        setContentView(view, params);

        mTitleTv = (TextView) findViewById(R.id.title);
        mDivider = findViewById(R.id.divider);
        mListView = (ListView) findViewById(R.id.listview);

        // The transparent selector and cache colour stop rows from showing a highlight when
        // pressed.
        mListView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // A null or empty title hides both the title and its divider, leaving only the list.
        if (TextUtils.isEmpty(mTitleDesc)) {
            mTitleTv.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        } else {
            mTitleTv.setText(mTitleDesc);
        }

        // getAdapter is called during construction, from within the constructor chain.
        ListAdapter adapter = getAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        super.setCancelable(mCancelable);
        super.setCanceledOnTouchOutside(mCancelable);
    }

    protected ListAdapter getAdapter() {
        return new MyAdapter(mContext, mDatas);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A null mDatas means the rows come from a subclass adapter. In that case this throws, so
        // such a subclass has to override onItemClick.
        if (mDatas == null) {
            throw new NullPointerException("subclass should overwrite this method!");
        }

        // 回调
        if (mItemSelectedListener != null) {
            // The position indexes mDatas directly, which relies on the default adapter mapping
            // rows to array entries one to one.
            mItemSelectedListener.onItemClick(position, mDatas[position]);
        }

        // The dialog is dismissed after every choice, whether or not a listener is set.
        dismiss();
    }

	public void setId(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}
	
    /**
     * #Description:条目点击之后的回调接口
     */
    public interface DialogItemSelectedListener {

        void onItemClick(int position, String item);

    }

    /**
     * #Description: 单行文本的适配器
     */
    static class MyAdapter extends BaseAdapter {

        static class ViewHolder {
            TextView mTxt;
        }

        private String[] mDatas;
        private Context mContext;

        public MyAdapter(Context context, String[] datas) {
            mDatas = datas;
            // Only the application context is kept, so the adapter holds no reference to the
            // dialog's context.
            mContext = context.getApplicationContext();
        }

        @Override
        public int getCount() {
            // A null array shows an empty list instead of throwing.
            return mDatas == null ? 0 : mDatas.length;
        }

        @Override
        public Object getItem(int position) {
            return mDatas[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // A recycled row reuses the holder stored in its tag, which skips inflation and the
            // view lookup.
            if (convertView == null) {

                convertView = View.inflate(mContext, R.layout.choose_item_dialog_item, null);

                viewHolder = new ViewHolder();
                viewHolder.mTxt = (TextView) convertView.findViewById(R.id.txt);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            equipViewHolder(position, viewHolder);

            return convertView;
        }

        private void equipViewHolder(int position, ViewHolder viewHolder) {
            String data = mDatas[position];
            // Null entries are shown as empty text.
            if (data == null) {
                data = "";
            }

            viewHolder.mTxt.setText(data);
        }
    }

}
