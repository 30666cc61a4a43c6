/*
 * Shows a paged list of customer records read from a local SQLite table, either all of them or
 * only those with the status picked by the type id passed in. onCreate resolves the type id, opens
 * the DAO and registers for record-change callbacks. onCreateView then starts the first
 * LoadDataTask. Each task counts the matching rows, reads the next page of 20 (newest update
 * first) at an offset equal to the rows already held, and appends it. checkDataValid then switches
 * between the empty view and the list and turns pull-up loading on or off. The insert, update,
 * delete and restore callbacks edit the same mCustoms list and mTotalSize, so loads and callbacks
 * share that state.
 */
package com.zennoza.secondhand.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.CustomDetailActivity;
import com.zennoza.secondhand.base.BaseFragment;
import com.zennoza.secondhand.common.DbCustomObervable;
import com.zennoza.secondhand.common.DbCustomObserver;
import com.zennoza.secondhand.common.DbCustomPageUtil;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbCustom;
import com.zennoza.secondhand.dao.DbCustomDao;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.widgets.ChooseItemDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactListFragment extends BaseFragment implements DbCustomObserver {

    private static final String TAG = "ContactListFragment";
    private View mNoDataViews;
    private TextView mNoDataTv;
    private PullToRefreshListView mPullToRefresh;
    private View mLoadingViews;
    private MyAdapter mAdapter;
    private TextView mLoadingTv;

    /**
     * Filter derived from mTypeId; id 0 means no filter, any other id filters on its status string
     * in the WHERE clause and in the callbacks.
     */
    private Constants.STATUS mStatus;

    /**
     * Loaded records in display order; its size is also the SQL offset of the next page, so it
     * must only grow by whole loaded pages or callback edits.
     */
    private ArrayList<DbCustom> mCustoms ;
    /**
     * Most recently started load; replaced on each load and cancelled before a full reload.
     */
    private LoadDataTask mLoadTask;
    private final int pageSize = 20;
    private ChooseItemDialog mSendDialog;
    /**
     * Matching row count from the last load, adjusted by insert and delete callbacks; compared
     * with mCustoms.size() to decide whether another page exists.
     */
    private long mTotalSize = 0;
    /**
     * Stays 0, the unfiltered case, when neither the arguments nor the saved state carry TYPE_ID.
     */
    private int mTypeId;
    private DbCustomComparator mComparator;
    /**
     * Key used both in the fragment arguments and in the saved instance state.
     */
    public static final String TYPE_ID = "typeId";

    private DaoManager mDaoManager;
    private SQLiteDatabase mDb ;
    private DbCustomDao mDbCustomDao;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read first and saved state second, so a value kept across recreation
        // overrides the argument.
        restoreBundle(getArguments());
        restoreBundle(savedInstanceState);
        mDaoManager = DaoManager.getInstance();
        mDb = mDaoManager.getDatabase();
        mDbCustomDao = mDaoManager.getDao(DbCustomDao.class);
        LogUtil.i("custome表里的数据："+ mDbCustomDao.count());
        // Needs mTypeId already restored, since the filter is fixed here for the fragment's
        // lifetime.
        mStatus = Constants.STATUS.getCorrespondingEnum(mTypeId);
        mCustoms = new ArrayList<DbCustom>();
        mComparator = new DbCustomComparator();
        // Paired with unRegisterObserver in onDestroy.
        DbCustomObervable.registerObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.contact_list, null);
        initRootView(root);
        return root;
    }
    /**
     * Binds the views and starts the first page load; pulling starts disabled and is enabled only
     * by checkDataValid once more rows are known to exist.
     */
    public void initRootView(View root) {
        mLoadingViews = root.findViewById(R.id.loading_views);
        mLoadingTv = (TextView) root.findViewById(R.id.loadint_tv);
        mNoDataViews = root.findViewById(R.id.no_data_views);
        mNoDataTv = (TextView) root.findViewById(R.id.no_data_description);

        mPullToRefresh = (PullToRefreshListView) root.findViewById(R.id.listview);
        mPullToRefresh.setOnItemClickListener(new ListOnItemClickListener());
        mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefresh.setOnRefreshListener(new PullRefresh());
        // Clearing the list makes a recreated view reload from offset 0 instead of appending after
        // stale rows.
        mCustoms.clear();
        mAdapter = new MyAdapter();
        mPullToRefresh.setAdapter(mAdapter);
        mLoadTask = new LoadDataTask();
        CommonUtil.execute(mLoadTask);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the type id is kept; the records themselves are read again from the database.
        outState.putInt(TYPE_ID, mTypeId);
    }

    /**
     * A null bundle or one without TYPE_ID leaves mTypeId unchanged.
     */
    private void restoreBundle(Bundle savedInstance) {
        if (savedInstance != null) {
            if (savedInstance.containsKey(TYPE_ID)) {
                mTypeId = savedInstance.getInt(TYPE_ID);
            }
        }
    }

    /**
     * Example: with mTotalSize 45 and 20 rows held, pull-from-end is enabled; after the third page
     * brings 45 rows it is disabled. With no rows, the empty text depends on whether the filter is
     * the unfiltered id 0.
     */
    private void checkDataValid() {
        mLoadingViews.setVisibility(View.GONE);
        if (mCustoms.size() == 0) {
            if (mStatus.id == 0){
                mNoDataTv.setText(R.string.no_data_description);
            }else {
                mNoDataTv.setText(R.string.no_data_description_2);
            }
            mNoDataViews.setVisibility(View.VISIBLE);
            mPullToRefresh.setVisibility(View.GONE);
        } else {
            mNoDataViews.setVisibility(View.GONE);
            mPullToRefresh.setVisibility(View.VISIBLE);
            if (mCustoms.size() < mTotalSize ){
                mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }else {
                mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    static class ViewHolder {
        TextView mName;
        TextView mSex;
        TextView mIntent;
        TextView mStatus;
        TextView mPhone1;
        TextView mPhone2;
        TextView mAddon;
        ImageView mSendPhone;
        ImageView mSendSms;
    }

    /**
     * Pull-down does nothing, since the list is only ever set to DISABLED or PULL_FROM_END.
     */
    class PullRefresh implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The new task reads from offset mCustoms.size(), so it fetches the page after the
            // rows already shown.
            mLoadTask = new LoadDataTask();
            CommonUtil.execute(mLoadTask);
        }
    }

    @Override
    public void postOnClick(View v) {
        super.postOnClick(v);
        switch (v.getId()) {
        case R.id.phone:
            performPhoneIconClick(v);
            break;
        case R.id.sms:
            performSmsIconClick(v);
            break;
        }
    }

    /**
     * Gathers the non-empty numbers from phone1 and phone2. With none it does nothing, with one it
     * dials at once, and with two it opens a chooser. Any chooser already showing is dismissed
     * before the new one is shown.
     */
    private void performPhoneIconClick(View v){
        DbCustom custom = getDataFromView(v);
        if (custom != null) {
            ArrayList<String> phones = new ArrayList<String>();
            if (!TextUtils.isEmpty(custom.getPhone1())) {
                phones.add(custom.getPhone1());
            }
            if (!TextUtils.isEmpty(custom.getPhone2())) {
                phones.add(custom.getPhone2());
            }
            if (phones.size() != 0) {
                if (phones.size() == 1) {
                    CommonUtil.callPhoneIntent(getActivity(), phones.get(0));
                } else {
                    mSendDialog = new ChooseItemDialog(getActivity(), getString(R.string.please_choose_phone), phones.toArray(new String[phones.size()]), new ChooseItemDialog.DialogItemSelectedListener() {
                        @Override
                        public void onItemClick(int which, String data) {
                            CommonUtil.callPhoneIntent(getActivity(), data);
                        }
                    });
                    dismissDialogs();
                    mSendDialog.show();
                }
            }
        }
    }

    /**
     * Same number selection as the phone icon, but opens a text message with an empty body.
     */
    private void performSmsIconClick(View v){
        DbCustom custom = getDataFromView(v);
        if (custom != null) {
            ArrayList<String> phones = new ArrayList<String>();
            if (!TextUtils.isEmpty(custom.getPhone1())) {
                phones.add(custom.getPhone1());
            }
            if (!TextUtils.isEmpty(custom.getPhone2())) {
                phones.add(custom.getPhone2());
            }
            if (phones.size() != 0) {
                if (phones.size() == 1) {
                    CommonUtil.sendMsgIntent(getActivity(), phones.get(0), "");
                } else {
                    mSendDialog = new ChooseItemDialog(getActivity(), getString(R.string.please_choose_phone), phones.toArray(new String[phones.size()]), new ChooseItemDialog.DialogItemSelectedListener() {
                        @Override
                        public void onItemClick(int which, String data) {
                            CommonUtil.sendMsgIntent(getActivity(), data, "");
                        }
                    });
                    dismissDialogs();
                    mSendDialog.show();
                }
            }
        }
    }

    /**
     * Reads the record from the WeakReference that equipHolder puts in an icon's tag. Returns null
     * for a null view, a tag of another type, or a reference whose record has been collected.
     */
    private DbCustom getDataFromView(View view){
        if (view == null) {
            return null;
        }
        Object object = view.getTag();
        if (object != null && object instanceof WeakReference) {
            @SuppressWarnings("unchecked")
            WeakReference<DbCustom> reference = (WeakReference<DbCustom>) object;
            DbCustom custom = reference.get();
            if (custom != null) {
                return custom;
            }
        }
        return null;
    }

    private void dismissDialogs(){
        if (mSendDialog != null && mSendDialog.isShowing()) {
            mSendDialog.dismiss();
        }
    }

    /**
     * convertType -1 turns null into "" and keeps other text. 0 maps "1" (any case) to the male
     * label and every other value, null included, to the female label, wrapped as "( label )". 1
     * and 2 translate intent and status codes through DbCustomPageUtil. Any other type returns the
     * name unchanged.
     */
    private CharSequence getConveredString(String name, int convertType) {
        CharSequence sequence = name;
        switch (convertType) {
        case -1:
            if (name == null) {
                sequence = "";
            }
            break;

        case 0:// sex
            if ("1".equalsIgnoreCase(name)) {
                sequence = "( " + getString(R.string.male_desc) + " )";
            } else {
                sequence = "( " + getString(R.string.female_desc) + " )";
            }
            break;
        case 1:// intent
            sequence = DbCustomPageUtil.getStringFromDbCustomIntent(getActivity().getApplicationContext(), name);
            break;
        case 2:// status
            sequence = DbCustomPageUtil.getStringFromDbCustomStatus(getActivity().getApplicationContext(), name);
            break;
        }
        return sequence;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCustoms.size();
        }

        @Override
        public Object getItem(int position) {
            return mCustoms.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The record's database _id is used as the row id passed to item clicks.
            return mCustoms.get(position).get_id();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity().getApplicationContext(), R.layout.contact_list_item, null);
                holder = new ViewHolder();
                holder.mName = (TextView) convertView.findViewById(R.id.name);
                holder.mSex = (TextView) convertView.findViewById(R.id.sex);
                holder.mIntent = (TextView) convertView.findViewById(R.id.intent);
                holder.mStatus = (TextView) convertView.findViewById(R.id.status);
                holder.mPhone1 = (TextView) convertView.findViewById(R.id.phone1);
                holder.mPhone2 = (TextView) convertView.findViewById(R.id.phone2);
                holder.mAddon = (TextView) convertView.findViewById(R.id.add_on);
                holder.mSendPhone = (ImageView) convertView.findViewById(R.id.phone);
                holder.mSendSms = (ImageView) convertView.findViewById(R.id.sms);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            equipHolder(position, holder);
            return convertView;
        }

        /**
         * Each bind replaces both icon tags with a reference to the record at this position, so a
         * recycled row sends clicks to the record it now shows.
         */
        private void equipHolder(int position, ViewHolder holder) {
            DbCustom custom = mCustoms.get(position);
            holder.mName.setText(getConveredString(custom.getName(), -1));
            holder.mSex.setText(getConveredString(custom.getSex(), 0));
            holder.mIntent.setText(getConveredString(custom.getIntent(), 1));
            holder.mStatus.setText(getConveredString(custom.getStatus(), 2));
            holder.mPhone1.setText(getConveredString(custom.getPhone1(), -1));
            holder.mPhone2.setText(getConveredString(custom.getPhone2(), -1));
            holder.mAddon.setText(getConveredString(custom.getAddOn(), -1));

            WeakReference<DbCustom> reference = new WeakReference<DbCustom>(custom);
            holder.mSendPhone.setTag(reference);
            holder.mSendSms.setTag(reference);

            holder.mSendPhone.setOnClickListener(mOnClickListener);
            holder.mSendSms.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Runs the count and page query off the main thread; onPostExecute merges the result into
     * mCustoms on the main thread.
     */
    class LoadDataTask extends AsyncTask<Void, Void, ArrayList<DbCustom>> {

        @Override
        protected ArrayList<DbCustom> doInBackground(Void... params) {
            // The unfiltered case counts through the DAO; a status filter counts with a
            // parameterised query.
            if (mStatus.id == 0) {
                mTotalSize = mDbCustomDao.count();
            } else {
                Cursor cursor = mDb.rawQuery("select count(*) from " + mDbCustomDao.getTablename() + " where status" + "= ?", new String[] { mStatus.status });
                cursor.moveToFirst();
                mTotalSize = cursor.getInt(0);
                cursor.close();
            }

            Cursor cursor;
            if (mStatus.id == 0) {
                // Example: with 40 rows held this is limit 20 offset 40, which reads the 41st to
                // 60th newest rows.
                cursor = mDb.rawQuery("select * from " + mDbCustomDao.getTablename() + " order by update_time desc" + " limit ? offset ?", new String[] { pageSize + "", mCustoms.size() + "" });
            } else {
                cursor = mDb.rawQuery("select * from " + mDbCustomDao.getTablename() + " where STATUS = ?" + " order by update_time desc" + " limit ? offset ?", new String[] { mStatus.status + "", pageSize + "", mCustoms.size() + "" });
            }

            if (cursor != null) {
                ArrayList<DbCustom> list = new ArrayList<DbCustom>();
                if (cursor.moveToNext()) {
                    DbCustom custom;
                    do {
                        custom = mDbCustomDao.readEntity(cursor, 0);
                        // Records already held are skipped by equals(), so a row pushed into the
                        // next page by a newer insert is not shown twice.
                        if (!mCustoms.contains(custom)) {
                            list.add(custom);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                return list;
            } else {
                return null;
            }
        }

        @Override
        protected void onCancelled(ArrayList<DbCustom> result) {
            checkDataValid();
        }

        @Override
        protected void onPostExecute(ArrayList<DbCustom> result) {
            super.onPostExecute(result);
            if (result != null && result.size() > 0) {
                mCustoms.addAll(result);
                // Sorting after each append keeps the whole list newest first, including records
                // moved to the top by callbacks.
                Collections.sort(mCustoms, mComparator);
                mAdapter.notifyDataSetChanged();
            }
            // Ends the pull indicator whether or not any rows arrived.
            mPullToRefresh.onRefreshComplete();
            checkDataValid();
        }
    }

    class ListOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            // The list position includes header rows, so the header count is subtracted before
            // indexing mCustoms; a click on a header or footer row opens nothing.
            ListView list = mPullToRefresh.getRefreshableView();
            int index = position - list.getHeaderViewsCount();
            if(index >= 0 && position < list.getCount() - list.getFooterViewsCount()){
                CustomDetailActivity.start(getActivity(), mCustoms.get(index));
            }
        }

    }

    /**
     * Orders records by update time, newest first; used after each page is appended.
     */
    static class DbCustomComparator implements Comparator<DbCustom> {
        @Override
        public int compare(DbCustom lhs, DbCustom rhs) {
            // Equal update times compare as 0. The result is newest first, matching the query's
            // "update_time desc".
            return Long.compare(rhs.getUpdateTime(), lhs.getUpdateTime());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DbCustomObervable.unRegisterObserver(this);
        dismissDialogs();
    }

    @Override
    public synchronized void onDbCustomInsert(long rowId, DbCustom data) {
        if (mCustoms != null && data != null && ( mStatus.status.equalsIgnoreCase(data.getStatus()) || mStatus.id == 0)) {
            if(mCustoms.contains(data)){
                mCustoms.remove(data);
            }
            mCustoms.add(0,data);
            mTotalSize = mTotalSize + 1;
            mAdapter.notifyDataSetChanged();
            checkDataValid();
        }
    }

    @Override
    public synchronized void onDbCustomUpdated(long rowId, DbCustom data) {
        boolean customsNotNull = false;
        boolean dataNotNull = false;
        boolean currentStatusContain = false;
        if (mCustoms != null) {
            customsNotNull = true;
        }
        if (data != null) {
            dataNotNull = true;
        }
        boolean containThisCustom = mCustoms.contains(data);
        if (mStatus.status.equalsIgnoreCase(data.getStatus()) || mStatus.id == 0) {
            currentStatusContain = true;
        }
        if (customsNotNull && dataNotNull && currentStatusContain) {
            mCustoms.remove(data);
            mCustoms.add(0,data);
            mAdapter.notifyDataSetChanged();
        }
        if (customsNotNull && dataNotNull && containThisCustom && !currentStatusContain) {
            mCustoms.remove(data);
            mAdapter.notifyDataSetChanged();
        }
        checkDataValid();
    }

    @Override
    public synchronized void onDbCustomDeleted(long rowId, DbCustom data) {
        LogUtil.i("ContactListFragmentonDbCustomDeleted", "id:"+rowId +";" + "status:"+ data.getStatus() + "；当前页面的status:" + mStatus.status + ";当前页面id:" + mStatus.id );
        boolean customsNotNull = false;
        boolean dataNotNull = false;
        if (mCustoms != null) {
            customsNotNull = true;
        }
        if (data != null) {
            dataNotNull = true;
        }
        boolean containThisCustom = mCustoms.contains(data);
        if (customsNotNull && dataNotNull && containThisCustom ) {
            mCustoms.remove(data);
            mTotalSize = mTotalSize - 1;
            mAdapter.notifyDataSetChanged();
            checkDataValid();
        }
    }

    @Override
    public void onDbCustomDeletedRestored(ArrayList<DbCustom> datas) {
        mCustoms.clear();
        mAdapter.notifyDataSetChanged();
        // A page load still running would append rows of the old offset, so it is cancelled.
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
        }
        mLoadTask = new LoadDataTask();
        CommonUtil.execute(mLoadTask);
    }

}
