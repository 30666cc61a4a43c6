/*
 * Shows a grid of LoadedImage pictures through the shared Universal Image Loader, each cell an
 * image sized to a third of the screen width plus a small selection icon. A mode flag set by
 * setFalgs decides whether the icon is hidden, which is the default, or shown and clickable. In
 * the shown mode a click passes the cell position to the IconClickListener, and the icon's
 * selected state mirrors the positions last handed to clicresult. addPhoto, setFalgs and
 * clicresult only change fields, so their effect appears on the next getView call.
 */
package com.zennoza.secondhand.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.interfac.IconClickListener;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ImageAdapter extends BaseAdapter {

	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	private Context mContext;
	/**
	 * Loading, failure and empty-URI states all show the same default drawable; decoded bitmaps
	 * are kept in the memory cache and use RGB_565, two bytes per pixel.
	 */
	private DisplayImageOptions mOption = new DisplayImageOptions.Builder().showStubImage(R.drawable.image_item_default).showImageOnFail(R.drawable.image_item_default)
			.showImageForEmptyUri(R.drawable.image_item_default).resetViewBeforeLoading(false).delayBeforeLoading(50).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	private LayoutInflater infalter;
	public ArrayList<LoadedImage> photos = new ArrayList<LoadedImage>();
	private int flags = -1;
	/**
	 * Selected positions copied in by clicresult; getView checks each bound position against this
	 * list.
	 */
	private List<Integer> flagint = new ArrayList<Integer>();
	private IconClickListener mLister;
	/**
	 * True hides the selection icon and skips the listener and selection binding; false shows
	 * them.
	 */
	private boolean mflags = true;

	public ImageAdapter(Context context, IconClickListener lister) {
		mContext = context;
		infalter = LayoutInflater.from(mContext);
		mLister = lister;
	}

	/**
	 * Appends to the end of the list, so the new photo takes position getCount() - 1.
	 */
	public void addPhoto(LoadedImage photo) {
		photos.add(photo);
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewhold = null;
		// Views are inflated and sized only once; recycled views reuse the holder stored in their
		// tag.
		if (convertView == null) {
			viewhold = new ViewHold();
			convertView = infalter.inflate(R.layout.imageitem, null);
			viewhold.iv_icon = (ImageView) convertView.findViewById(R.id.icon);
			viewhold.iv = (ImageView) convertView.findViewById(R.id.image);
			viewhold.iv.setScaleType(ImageView.ScaleType.FIT_XY);
			DisplayMetrics dm = CommonUtil.getDisplayMetrix();
			// Three cells per row after 20 px of margin, with height two thirds of width: on a
			// 1080 px screen, (1080 - 20) / 3 = 353 wide and 353 * 2 / 3 = 235 high, using integer
			// division.
			int width = (dm.widthPixels - 20) / 3;
			ViewGroup.LayoutParams param = viewhold.iv.getLayoutParams();
			param.width = width;
			param.height = width * 2 / 3;
			viewhold.iv.setLayoutParams(param);

			convertView.setTag(viewhold);
		} else {
			viewhold = (ViewHold) convertView.getTag();
		}
		// Visibility is set on every bind, so recycled cells follow the current mode.
		if (mflags) {
			viewhold.iv_icon.setVisibility(View.INVISIBLE);
		} else {
			viewhold.iv_icon.setVisibility(View.VISIBLE);
		}
		if (!mflags) {
			// rebind on every call so recycled views report their current position
			viewhold.iv_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.err(position + "-----position");
					mLister.iconClick(position);

				}
			});
			if (flagint != null) {
				// A recycled cell may still be selected for its old position, so it is cleared
				// before the linear scan, and null entries are skipped.
				viewhold.iv_icon.setSelected(false);
				for (int i = 0; i < flagint.size(); i++) {
					if (flagint.get(i) != null) {
						if (position == flagint.get(i).intValue()) {
							viewhold.iv_icon.setSelected(true);
						}
					}
				}
			}
		}
		// Each LoadedImage must hold a non-null Uri, because toString is called on it directly.
		mImageLoader.displayImage(photos.get(position).getImageUri().toString(), viewhold.iv, mOption);
		return convertView;
	}

	final class ViewHold {
		ImageView iv;
		ImageView iv_icon;
	}

	/**
	 * Replaces the whole selection: removeAll on the list itself empties it, then the set's
	 * entries are copied in the set's iteration order and each is printed to standard output.
	 */
	public void clicresult(Set<Integer> set) {

		flagint.removeAll(flagint);
		flagint.addAll(set);
		for (int i = 0; i < flagint.size(); i++) {
			System.out.println(flagint.get(i) + "----flagint.get(i)---------i=" + i + "flagint.size=" + flagint.size());
		}
	}

	public void setFalgs(boolean flag) {
		mflags = flag;

	}

}
