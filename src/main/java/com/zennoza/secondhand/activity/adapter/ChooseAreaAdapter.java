/*
 * List adapter over DbHouseArea items that the screen fills through getDatas. Each row inflates
 * choose_area_adapter once, keeps its TextView in a ViewHolder tag, and shows the getHn value of
 * the item at that position.
 */
package com.zennoza.secondhand.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.dao.DbHouseArea;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区界面的小区列表，每行显示小区名
 */
public class ChooseAreaAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Created empty and never replaced, so the reference from getDatas stays valid for the
     * adapter's lifetime.
     */
    private List<DbHouseArea> mDatas = new ArrayList<DbHouseArea>();

    public ChooseAreaAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the adapter's own list; callers change it in place and then call
     * notifyDataSetChanged.
     */
    public List<DbHouseArea> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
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
            convertView = View.inflate(mContext, R.layout.choose_area_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already holds its ViewHolder in the tag, so findViewById runs only
            // once per row view.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mName.setText(mDatas.get(position).getHn());
        return convertView;
    }

    static class ViewHolder {
        TextView mName;
    }
}
