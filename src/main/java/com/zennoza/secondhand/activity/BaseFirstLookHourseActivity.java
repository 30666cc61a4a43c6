/*
 * Shows one sale or rent listing passed in through the launching intent, filling the inherited
 * views from a sale bean or a rent bean. The intent extras are read before the inherited onCreate
 * runs. setCityID then picks the city, and initData loads that city's option lists.
 * setDataNativeSale and setDataNativeRent turn the stored numeric IDs into display names through
 * those lists. They also fill three picture grids, or hide the section of any grid that has no
 * pictures.
 */
package com.zennoza.secondhand.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.adapter.PictureAdapter;
import com.zennoza.secondhand.citydata.CityDataTransUtil;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.citydata.CommonIdName;
import com.zennoza.secondhand.citydata.ConfigData;
import com.zennoza.secondhand.dao.DbHouseRentPublish;
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;

import java.util.ArrayList;

public class BaseFirstLookHourseActivity extends BaseLookHourseActivity{
	/**
	 * Set in initData and used as an instance by both setDataNative methods, so initData must run
	 * before either of them.
	 */
	protected CityDataTransUtil mCityDataTransUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras must be in place before the inherited onCreate runs, so this call has to come
		// before super.onCreate.
		getIntentMethod();
		super.onCreate(savedInstanceState);
	}
	/**
	 * 得到意图
	 */
	protected void getIntentMethod(){
		// If the extras are missing, the key falls back to -11 and the native flag to false; a
		// missing bean extra leaves that bean null.
		mItemKey=getIntent().getLongExtra("key", -11L);
		flags_native=getIntent().getBooleanExtra("flags_native", false);
		mSaleBean=(DbHouseSalePublish) getIntent().getSerializableExtra("beans");
		mRentBean=(DbHouseRentPublish) getIntent().getSerializableExtra("beanr");
		LogUtil.err(flags_native?"走本地数据库@@@@@@@@@@@":"走线上￥￥￥￥￥￥￥￥￥￥￥￥￥-------flags_native----------------s");
		LogUtil.err(mSaleBean==null?"mSaleBean是空的":"mSaleBean不是null-------mSaleBean----------------s");
		LogUtil.err(mRentBean==null?"mRentBean是空的":"mRentBean不是null-------mRentBean----------------s");
	}
	/**
	 * 设置cityID
	 */
	@Override
	void setCityID(){
		// When both beans are present, the sale bean's city wins; when neither is, mCityId keeps
		// its earlier value.
		if(mSaleBean!=null){
			mCityId=mSaleBean.getCityId();
		}else if(mRentBean!=null){
			mCityId=mRentBean.getCityId();
		}
	}
	protected void initData() {
		mCityDataUtil=CityDataUtil.getInstance();
		mCityDataTransUtil=CityDataTransUtil.getInstance();
		// mCityId must already be set, and the result is used without a null check, so every line
		// below depends on a config existing for that city.
		mConfigData=mCityDataUtil.getConfigDataById(mCityId);

		mWuYeDatas=mConfigData.getLive_type();
		mChaoXiangDatas=mConfigData.getExposure();	
		mZhuangXiuDatas=mConfigData.getFitment();
		mChanQuanDatas=mConfigData.getChanquan();
		mZuJinTypeDatas=mConfigData.getRent_price();
		mZhiFuTypeDatas=mConfigData.getPrice_type();
		mRentTypeDatas=mConfigData.getRent_type();
		mRentShareTypeDatas=mConfigData.getRent_share_type();
	}

	@Override
	void setDataNativeSale() {
		
		LogUtil.err(mSaleBean.getTitle()+"--------------------------------------!!!!!!!!!!!!!!!!!!");
		mTextTitle.setText(mSaleBean.getTitle());
		// A missing house name is replaced by the tishi_know string resource.
		mTextPro.setText(mSaleBean.getHouseName()==null?getResources().getString(R.string.tishi_know):mSaleBean.getHouseName());
		// The live type name is looked up from both the city ID and the type ID, unlike the other
		// fields, which use the lists loaded in initData.
		mTextWY.setText(mCityDataTransUtil.getLiveTypeById(mSaleBean.getCityId().intValue(), mSaleBean.getLiveType().intValue()).getName());
		mTextAdd.setText(Integer.toString(mSaleBean.getBuildYear().intValue()));
		// For example, 3 bedrooms, 2 living rooms and 1 bathroom give "3室2厅1卫".
		mTextType.setText(mSaleBean.getBedroom()+"室"+mSaleBean.getLivingroom()+"厅"+mSaleBean.getBathroom()+"卫");
		// intValue keeps only the whole part of the area before the unit is added.
		mTextArea.setText(mSaleBean.getArea().intValue()+"平");
		int price=mSaleBean.getPrice().intValue();
		
		// The price is cut to an int and shown in red, followed by a non-breaking space and the
		// unit, so 150 renders as "150 万".
		mTextPrice.setText(Html.fromHtml("<font color='#FF0000'>"+price+"</font>&nbsp;万"));
		// For example, floor 5 of 18 gives "5/18层".
		mTextFloower.setText(mSaleBean.getFloor()+"/"+mSaleBean.getFloorMax()+"层");
		LogUtil.err(mSaleBean.getFitment()+"-mSaleBean.getFitment()的值----mSaleBean.getExposure()="+mSaleBean.getExposure());
		LogUtil.err(mZhuangXiuDatas.size()+"--mZhuangXiuDatas---------------------mChaoXiangDatas="+mChaoXiangDatas.size());
		// Prints the fitment name, then the exposure name.
		String zhuangxiu=CityDataTransUtil.getDataById(mSaleBean.getFitment().intValue(), mZhuangXiuDatas).getName();
		String chaoxiang=CityDataTransUtil.getDataById(mSaleBean.getExposure().intValue(), mChaoXiangDatas).getName();
		mTextPosition.setText(zhuangxiu+"   "+chaoxiang);
		mTextTime.setText(CommonUtil.createTimeNative(mSaleBean.getModifyTime().longValue(), false));
		// Each of the three picture groups follows the same rule: a non-empty URI list gets a
		// PictureAdapter in its grid, and a null or empty list hides the whole section by its
		// layout ID.
		ArrayList<Uri> listSnt = CityDataTransUtil.transStringToUris(mSaleBean.getRootPic());
		if(listSnt!=null&&listSnt.size()>0){
			PictureAdapter adapter=new PictureAdapter(getApplicationContext(), listSnt, false);					
			mGridView.setAdapter(adapter);
		}else{
			findViewById(R.id.lin_snt).setVisibility(View.GONE);
		}
		ArrayList<Uri> listHxt = CityDataTransUtil.transStringToUris(mSaleBean.getLayoutPic());
		if(listHxt!=null&&listHxt.size()>0){
			PictureAdapter adapterHxt=new PictureAdapter(getApplicationContext(), listHxt, false);		
			mGridView2.setAdapter(adapterHxt);
		}else{				
			findViewById(R.id.lin_hxt).setVisibility(View.GONE);
		}
		ArrayList<Uri> listWgt = CityDataTransUtil.transStringToUris(mSaleBean.getFacadePic());
		if(listWgt!=null&&listWgt.size()>0){
			PictureAdapter adapterWgt=new PictureAdapter(getApplicationContext(), listWgt, false);					
			mGridView3.setAdapter(adapterWgt);
		}else{					
			findViewById(R.id.lin_wgt).setVisibility(View.GONE);
		}
	}

	@Override
	void setDataNativeRent() {
		LogUtil.err(mRentBean.getTitle()+"--------------------------------------!!!!!!!!!!!!!!!!!!");
		mTextTitle.setText(mRentBean.getTitle());
		mTextPro.setText(mRentBean.getHouseName()==null?getResources().getString(R.string.tishi_know):mRentBean.getHouseName());
		mTextWY.setText(mCityDataTransUtil.getLiveTypeById(mRentBean.getCityId().intValue(), mRentBean.getLiveType().intValue()).getName());
		// On the rent screen this field shows the name of the price type instead of the build year.
		mTextAdd.setText(CityDataTransUtil.getDataById(mRentBean.getPriceType().intValue(), mZhiFuTypeDatas).getName());
		mTextType.setText(mRentBean.getBedroom()+"室"+mRentBean.getLivingroom()+"厅"+mRentBean.getBathroom()+"卫");
		// The rent screen uses the unit "平米" where the sale screen uses "平".
		mTextArea.setText(mRentBean.getArea().intValue()+"平米");
		
		CityDataUtil cityDataUtil=CityDataUtil.getInstance();
		// The config is fetched again by the rent bean's own city ID rather than through
		// mConfigData, so the unit list always matches the listing's city.
		ConfigData configData=cityDataUtil.getConfigDataById(mRentBean.getCityId());
		CommonIdName priceUnit=CityDataTransUtil.getDataById(mRentBean.getPriceUnit().intValue(), configData.getRent_price());
		// The price keeps its own toString form, not an int, and the unit name comes from the
		// rent_price list; for example, price 2000 with unit ID 1 shows "2000" in red followed by
		// the name stored under ID 1.
		String zuJin=mRentBean.getPrice().toString();
		String unitName=priceUnit.getName();
		mTextPrice.setText(Html.fromHtml("<font color='#FF0000'>"+zuJin+"</font>&nbsp;"+unitName));
		mTextFloower.setText(mRentBean.getFloor()+"/"+mRentBean.getFloorMax()+"层");
		String zhuangxiu=CityDataTransUtil.getDataById(mRentBean.getFitment().intValue(), mZhuangXiuDatas).getName();
		String chaoxiang=CityDataTransUtil.getDataById(mRentBean.getExposure().intValue(), mChaoXiangDatas).getName();
		mTextPosition.setText(zhuangxiu+"   "+chaoxiang);
		mTextTime.setText(CommonUtil.createTimeNative(mRentBean.getModifyTime().longValue(), false));
		
		// The same three picture rules as the sale screen apply here: fill a grid when its list
		// has entries, otherwise hide its section.
		ArrayList<Uri> listSnt=CityDataTransUtil.transStringToUris(mRentBean.getRootPic());
		if(listSnt!=null&&listSnt.size()>0){
			PictureAdapter adapter=new PictureAdapter(getApplicationContext(), listSnt, false);					
			mGridView.setAdapter(adapter);
		}else{
			findViewById(R.id.lin_snt).setVisibility(View.GONE);
		}
		ArrayList<Uri> listHxt=CityDataTransUtil.transStringToUris(mRentBean.getLayoutPic());
		if(listHxt!=null&&listHxt.size()>0){
			PictureAdapter adapterHxt=new PictureAdapter(getApplicationContext(), listHxt, false);					
			mGridView2.setAdapter(adapterHxt);
			
			}else{
				findViewById(R.id.lin_hxt).setVisibility(View.GONE);
			}
		ArrayList<Uri> listWgt=CityDataTransUtil.transStringToUris(mRentBean.getFacadePic());
		if(listWgt!=null&&listWgt.size()>0){
				PictureAdapter adapterWgt=new PictureAdapter(getApplicationContext(), listWgt, false);					
				mGridView3.setAdapter(adapterWgt);		
			}else{					
				findViewById(R.id.lin_wgt).setVisibility(View.GONE);				
			}
			
	}
}
