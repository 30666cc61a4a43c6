/*
 * Loads the user's score state when the screen opens, fills the base screen's views with it and
 * only then arms shake detection. onCreate marks the score item as clicked, builds the request URL
 * and runs RequestGetFScoreTask. Its callback shows the day count and usable score, then shows
 * either the signed-in panel with tomorrow's value or the not-signed-in text. When the request
 * fails or returns no detail, a toast is shown and no shake listener is ever created, so shaking
 * does nothing.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.interfac.ShakeListener;
import com.zennoza.secondhand.model.response.FScroeDetail;
import com.zennoza.secondhand.model.response.FScroeDetailResponse;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.task.RequestGetFScoreTask;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.NetUtil;
import com.zennoza.secondhand.utils.ToastUtil;

public class GetScoreActivity extends GetScoreBaseActivity{
	/**
	 * Runs after super.onCreate has bound the views through initView, so every view written here
	 * is already set.
	 */
	RequestGetFScoreTask.GetFScoreCallBack getfirst_score=new RequestGetFScoreTask.GetFScoreCallBack() {
		
		@Override
		public void onPreExecute() {
			view_progressbar.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onPostExecute(boolean success, FScroeDetailResponse scroe) {
			view_progressbar.setVisibility(View.GONE);
			if (success&&null!=scroe) {
				if (scroe.getResponse()!=null) {
					FScroeDetail detail=scroe.getResponse();
					LogUtil.err(detail.getDays()+"--"+detail.getUsablescore()+"--"+detail.getIsSignIn());
					text_day.setText(Integer.toString(detail.getDays()));
					text_all_score.setText(Integer.toString(detail.getUsablescore()));
					// Only the value 1 shows the signed-in panel; any other value, such as 0,
					// shows textview_no and leaves tomorrowscore unset.
					if (detail.getIsSignIn()==1) {
						view_yes.setVisibility(View.VISIBLE);
						textview_no.setVisibility(View.GONE);
						text_tomorrow_score2.setText(Integer.toString(detail.getTomorrow()));
						// Kept as a string because the base class's nothing-gained dialog shows it
						// as text.
						tomorrowscore=Integer.toString(detail.getTomorrow());
					}else {
						view_yes.setVisibility(View.GONE);
						textview_no.setVisibility(View.VISIBLE);
					}
					// The listener is created only here, after data has arrived, and is wired to
					// the base class's onShake.
					shakeListener=new ShakeListener(getApplicationContext());
					shakeListener.setOnShake(onShake);
				}else {
					ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_net_fail));
				}
			}else {
				ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_net_fail));
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//点击过积分itme，改变积分Item的口号取消小红点
		SettingManager.getInstance(getApplicationContext()).setHasClickedScoreItem(true);
		String url=NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_GETFIRST_SCORE, null);
		LogUtil.err("k---"+url);
		// Stored in the base class field so the base class's onDestroy can cancel it.
		task_getfirst = new RequestGetFScoreTask(getApplicationContext(),getfirst_score, url);
		CommonUtil.execute(task_getfirst);	
	}
	
	/**
	 * Opens this screen from any activity.
	 */
	public static void start(Activity con) {
		Intent intent=new Intent(con,GetScoreActivity.class);
		con.startActivity(intent);
	}
	
}
