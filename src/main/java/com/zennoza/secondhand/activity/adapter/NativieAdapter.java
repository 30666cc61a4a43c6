/*
 * Lists house sale items, each row showing a remote thumbnail, the project name, a one-line HTML
 * summary of room type, area and price, and the creation time. The item list is the one the caller
 * passes in, so getCount always reflects that list's current size. Text is built as an HTML string
 * and rendered with Html.fromHtml so the price can appear in red.
 */
package com.zennoza.secondhand.activity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.model.response.HouseSaleListItem;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NativieAdapter extends BaseAdapter {

	private LayoutInflater inflate;
	public ArrayList<HouseSaleListItem> mList;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Neither the memory nor the disk cache is used, so each bind loads the thumbnail again.
	 */
	private DisplayImageOptions mOption = new DisplayImageOptions.Builder().showStubImage(
			R.drawable.image_item_default).showImageOnFail(R.drawable.image_item_default).showImageForEmptyUri(
			R.drawable.image_item_default).cacheInMemory(false).cacheOnDisc(false).build();

	/**
	 * Supplies the fallback text shown when room type, area or price is null.
	 */
	private Resources res;
	private boolean flags_rentOrsell;

	public NativieAdapter(Context context, ArrayList<HouseSaleListItem> list, boolean flags) {
		inflate = LayoutInflater.from(context);
		mList = list;
		res = context.getResources();
		flags_rentOrsell = flags;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewhold = null;
		if (convertView == null) {
			viewhold = new ViewHold();
			convertView = inflate.inflate(R.layout.native_item, null);
			viewhold.image_left = (ImageView) convertView.findViewById(R.id.image_left);
			viewhold.name = (TextView) convertView.findViewById(R.id.textView1_name);
			viewhold.textType = (TextView) convertView.findViewById(R.id.textView2);
			viewhold.textTime = (TextView) convertView.findViewById(R.id.textView3);
			convertView.setTag(viewhold);
		} else {
			viewhold = (ViewHold) convertView.getTag();
		}
		// The row background is set on every bind, whether the view is new or recycled.
		convertView.setBackgroundResource(R.drawable.footview);
		LogUtil.err(mList.get(position).getImageurl() + "-ss------------------------");
		mImageLoader.displayImage(mList.get(position).getImageurl(), viewhold.image_left, mOption);
		viewhold.name.setText(mList.get(position).getProjName());
		StringBuilder type = new StringBuilder();
		// Fields are joined with &nbsp; because the string is later parsed by Html.fromHtml, where
		// plain spaces may collapse.
		type
				.append(mList.get(position).getRoomType() == null ? res.getString(R.string.tishi_know) : mList
						.get(position).getRoomType());
		type.append("&nbsp;&nbsp;");
		type
				.append(mList.get(position).getArea() == null ? res.getString(R.string.tishi_know) : mList.get(
						position).getArea());
		type.append("&nbsp;&nbsp;");
		// The price is expected as two parts joined by "##": "120##unit" shows 120 in red, a
		// non-breaking space, then the unit. Any other split adds only the opening font tag, so no
		// price text appears.
		String price = mList.get(position).getPrice();
		if (price != null) {
			type.append("<font color='#FF0000'>");
			String[] priceParts = price.split("##");
			if (priceParts != null && priceParts.length == 2) {
				type.append(priceParts[0]);
				type.append("</font>&nbsp;");
				type.append(priceParts[1]);
			}
		} else {
			type.append(res.getString(R.string.tishi_know));
		}
		viewhold.textType.setText(Html.fromHtml(type.toString()));
		// The creation time is formatted by CommonUtil and placed after a fixed label, also
		// rendered as HTML.
		String addTime = CommonUtil.createTimeNative(mList.get(position).getAddTime(), true);
		viewhold.textTime.setText(Html.fromHtml("创建时间 : " + addTime));
		return convertView;
	}

	public final class ViewHold {
		ImageView image_left;
		TextView name;
		TextView textType;
		TextView textTime;
	}
}
