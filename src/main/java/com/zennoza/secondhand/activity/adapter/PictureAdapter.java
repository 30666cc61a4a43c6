/*
 * Shows a grid of picture thumbnails in one of two modes, fixed by which constructor is called.
 * The DetailPicture constructor loads each item's URL with memory and disk caching. The Uri
 * constructor loads local Uris without caching and decodes them as RGB_565. getCount and getView
 * both branch on the same mode flag, so each instance reads only one of its two lists. Cells are
 * four per row, with height four fifths of width.
 */
package com.zennoza.secondhand.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.model.response.DetailPicture;
import com.zennoza.secondhand.utils.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PictureAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * True reads mList and its URLs; false reads mList_uri.
	 */
	private boolean mFlags;
	/**
	 * Options for remote detail pictures, cached in memory and on disk, with a 20 ms delay before
	 * loading.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.image_item_default)
			.showImageOnFail(R.drawable.image_item_default).showImageForEmptyUri(R.drawable.image_item_default)
			.delayBeforeLoading(20).cacheInMemory(true).cacheOnDisc(true).build();
	/**
	 * Options for local Uris: no memory cache, RGB_565 decoding and a 50 ms delay.
	 */
	private DisplayImageOptions mOption = new DisplayImageOptions.Builder().showStubImage(R.drawable.image_item_default)
			.showImageOnFail(R.drawable.image_item_default).showImageForEmptyUri(R.drawable.image_item_default)
			.resetViewBeforeLoading(false).delayBeforeLoading(50).cacheInMemory(false)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Only one of the two lists is set per instance; the other keeps its empty default.
	 */
	public ArrayList<DetailPicture> mList = new ArrayList<DetailPicture>();
	public ArrayList<Uri> mList_uri = new ArrayList<Uri>();
	private int mWidth;
	/**
	 * A 40 dp horizontal margin, converted to pixels in both constructors and subtracted from the
	 * screen width when sizing cells.
	 */
	private static final int WIDTHMARGIN = 40;
	private int widthmix;

	public PictureAdapter(Context context, ArrayList<DetailPicture> list) {

		infalter = LayoutInflater.from(context);
		mList = list;
		mFlags = true;
		widthmix = CommonUtil.dip2px(context, WIDTHMARGIN);
	}

	public PictureAdapter(Context context, ArrayList<Uri> list, boolean flags) {

		infalter = LayoutInflater.from(context);
		mList_uri = list;
		mFlags = false;
		widthmix = CommonUtil.dip2px(context, WIDTHMARGIN);
	}

	@Override
	public int getCount() {
		// A null list gives a count of 0 instead of throwing.
		int count = 0;
		if (mFlags) {
			if (mList != null) {
				count = mList.size();
			}
		} else {
			if (mList_uri != null) {
				count = mList_uri.size();
			}
		}
		return count;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.pictureitem, null);
			hold = new ViewHold();
			hold.iv = (ImageView) convertView.findViewById(R.id.iv_out1);
			mWidth = CommonUtil.getDisplayMetrix().widthPixels;
			// On a 1080 px screen at density 3, widthmix is 120 px: (1080 - 120) / 4 = 240 wide
			// and 240 * 4 / 5 = 192 high.
			int width = (CommonUtil.getDisplayMetrix().widthPixels - widthmix) / 4;
			ViewGroup.LayoutParams param = hold.iv.getLayoutParams();
			param.width = width;
			param.height = width * 4 / 5;
			hold.iv.setLayoutParams(param);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		// The mode picks both the source list and its matching display options.
		if (mFlags) {
			mImageLoader.displayImage(mList.get(position).getUrl(), hold.iv, options);
		} else {
			mImageLoader.displayImage(mList_uri.get(position).toString(), hold.iv, mOption);
		}
		return convertView;
	}

	final class ViewHold {
		ImageView iv;
	}
}
