/*
 * Binds a list of house-sale items to rows of the sell_item layout, in either a browse mode or a
 * selection mode. The list, the position-to-checked map and the checked-position set are static,
 * so every instance shares them, and each constructor call replaces all three. setChanged picks
 * the mode that getView uses on its next bind. In selection mode a row shows only its checkbox,
 * and clicks record state in both isSelected and mSetChecked. In browse mode getView fills the
 * image, name, HTML type/price and time text, tag labels and a badge chosen from the result code.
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

public class SellWaitListAdapter extends BaseAdapter{
	/**
	 * Static, so the list passed to the most recent constructor is the one every instance renders;
	 * getView reads it by row position.
	 */
	public static ArrayList<HouseSaleListItem> mList;
	private LayoutInflater inflate;
	/**
	 * Maps row position to checked state; getView unboxes the value in selection mode, so every
	 * shown position needs an entry before setChanged(true).
	 */
	private static HashMap<Integer,Boolean> isSelected;
	/**
	 * Holds the positions whose checkbox is checked, kept in step with the true entries of
	 * isSelected by the click listener.
	 */
	public static Set<Integer> mSetChecked;
	private Resources res;
	/**
	 * The selection-mode switch, read only in getView, so rows change only when the list binds
	 * them again.
	 */
	private boolean flags = false;
	private  boolean flags_rentOrsell;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOption = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.image_item_default)
	.showImageOnFail(R.drawable.image_item_default)
	.showImageForEmptyUri(R.drawable.image_item_default)
	.cacheInMemory(true).cacheOnDisc(true)
	.build();
	/**
	 * flag picks the label set: when false, the JS and MY tags get the jizu and miany texts and
	 * the rz badge is never shown.
	 */
	public SellWaitListAdapter(Context c,ArrayList<HouseSaleListItem> list,boolean flag){
		// Replaces the shared static set and map, which drops any selection made through an
		// earlier instance.
		mSetChecked = new HashSet<Integer>();
		inflate = LayoutInflater.from(c);
		isSelected = new HashMap<Integer, Boolean>();
		mList = list;
		res =  c.getResources();
		flags_rentOrsell = flag;
	}
	
	@Override
	public int getCount() {
		// A null list gives an empty list rather than a failure.
		return mList!=null? mList.size() : 0;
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
		ViewHold_wait viewhold = null;
		if (convertView == null) {
			viewhold = new ViewHold_wait();
			convertView = inflate.inflate(R.layout.sell_item, null);
			//多选按钮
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
			// The holder rides on the row as its tag, so a recycled row reuses the views found
			// here.
			convertView.setTag(viewhold);
		}else{
			viewhold = (ViewHold_wait) convertView.getTag();
		}
		// Each view property is set in both branches because a recycled row keeps whatever its
		// previous position left on it.
		if(flags){

			convertView.setBackgroundResource(R.color.so_gray);
			viewhold.checkbox.setVisibility(View.VISIBLE);
			viewhold.layout_right.setVisibility(View.GONE);
			// 根据isSelected来设置checkbox的选中状况  
			viewhold.checkbox.setChecked(getIsSelected().get(i));
			// A new listener is set on each bind and captures this i, so a recycled checkbox
			// writes to its current position; checking row 3 stores 3→true and adds 3, unchecking
			// stores 3→false and removes it.
			viewhold.checkbox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					getIsSelected().put(i, cb.isChecked());
					if(cb.isChecked()){
						mSetChecked.add(i);
					}else{
						if(mSetChecked.contains(i)){
							mSetChecked.remove(i);
						}
					}
				}
			});
		}else{
			viewhold.checkbox.setVisibility(View.GONE);
			viewhold.layout_right.setVisibility(View.VISIBLE);
			convertView.setBackgroundResource(R.drawable.footview);
		}
		//加载图片
		mImageLoader.displayImage(mList.get(i).getImageurl(), viewhold.image_left, mOption);
		//小区名字
		viewhold.name.setText(mList.get(i).getProjName());
		// Only the value 1 shows the tag; 0 or any other value hides it.
		int jp = mList.get(i).isJingPin();
		if(jp!=1){
			viewhold.image_flags.setVisibility(View.GONE);
		}else{
			viewhold.image_flags.setVisibility(View.VISIBLE);
		}
		//户型和面积
		StringBuilder typeHtml = new StringBuilder();
		// The string is built as HTML. The &nbsp; separators keep the pieces apart, and null
		// fields fall back to tishi_know.
		typeHtml.append(mList.get(i).getRoomType()==null?res.getString(R.string.tishi_know):mList.get(i).getRoomType()).append("&nbsp;&nbsp;")
		.append(mList.get(i).getArea()==null?res.getString(R.string.tishi_know):mList.get(i).getArea()).append("&nbsp;&nbsp;");
		// A price shows only when it holds exactly one "##": "120##total" becomes a red "120"
		// followed by a space and "total". A null price shows tishi_know instead.
		String price = mList.get(i).getPrice();
		if(price!=null){
			typeHtml.append("<font color='#FF0000'>");
			String[] priceParts = price.split("##");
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
		// Stored times are in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
		// so large second counts do not overflow int.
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
			// The label text is replaced only when flag is false; otherwise the layout's own text
			// stays.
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
			// Result -3 hides the badge, 1 shows image_rz, and any other value, such as 0, shows
			// image_rz2.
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
		// Logs the result code on every bind.
		LogUtil.syso(mList.get(i).getResult()+"------------认证状态");
		return convertView;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the map shared by every instance; mSetChecked is not rebuilt from it.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		SellWaitListAdapter.isSelected = isSelected;
	}
	
	/**
	 * Only stores the mode; the caller must have the list redraw, for example through
	 * notifyDataSetChanged, before rows switch.
	 */
	public void setChanged(boolean b){
		flags = b;
	}
	
	/**
	 * Caches one row's child views so a bind skips findViewById; layout_right is the part hidden
	 * while the checkbox shows.
	 */
	public final class ViewHold_wait {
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
