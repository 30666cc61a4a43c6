/*
 * Backs an image-editing grid for one of three picture categories, chosen by a label string given
 * to the constructor. The adapter uses the same ArrayList object that the matching static field of
 * PictureXiugaiActivity held at construction time, so items added to or removed from that list
 * show up here. A trailing extra cell acts as an add-image button and is hidden once the list
 * reaches PictureUpActivity.mImageCount. Each image cell has an icon whose click passes its
 * position to the IconClickListener. Cells are bound only when the requested position equals the
 * parent's current child count.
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

import com.zennoza.secondhand.App;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.PictureUpActivity;
import com.zennoza.secondhand.activity.PictureXiugaiActivity;
import com.zennoza.secondhand.activity.interfac.IconClickListener;
import com.zennoza.common.framework.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageXiuGaiAdapter extends BaseAdapter {

    private LayoutInflater infalter;
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOption = new DisplayImageOptions.Builder().showStubImage(R.drawable.image_item_default)
            .showImageOnFail(R.drawable.image_item_default).showImageForEmptyUri(R.drawable.image_item_default)
            .resetViewBeforeLoading(false).delayBeforeLoading(50).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Stays an empty private list when the label matches none of the three cases, and the grid
     * then shows only the add cell.
     */
    public ArrayList<Uri> imagelist = new ArrayList<Uri>();
    private IconClickListener mListener;

    public ImageXiuGaiAdapter(Context context, String imageFlags, IconClickListener listener) {
        infalter = LayoutInflater.from(context);
        mListener = listener;
        switchcase(imageFlags);
    }

    private void switchcase(String imageFlags) {
        if ("室内图".equals(imageFlags)) {
            imagelist = PictureXiugaiActivity.imagelist_shinei;
        } else if ("户型图".equals(imageFlags)) {
            imagelist = PictureXiugaiActivity.imagelist_huxing;
        } else if ("外观图".equals(imageFlags)) {
            imagelist = PictureXiugaiActivity.imagelist_waijing;
        }

    }

    /**
     * With 3 images the count is 4: positions 0 to 2 show images and position 3 is the add cell.
     */
    @Override
    public int getCount() {
        // one extra cell for the add-image button
        return imagelist.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below imagelist.size() have a backing entry; the add cell has none.
        return imagelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewhold = null;
        if (convertView == null) {
            viewhold = new ViewHold();
            convertView = infalter.inflate(R.layout.imageitemdelete, null);
            viewhold.iv_icon = (ImageView) convertView.findViewById(R.id.icon);
            viewhold.iv = (ImageView) convertView.findViewById(R.id.image);
            viewhold.iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // Same three-per-row sizing as the other grids, taking the width from
            // App.mScreenWidth: (1080 - 20) / 3 = 353 by 235 on a 1080 px screen.
            int width = (App.mScreenWidth - 20) / 3;
            ViewGroup.LayoutParams param = viewhold.iv.getLayoutParams();
            param.width = width;
            param.height = width * 2 / 3;
            viewhold.iv.setLayoutParams(param);
            convertView.setTag(viewhold);

        } else {
            viewhold = (ViewHold) convertView.getTag();
        }
        // A recycled view may have been hidden as a full add cell, so visibility is restored
        // before binding.
        convertView.setVisibility(View.VISIBLE);
        // Rebound on each call so the click reports this position; the add cell also gets a
        // listener, but its icon is set invisible below.
        viewhold.iv_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.iconClick(position);

            }
        });
        // Binding runs only when this position is the next child in sequence, for example position
        // 0 while the parent holds 0 children. A repeat request for position 0 while 2 children
        // exist returns the view without loading anything.
        if (parent.getChildCount() == position) {

            if (position < imagelist.size()) {
                viewhold.iv.setVisibility(View.VISIBLE);
                LogUtil.err("if   position=" + position);
                mImageLoader.displayImage(imagelist.get(position).toString(), viewhold.iv, mOption);

                viewhold.iv_icon.setVisibility(View.VISIBLE);
            } else {
                LogUtil.err("if        position=" + position);
                LogUtil.err(imagelist.size() + "--------------------imagelist的大小--" + "position=" + position + " ----imagelist.size()"
                        + imagelist.size());
                viewhold.iv.setVisibility(View.INVISIBLE);
                viewhold.iv_icon.setVisibility(View.INVISIBLE);
                // The add cell hides both images and shows the add drawable as the cell
                // background.
                convertView.setBackgroundResource(R.drawable.addimage);
                // With mImageCount at 8 and 8 images, the add cell still takes its grid slot but
                // is invisible.
                if (imagelist.size() == PictureUpActivity.mImageCount) {
                    convertView.setVisibility(View.INVISIBLE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                }
            }
            LogUtil.err("****************************************************************正常调用");
        } else {
            LogUtil.err("系统为计算item高度额外调用position=" + position);
        }
        return convertView;
    }

    final class ViewHold {
        ImageView iv;
        ImageView iv_icon;
    }
}
