/*
 * Lookup and conversion helpers for city configuration data. Instance methods read a city's config
 * through the CityDataUtil singleton and search it for price units and live types. Static methods
 * search given lists of build types and id-name pairs, and convert between lists of Uris or
 * picture URLs and one string joined by URI_SEPARTOR. Each lookup returns the first match, or null
 * when nothing matches.
 */
package com.zennoza.secondhand.citydata;

import android.net.Uri;
import android.text.TextUtils;

import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.model.response.DetailPicture;

import java.util.ArrayList;
import java.util.Iterator;

public class CityDataTransUtil {


	public static CityDataTransUtil getInstance() {
		return mInstance;
	}
	
	public static CityDataTransUtil mInstance = new CityDataTransUtil();
	
	private CityDataTransUtil() {}

	private CityDataUtil mCityDataUtil = CityDataUtil.getInstance();

	public String getPriceUnitById(int cityId, int priceUnitId) {
		ConfigData configData = mCityDataUtil.getConfigDataById(cityId);
		// Searches the city's rent_price list, so the id must be positive and present there for a
		// name to come back.
		CommonIdName commonIdName = CityDataTransUtil.getDataById(priceUnitId, configData.getRent_price());
		return commonIdName.getName();
	}
	
	public LiveTypeData getLiveTypeByName(int cityId, String liveTypeDataname) {
		CityCfonfigAndDistrictData cityCfonfigAndDistrictData = mCityDataUtil.getCityConfigAndDistrictById(cityId);
		ConfigData configData = cityCfonfigAndDistrictData.getConfig();
		ArrayList<LiveTypeData> liveTypeDatas = configData.getLive_type();
		for (LiveTypeData data : liveTypeDatas) {
			// Matching ignores case and the first hit wins; the city's live_type list must be
			// non-null.
			if (liveTypeDataname.equalsIgnoreCase(data.getName())) {
				return data;
			}
		}
		return null;
	}
	
	public LiveTypeData getLiveTypeById(int cityId, int liveTypeDataId) {
		CityCfonfigAndDistrictData cityCfonfigAndDistrictData = mCityDataUtil.getCityConfigAndDistrictById(cityId);
		ConfigData configData = cityCfonfigAndDistrictData.getConfig();
		ArrayList<LiveTypeData> liveTypeDatas = configData.getLive_type();
		for (LiveTypeData data : liveTypeDatas) {
			if (liveTypeDataId == data.getId()) {
				return data;
			}
		}
		return null;
	}
	
	public static BuildTypeData getBuildTypeByName(String buildTypeName, LiveTypeData liveTypeData) {
		ArrayList<BuildTypeData> buildTypeDatas = liveTypeData.getBuild_type();
		// A live type without a build_type list yields null instead of failing.
		if (buildTypeDatas != null) {
			for (BuildTypeData data : buildTypeDatas) {
				if (data.getBuild_name().equalsIgnoreCase(buildTypeName)) {
					return data;
				}
			}
		}
		return null;
	}
	
	public static BuildTypeData getBuildTypeById(int buildTypeDataId, LiveTypeData liveTypeData) {
		ArrayList<BuildTypeData> buildTypeDatas = liveTypeData.getBuild_type();
		if (buildTypeDatas != null) {
			for (BuildTypeData data : buildTypeDatas) {
				if (data.getBuild_id() == buildTypeDataId ) {
					return data;
				}
			}
		}
		return null;
	}
	
	
	public static CommonIdName getDataById(long id, ArrayList<CommonIdName> datas) {
		// Ids of 0 or below are rejected up front, so id 0 returns null even if an entry carries
		// that id.
		if (datas != null && id > 0) {
			for (CommonIdName data : datas) {
				if (data.getId() == id) {
					return data;
				}
			}
		}
		return null;
	}
	
	public static CommonIdName getDataByName(String name, ArrayList<CommonIdName> datas) {
		// A null or empty name returns null; the comparison ignores case.
		if (datas != null && !TextUtils.isEmpty(name)) {
			for (CommonIdName data : datas) {
				if (data.getName().equalsIgnoreCase(name)) {
					return data;
				}
			}
		}
		return null;
	}
	
	/**
	 * Joins URIs into one string. Parsing splits on the same text, so it must not occur inside a
	 * URI for the round trip to hold.
	 */
	public final static String URI_SEPARTOR = "---------";
	
	/**
	 * 把Uri转变为字符串
	 * @param uris
	 * @return 若为null或者空，则返回""。
	 */
	public static String transUrisToString(ArrayList<Uri> uris) {
		// Example: [a, b] becomes "a---------b"; a single URI yields its own text with no
		// separator.
		if (uris == null || uris.size() == 0) {
			return "";
		} else {
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < uris.size(); i++) {
				Uri uri = uris.get(i);
				if (i != 0) {
					stringBuilder.append(URI_SEPARTOR);
				}
				stringBuilder.append(uri.toString());
			}
			LogUtil.i("transUrisToString:"+stringBuilder.toString());
			return stringBuilder.toString();
		}
	}
	 
	public static ArrayList<Uri> transStringToUris(String uriString) {
		ArrayList<Uri> uris;
		// Null or empty input gives an empty list, not null.
		if (TextUtils.isEmpty(uriString)) {
			uris = new ArrayList<Uri>();
		} else {
			String[] uriStrings = uriString.split(URI_SEPARTOR);
			// A string made only of separators splits into zero parts, so it yields null rather
			// than an empty list.
			if (uriStrings == null || uriStrings.length == 0) {
				LogUtil.i(uriString+" 中不包含正常的url");
				uris = null;
			} else {
				uris = new ArrayList<Uri>();
				for (int i = 0; i < uriStrings.length; i++) {
					LogUtil.i("transStringToUris  :"+uriStrings[i]);
					try {
						// A part whose parsing throws is logged and skipped, so the list can be
						// shorter than the number of parts.
						Uri uri = Uri.parse(uriStrings[i]);
						uris.add(uri);
					 } catch (Exception e) {
						 LogUtil.e(e);
					 }
				 }
			}
		}
		return uris;
	}
	
	
	public static String transToStringFromList(ArrayList<DetailPicture> detailPictures) {
		if (detailPictures == null || detailPictures.size() == 0) {
			return "";
		} else {
			ArrayList<Uri> uris = new ArrayList<Uri>();
			for (DetailPicture detailPicture: detailPictures) {
				// Each picture URL is parsed into a Uri and the results are joined, so
				// transStringToUris can read the string back.
				uris.add(Uri.parse(detailPicture.getUrl()));
			}
			return transUrisToString(uris);
		}
	}
	
	
	public static DetailPicture getItemFromListByUri(Uri uri, ArrayList<DetailPicture> detailPictures) {
		if (uri == null || detailPictures == null || detailPictures.size() == 0) {
			return null;
		}
		// Compares the Uri's text with each picture URL, ignoring case, and returns the first
		// match.
		String url = uri.toString();
		for (DetailPicture detailPicture: detailPictures) {
			if (url.equalsIgnoreCase(detailPicture.getUrl())) {
				return detailPicture;
			}
		}
		return null;
	}
}
