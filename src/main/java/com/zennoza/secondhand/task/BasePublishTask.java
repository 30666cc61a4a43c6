/*
 * Publishes a house listing in the background. It uploads three picture groups (interior, layout
 * and exterior) and collects an image id and extension for each picture. It then appends them to a
 * GET URL built from subclass data and hands that URL to the subclass's finalResolve. Pictures
 * with an http URI are not uploaded again; they are matched against the subclass's existing
 * picture lists. Local pictures are shrunk into a cache folder when needed and uploaded one by
 * one. Publishing stops before finalResolve if the interior list is null, no interior picture
 * succeeds, or the network is unavailable at a check.
 */
package com.zennoza.secondhand.task;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.common.framework.utils.MD5;
import com.zennoza.secondhand.App;
import com.zennoza.secondhand.Config;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.citydata.CityDataTransUtil;
import com.zennoza.secondhand.http.HttpManagerProxy;
import com.zennoza.secondhand.model.response.DetailPicture;
import com.zennoza.secondhand.model.response.HouseAddPictureData;
import com.zennoza.secondhand.model.response.HouseAddPictureResponse;
import com.zennoza.secondhand.utils.FileUtil;
import com.zennoza.secondhand.utils.NetUtil;
import com.zennoza.secondhand.utils.UiUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * 房源发布基类
 * 
 */
