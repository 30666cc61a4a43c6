/*
 * Turns a list of house-sale items into sell_item rows for an Android list, and can switch those
 * rows into a checkbox selection mode. Its list, selection map and selected-position set are
 * static fields shared by all instances and reset whenever an instance is built. setChanged sets
 * the mode, and getView applies it on each bind: selection mode shows the checkbox and stores
 * clicks in both collections, while browse mode shows the picture, name, type and price HTML,
 * times, tag labels and a badge from the result code.
 */
package com.zennoza.secondhand.activity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.model.response.HouseSaleListItem;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SellYetListAdapter extends BaseAdapter {
	/**
	 * Static, so whichever constructor ran last decides the list that all instances show.
	 */
	public static ArrayList<HouseSaleListItem> mList;
	private LayoutInflater inflate;
	/**
	 * Selection mode; getView is its only reader, so it shows up once rows are rebound.
	 */
	private boolean flags = false;
	private boolean flags_rentOrsell;
	private Resources res;
	/**
	 * Position to checked state; selection mode unboxes the entry for each shown position, so
	 * those entries must exist first.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	/**
	 * Checked positions, added and removed by the click listener alongside isSelected.
	 */
	public static Set<Integer> mSetChecked;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOption = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.image_item_default)
	.showImageOnFail(R.drawable.image_item_default)
	.showImageForEmptyUri(R.drawable.image_item_default)
	.cacheInMemory(true).cacheOnDisc(true)
	.build();

	public SellYetListAdapter(Context c,ArrayList<HouseSaleListItem> list,boolean flag) {
		// Building an adapter resets the shared map and set, losing checks made through any other
		// instance.
		mSetChecked = new HashSet<Integer>();
		inflate = LayoutInflater.from(c);
		isSelected = new HashMap<Integer, Boolean>();
		mList = list;
		res =c.getResources();
		flags_rentOrsell = flag;
	}

	@Override
	public int getCount() {
		// Null list means zero rows.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		ViewHold viewhold= null;
		if (convertView == null) {
			viewhold = new ViewHold();
			convertView = inflate.inflate(R.layout.sell_item, null);
			// 多选按钮
			viewhold.checkbox = (CheckBox) convertView
					.findViewById(R.id.item_cb);
			//图片
			viewhold.image_left = (ImageView) convertView.findViewById(R.id.image_left);
			//精品按钮
			viewhold.image_flags = (TextView) convertView.findViewById(R.id.image_flags);
			//认证按钮
			viewhold.image_rz = (ImageView) convertView.findViewById(R.id.image_rz);
			
			viewhold.layout_right = convertView.findViewById(R.id.layout_right);
			//小区名字
			viewhold.name = (TextView) convertView.findViewById(R.id.textView1_name);
			//户型和面积
			viewhold.textType = (TextView) convertView.findViewById(R.id.textView2);
			//基本信息
			viewhold.textTime = (TextView) convertView.findViewById(R.id.textView3);
			//特色按钮
			viewhold.isTS =(TextView) convertView.findViewById(R.id.text_ts);
			//急售按钮
			viewhold.isJS =(TextView) convertView.findViewById(R.id.text_js);
			//免佣按钮
			viewhold.isMY =(TextView) convertView.findViewById(R.id.text_my);
			
			
			
			// Keeps the holder on the row so recycling skips the lookups above.
			convertView.setTag(viewhold);
		}else{
			viewhold = (ViewHold) convertView.getTag();
		}
		// Both branches reset background and visibility, since a recycled row carries over the
		// state of the position it last showed.
		if (flags) {
			convertView.setBackgroundResource(R.color.so_gray);
			viewhold.checkbox.setVisibility(View.VISIBLE);
			viewhold.layout_right.setVisibility(View.GONE);
			// 根据isSelected来设置checkbox的选中状况
			viewhold.checkbox.setChecked(getIsSelected().get(i));
			// The listener is reset on each bind and captures the current i; checking row 2 puts
			// 2→true and adds 2 to mSetChecked, unchecking puts 2→false and removes 2.
			viewhold.checkbox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					getIsSelected().put(i, cb.isChecked());
					if (cb.isChecked()) {
						mSetChecked.add(i);
					} else {
						if (mSetChecked.contains(i)) {
							mSetChecked.remove(i);
						}
					}
				}
			});
		} else {
			viewhold.checkbox.setVisibility(View.GONE);
			viewhold.layout_right.setVisibility(View.VISIBLE);
			convertView.setBackgroundResource(R.drawable.footview);
		}
		//加载图片
		mImageLoader.displayImage(mList.get(i).getImageurl(), viewhold.image_left, mOption);
		//小区名字
		viewhold.name.setText(mList.get(i).getProjName());
		//精品
		int jp = mList.get(i).isJingPin();
		// Any value other than 1 hides the tag.
		if(jp == 1){
			viewhold.image_flags.setVisibility(View.VISIBLE);
		}else{
			viewhold.image_flags.setVisibility(View.GONE);
		}
		//户型和面积
		StringBuilder typeHtml = new StringBuilder();
		// Built as HTML: the &nbsp; pairs space the pieces and a null room type or area becomes
		// tishi_know.
		typeHtml.append(mList.get(i).getRoomType()==null?res.getString(R.string.tishi_know):mList.get(i).getRoomType()).append("&nbsp;&nbsp;")
		.append(mList.get(i).getArea()==null?res.getString(R.string.tishi_know):mList.get(i).getArea()).append("&nbsp;&nbsp;");
		// 价格
		String price = mList.get(i).getPrice();
		if(price!=null){
			typeHtml.append("<font color='#FF0000'>");
			String[] priceParts = price.split("##");
			// Only a two-part split is shown: "90##each" gives a red "90" then a space and "each".
			if(priceParts!=null && priceParts.length==2){
				typeHtml.append(priceParts[0]);
				typeHtml.append("</font>&nbsp;");
				typeHtml.append(priceParts[1]);
			}
		}else{
			typeHtml.append(res.getString(R.string.tishi_know));
		}
		viewhold.textType.setText(Html.fromHtml(typeHtml.toString()));
		//基本信息
		StringBuilder timeHtml = new StringBuilder();
		String  publishLabel = res.getString(R.string.fabu);
		// Seconds times 1000L gives milliseconds as a long, avoiding int overflow for large
		// values.
		String addTime = CommonUtil.createTime(mList.get(i).getAddTime()*1000L, false);
		String flushTime = CommonUtil.createTime(mList.get(i).getLast_flush()*1000L,true);
		timeHtml.append(publishLabel).append(addTime).append(flushTime);
		viewhold.textTime.setText(Html.fromHtml(timeHtml.toString()));
		//特色
		if(mList.get(i).isTeSe()==1){
			viewhold.isTS.setVisibility(View.VISIBLE);
		}else{
			viewhold.isTS.setVisibility(View.GONE);
		}
		//急售
		if(mList.get(i).isJiShou()==1){
			viewhold.isJS.setVisibility(View.VISIBLE);
			// With flag false the labels take the jizu and miany texts; with flag true they keep
			// the layout text.
			if(!flags_rentOrsell){
				viewhold.isJS.setText(res.getString(R.string.jizu));
			}
		}else{
			viewhold.isJS.setVisibility(View.GONE);
		}
		//免佣
		if(mList.get(i).isMianZu()==1){
			viewhold.isMY.setVisibility(View.VISIBLE);
			if(!flags_rentOrsell){
				viewhold.isMY.setText(res.getString(R.string.miany));
			}
		}else{
			viewhold.isMY.setVisibility(View.GONE);
		}
		//认证
		if(flags_rentOrsell){
			if(mList.get(i).getResult()==-3){
				viewhold.image_rz.setVisibility(View.GONE);
			}else{
				if(mList.get(i).getResult()==1){
					viewhold.image_rz.setBackgroundResource(R.drawable.image_rz);
					viewhold.image_rz.setVisibility(View.VISIBLE);
				}else{
					viewhold.image_rz.setBackgroundResource(R.drawable.image_rz2);
					viewhold.image_rz.setVisibility(View.VISIBLE);
				}
			}
		}else{
			viewhold.image_rz.setVisibility(View.GONE);
		}
		// Prints the result code on each bind.
		LogUtil.syso(mList.get(i).getResult()+"------------认证状态");
		return convertView;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		// Swaps in a new map for all instances; mSetChecked is left as it is.
		SellYetListAdapter.isSelected = isSelected;
	}

	public void setChanged(boolean b) {
		// Stores the mode only; the list must be redrawn, for example with notifyDataSetChanged,
		// for the rows to change.
		flags = b;
	}

	/**
	 * Holds one row's looked-up views; layout_right is hidden while the checkbox is visible.
	 */
	public final class ViewHold {
		View layout_right;
		public CheckBox checkbox;
		ImageView image_left;
		TextView image_flags;
		ImageView image_rz;
		TextView name;
		TextView isTS;
		TextView isJS;
		TextView isMY;
		TextView textType;
		TextView textTime;
	}
}
