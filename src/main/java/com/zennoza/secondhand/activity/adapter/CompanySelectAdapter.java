/*
 * List adapter showing the getCompany_name_abbr text of each RegisterCompanyBean. The list can be
 * edited in place through getmList or swapped through setmList. Rows follow the same layout and
 * ViewHolder tag pattern as ChooseAreaAdapter.
 */
package com.zennoza.secondhand.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.model.response.RegisterCompanyBean;

import java.util.ArrayList;

/**
 * 注册时选择公司的列表，每行显示公司简称
 */
public class CompanySelectAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Starts empty; getCount and getView read it directly, so setmList must not be given null.
     */
    private ArrayList<RegisterCompanyBean> mList = new ArrayList<RegisterCompanyBean>();

    public CompanySelectAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the live list, so changes made through it show up after notifyDataSetChanged.
     */
    public ArrayList<RegisterCompanyBean> getmList() {
        return mList;
    }

    /**
     * The given list is used as it is, not copied.
     */
    public void setmList(ArrayList<RegisterCompanyBean> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The row layout is shared with the area list of ChooseAreaActivity.
            convertView = View.inflate(mContext, R.layout.choose_area_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            // Reused rows carry their ViewHolder in the tag, so findViewById runs once per row
            // view.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mName.setText(mList.get(position).getCompany_name_abbr());
        return convertView;
    }

    static class ViewHolder {
        TextView mName;
    }
}