public abstract class BasePublishTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Replaced by the network-unavailable text when a network check fails; other failures leave
	 * this default.
	 */
	protected String mErrorMsg = "发布失败";
	/**室内图*/
	protected static final int PIC_TYPE_SHINEI = 1;
	/**外景图*/
	protected static final int PIC_TYPE_WAIJING = 2;
	/**户型图*/
	protected static final int PIC_TYPE_HUXING = 3;
	/**
	 * Whether the listing is for rent or for sale, as given to the constructor.
	 */
	protected int mPublishType;
	protected int mPicType;
	/**
	 * Upload results for each group in upload order; uploadPics fills them and they are encoded
	 * into the URL.
	 */
	protected ArrayList<HouseAddPictureData> mShiNeiResponses;
	protected ArrayList<HouseAddPictureData> mHuXingResponses;
	protected ArrayList<HouseAddPictureData> mWaiJingResponses;
	/**图片保存的路径*/
	protected File mDir;
	/**网络请求管理器*/
	protected HttpManagerProxy mHttpManager;

	/**
	 * 构造函数
	 * @param publishType 是发布出租还是发布出售
	 */
	public BasePublishTask(int publishType) {
		super();
		mPublishType = publishType;
		mShiNeiResponses = new ArrayList<HouseAddPictureData>();
		mHuXingResponses = new ArrayList<HouseAddPictureData>();
		mWaiJingResponses = new ArrayList<HouseAddPictureData>();
		// Folder for the resized copies made before upload.
		mDir = new File(Config.IMAGE_PATH);
		mHttpManager = HttpManagerProxy.getInstance(App.getAppInstance());
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The boolean from upload is not returned. The outcome shows through mErrorMsg,
		// finalResolve and the result lists.
		upload();
		return null;
	}
	
	/**
	 * Handles pics in order and appends one HouseAddPictureData for each success to outList. type
	 * picks which existing list an http URI is searched in; any type other than interior or layout
	 * means exterior. Failed pictures are skipped, so outList can be shorter than pics.
	 */
	protected void uploadPics(ArrayList<Uri> pics,ArrayList<HouseAddPictureData> outList,int type){
		for (int i = 0; i < pics.size(); i++) {
			Uri uri = pics.get(i);
			LogUtil.i("schema : " + uri.getScheme());
			// Only the http scheme counts as already uploaded; every other scheme takes the local
			// upload path.
			if ("http".equalsIgnoreCase(uri.getScheme())) {
				// 已上传过的网络图片，直接从原有列表中取出
				HouseAddPictureData data = new HouseAddPictureData();
				DetailPicture detailPicture = null;
				if (type == PIC_TYPE_SHINEI) {
					detailPicture = CityDataTransUtil.getItemFromListByUri(uri, getRootPicList());
				} else if (type == PIC_TYPE_HUXING) {
					detailPicture = CityDataTransUtil.getItemFromListByUri(uri,getLayoutList());
				}else{
					detailPicture = CityDataTransUtil.getItemFromListByUri(uri, getWaiJingList());
				}
				// An http URI that is not found in the existing list is dropped.
				if (detailPicture != null) {
					data.setExt(detailPicture.getImage_ext());
					data.setImage_id(detailPicture.getImage_id());
					data.setUrl(detailPicture.getUrl());
					outList.add(data);
				}
			} else {
				// Sample size against the width limit, with no height limit; a value above 1
				// triggers resizing.
				int sampleSize = UiUtil.getSimpleSize(uri,
						Constants.PIC_MAX_WIDTH,
						Integer.MAX_VALUE);
				String imageFilePath = null;
				if (sampleSize > 1) {
					// The cache file is named by the MD5 of the URI string. The same picture maps
					// to the same file, and a non-empty earlier copy is reused without resizing
					// again.
					File file = new File(mDir, MD5.md5s(uri.toString())
							+ ".jpg");
					imageFilePath = file.getAbsolutePath();
					if (!file.exists() || file.length() <= 0) {
						boolean compressPicSuccess = UiUtil.resivePicToLimits(
								uri, imageFilePath, sampleSize);
						// If resizing fails, the original file's path is uploaded instead.
						if(!compressPicSuccess){
							imageFilePath = FileUtil.getImageFilePathFromUri(App.getAppInstance(), uri);
						}
					}
				} else {
					imageFilePath = FileUtil.getImageFilePathFromUri(App
							.getAppInstance(), uri);
				}
				HouseAddPictureResponse picResponse = null;
				try {
					// A network error is logged and only this picture is skipped; the loop goes
					// on.
					picResponse = TaskMethods.uploadFile(imageFilePath);
				} catch (NetWorkException e) {
					LogUtil.e(e);
				}
				if (picResponse != null && picResponse.getResponse() != null) {
					outList.add(picResponse.getResponse());
				}
			}
		}
	}

	/**
	 * Returns true only when finalResolve does; every early exit returns false without calling it.
	 */
	public boolean upload() {
		boolean result = false;
		ArrayList<Uri> shineis = CityDataTransUtil.transStringToUris(getShiNeiPics());
		ArrayList<Uri> huxings = CityDataTransUtil.transStringToUris(getBuJuPics());
		ArrayList<Uri> waijings = CityDataTransUtil.transStringToUris(getWaiJingPics());
		// Interior pictures are required, so a null list stops publishing at once.
		if (shineis == null) {
			LogUtil.i("发布失败，因为没有室内图");
			return result;
		}
		if (!NetUtil.isNetWorkAvailAble()) {
			mErrorMsg = App.getAppInstance().getString(
					R.string.network_not_available);
			return result;
		}
		// Interior pictures go first, and at least one must succeed before the other groups are
		// tried.
		uploadPics(shineis, mShiNeiResponses, PIC_TYPE_SHINEI);
		if(mShiNeiResponses.size()==0){
			LogUtil.i("发布失败，因为没有一张室内图上传成功");
			return result;
		}
		// Layout and exterior failures do not stop publishing; only a failed network check between
		// groups does.
		uploadPics(huxings, mHuXingResponses, PIC_TYPE_HUXING);
		if (!NetUtil.isNetWorkAvailAble()) {
			mErrorMsg = App.getAppInstance().getString(
					R.string.network_not_available);
			return result;
		}
		uploadPics(waijings, mWaiJingResponses, PIC_TYPE_WAIJING);
		if (!NetUtil.isNetWorkAvailAble()) {
			mErrorMsg = App.getAppInstance().getString(
					R.string.network_not_available);
			return result;
		}
		//请求数据准备
		Bundle bundle = getPackedData();
		// Starts from the subclass URL with login parameters and packed fields. Each picture group
		// is then appended as repeated array parameters.
		String url = NetUtil.createHttpGetUrlWithLoginedParams(getUrl(), bundle);
		//encodePicure
		url = url + encodePicUrls(mShiNeiResponses,
				"rootPic[]");
		url = url + encodePicUrls(mHuXingResponses,
				"layoutPic[]");
		url = url + encodePicUrls(mWaiJingResponses,
				"facadePic[]");
		result = finalResolve(url);
		return result;
	}

	protected abstract Bundle getPackedData();
	protected abstract String getUrl();
	protected abstract boolean finalResolve(String url);
	protected abstract String getShiNeiPics();
	protected abstract String getBuJuPics();
	protected abstract String getWaiJingPics();
	protected abstract ArrayList<DetailPicture> getRootPicList();
	protected abstract ArrayList<DetailPicture> getLayoutList();
	protected abstract ArrayList<DetailPicture> getWaiJingList();
	
	/**
	 * These getters return the live lists, so changes made by callers affect what gets encoded.
	 */
	public ArrayList<HouseAddPictureData> getmShiNeiResponses() {
		return mShiNeiResponses;
	}

	public ArrayList<HouseAddPictureData> getmHuXingResponses() {
		return mHuXingResponses;
	}

	public ArrayList<HouseAddPictureData> getmWaiJingResponses() {
		return mWaiJingResponses;
	}

	/**
	 * Builds one "&name=id.ext" pair per picture. For example, id 15 with ext jpg under rootPic[]
	 * gives "&rootPic[]=15.jpg". A null or empty list adds nothing.
	 */
	private String encodePicUrls(ArrayList<HouseAddPictureData> responses,
			String name) {
		if (responses != null && responses.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (HouseAddPictureData response : responses) {
				sb.append("&" + name + "=");
				sb.append(response.getImage_id() + "." + response.getExt());
			}
			return sb.toString();
		}
		return "";
	}

	/**
	 * Joins id.ext pairs with commas, for example "15.jpg,16.png"; a null or empty list gives an
	 * empty string.
	 */
	private static String transListToString(
			ArrayList<HouseAddPictureData> responses) {
		if (responses == null || responses.size() == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < responses.size(); i++) {
			HouseAddPictureData response = responses.get(i);
			if (i != 0)
				sb.append(',');
			sb.append(response.getImage_id() + "." + response.getExt());
		}
		return sb.toString();
	}
}
