/*
 * Runs the shake-to-earn-score screen: it binds the layout, prepares one dialog view that is
 * reused, and reacts to shakes. A shake stops the listener, cycles images through handler messages
 * and runs RequestScoreTask. If the request returns detail, a "+N" view moves from startView to
 * the total score over 800 ms, and then the dialog shows today's and tomorrow's score. If it
 * returns no detail, the dialog shows only tomorrowscore. If it fails, a toast appears and
 * listening restarts. Closing the dialog calls clickgo, which updates the panel when points were
 * gained and restarts listening. mDialog_flags carries that outcome between these steps.
 */
package com.zennoza.secondhand.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.interfac.ShakeListener;
import com.zennoza.secondhand.base.BaseActivity;
import com.zennoza.secondhand.model.response.ScroeDetail;
import com.zennoza.secondhand.model.response.ScroeDetailResponse;
import com.zennoza.secondhand.sound.SoundPlay;
import com.zennoza.secondhand.task.RequestGetFScoreTask;
import com.zennoza.secondhand.task.RequestScoreTask;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.NetUtil;
import com.zennoza.secondhand.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("HandlerLeak")
public  class GetScoreBaseActivity extends BaseActivity {
	/**
	 * Frames cycled during a shake; index selects the current one.
	 */
	private int[] image={R.drawable.image1,R.drawable.image2,R.drawable.image3};
	protected TextView text_all_score,text_day,text_tomorrow_score2;
	protected View view_yes,view_progressbar;
	protected TextView textview_no;
	private View btn_back;
	private View btn_rignt;
	private TextView text_hint;
	private ViewGroup viewgroup;
	private Vibrator vibrator;
	private ImageView imageView;
	private int index=0;
	private View startView;
	private Dialog dialog;
	private View dialogview,view_dialog_content;
	private TextView text_today_score_dialog,text_tomorrow_score_dialog,text_mr_dialog;
	private SoundPlay playSoundPool;
	/**
	 * mDialog_flags is true when the last shake gained points and decides the sound and the panel
	 * update. mShowDialog_flags is cleared in onDestroy so that late callbacks do not show the
	 * dialog.
	 */
	private boolean mDialog_flags,mShowDialog_flags=true;
	private RequestScoreTask task;
	protected RequestGetFScoreTask task_getfirst;
	private TextView animation_text;
	/**
	 * Set by the subclass on load or after an animation, and shown in the nothing-gained dialog.
	 */
	protected String tomorrowscore;
	private ScroeDetail mScroeDetail;
	private View lin_score;
	protected ShakeListener shakeListener;
	
	protected ShakeListener.OnShakeListener onShake = new ShakeListener.OnShakeListener() {
		public void onShake() {
			// Stopped first so that further shakes during the request start no second task;
			// clickgo or a failed request restarts it.
			shakeListener.stop();
			MobclickAgent.onEvent(getApplicationContext(), "score_shake");
			// Message 1 reposts itself every 90 ms; message 2, after 1500 ms, ends that loop.
			handler.sendEmptyMessageDelayed(1, 90);
			handler.sendEmptyMessageDelayed(2,1500);		
			LogUtil.err("执行请求网络数据的操作");
			task=new RequestScoreTask(getApplicationContext(),getscore, NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_SCORE, null));
			CommonUtil.execute(task);
		}		
	};
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==1) {
				// With three images, index runs 0, 1, 2, 0 and so on.
				if (index<image.length-1) {
					index++;
				}else {
					index=0;
				}
				LogUtil.err(index+"--------------index");
				imageView.setBackgroundResource(image[index]);
				handler.sendEmptyMessageDelayed(1, 90);
			}else {
				// Any other message shows the rest frame image[1] and drops the pending frame
				// message.
				imageView.setBackgroundResource(image[1]);
				handler.removeMessages(1);
			}	
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, because a window feature must be
		// requested before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gainjf);
		initView();
		playSoundPool=new SoundPlay(this.getApplicationContext());	
	}
	
	public void initView(){
		btn_back=findViewById(R.id.btn_back);
		btn_rignt=findViewById(R.id.btn_right);
		text_hint= (TextView) findViewById(R.id.text_hint);
		vibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		imageView=(ImageView) findViewById(R.id.imageview);
		startView=findViewById(R.id.iv_animation_start_position);
		text_tomorrow_score2=(TextView) findViewById(R.id.textts);
		text_day=(TextView) findViewById(R.id.text_day);
		text_all_score=(TextView) findViewById(R.id.text_all_score);
		textview_no=(TextView) findViewById(R.id.tv_no);
		view_yes=findViewById(R.id.lin_yes);
		view_progressbar=findViewById(R.id.view_progress);
		// The dialog view is inflated once here, and every dialog shown later reuses it.
		setDialogView();
		btn_rignt.setVisibility(View.GONE);
		text_hint.setText(R.string.yyy);
		btn_back.setOnClickListener(mOnClickListener);
		lin_score=findViewById(R.id.lin_score);
		lin_score.setOnClickListener(mOnClickListener);	
	}
	
	private void setDialogView() {
		dialogview=View.inflate(this, R.layout.dialog, null);
		text_today_score_dialog=(TextView) dialogview.findViewById(R.id.text_today_score);
		text_tomorrow_score_dialog=(TextView) dialogview.findViewById(R.id.text_tomorrow_scroe);
		text_mr_dialog=(TextView) dialogview.findViewById(R.id.text_mr_ts);
		view_dialog_content=dialogview.findViewById(R.id.viewtsh);
		
	}

	public void startVibrator(){
		//等待0.3s后震动0.4s，不重复
		vibrator.vibrate(new long[]{300,400},-1);
	}
	
	protected void startAnimation(View v) {				
		int[] start_location = new int[2];
		// Window coordinates of the start view become both the layout margins and the origin of
		// the move.
		v.getLocationInWindow(start_location);
		View view=View.inflate(this, R.layout.score, null);
		animation_text=(TextView) view.findViewById(R.id.text_sc);
		setAnim(view, start_location);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared before the dismiss so that a request finishing after destroy skips ShowDialog.
		mShowDialog_flags=false;
		if (dialog != null) {
			dialog.dismiss();
		}
		if (shakeListener != null) {
			shakeListener.stop();
		}
		// Requests that are still running are cancelled with interruption allowed.
		if (!task_getfirst.isCancelled()) {
			task_getfirst.cancel(true);
		}
		if (task!=null) {
			LogUtil.err(task.isCancelled()+"---task.不为空");
			if (!task.isCancelled()) {
				task.cancel(true);
			}
		}else {
			LogUtil.err("task.----------------为空");
		}

		finish();
	}
	
	private ViewGroup createAnimLayout() {
		// The layer is added to the decor view so the moving view can travel across the whole
		// window, above the layout.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();		
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent); // 背景透明
		rootView.addView(animLayout);
		return animLayout;
	}
	
	private void setAnim(final View v,int[] start_location) {
		viewgroup = null;
		// Each animation gets a new full-window transparent layer.
		viewgroup = createAnimLayout();
		viewgroup.addView(v);
		final View view = add2ViewGroup(viewgroup, v, start_location);
		int[] end_location = new int[2];
		text_all_score.getLocationInWindow(end_location);
		
		// Offset from start to the total-score view; for example, a start of (100,600) and an end
		// of (300,200) gives a move of (200,-400).
		int endX=end_location[0] - start_location[0];
		int endY=end_location[1] - start_location[1];
		TranslateAnimation translateAnimation = new TranslateAnimation(0, endX, 0, endY);
		translateAnimation.setInterpolator(new LinearInterpolator());
		translateAnimation.setRepeatCount(0);// 动画次数
		translateAnimation.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		// The set does not keep its end state, and onAnimationEnd hides v anyway.
		set.setFillAfter(false);
		set.addAnimation(translateAnimation);
		set.setDuration(800);
		view.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
				// mScroeDetail is assigned in getscore before startAnimation runs, so it is not
				// stale here.
				animation_text.setText(" + "+Integer.toString(mScroeDetail.getToday()));
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				text_all_score.setText(Integer.toString(mScroeDetail.getUsablescore()));	
				text_today_score_dialog.setText(Integer.toString(mScroeDetail.getToday()));
				text_tomorrow_score_dialog.setText(Integer.toString(mScroeDetail.getTomorrow()));
				tomorrowscore=Integer.toString(mScroeDetail.getTomorrow());
				// The reused dialog may still hold the "tomorrow only" view of a shake that gained
				// nothing, so today's content is shown again.
				view_dialog_content.setVisibility(View.VISIBLE);
				text_mr_dialog.setVisibility(View.GONE);
				// Marks a gain so that playmuzic plays the sound and clickgo updates the panel.
				mDialog_flags=true;
				ShowDialog(dialogview);
			}
		});
	}
	
	RequestScoreTask.GetScoreCallBack getscore=new RequestScoreTask.GetScoreCallBack() {
		
		@Override
		public void onPreExecute() {
			view_progressbar.post(new Runnable(){
				public void run(){
					view_progressbar.setVisibility(View.VISIBLE);
				}
			});
		}

		@Override
		public void onPostExecute(boolean success, ScroeDetailResponse scroe) {
			view_progressbar.setVisibility(View.GONE);
			if (success&&null!=scroe) {
				LogUtil.err("-----onPostExecute---------====================---------------");
				if (scroe.getResponse()!=null) {
					mScroeDetail=scroe.getResponse();
					// startView is where the "+N" view begins its flight.
					startAnimation(startView);
				}else {
					// Success without detail means nothing was gained: today's content is hidden
					// and the tomorrow text shows the stored tomorrowscore.
					view_dialog_content.setVisibility(View.GONE);
					text_mr_dialog.setVisibility(View.VISIBLE);
					text_tomorrow_score_dialog.setText(tomorrowscore);
					mDialog_flags=false;
					ShowDialog(dialogview);
				}
			}else {
				ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_net_fail));
				// Listening restarts here because onShake stopped it and no dialog will restart
				// it.
				shakeListener.start();
			}
		}
		
	};
	protected void playmuzic() {
		// The device always vibrates; the sound plays only when points were gained.
		startVibrator();
		if (mDialog_flags) {
			playSoundPool.playmusic(1, 0);
		}
	}

	/**
	 * 设置动画视图在动画层中的起始位置
	 * 
	 */
	private View add2ViewGroup(ViewGroup vg, View view, int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The layer fills the window from its origin, so margins equal to the window coordinates
		// place the view on top of the start view.
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}
	
	private void ShowDialog(View view) {
        LogUtil.err(mShowDialog_flags+"-------ShowDialog");
		// Listening stops while the dialog is up; clickgo starts it again.
		shakeListener.stop();
		if (mShowDialog_flags) {
			playmuzic();
			// The dialog is built once and then shown again with the same view, whose content
			// setAnim or getscore has already adjusted.
			if (dialog==null) {
				dialog=new AlertDialog.Builder(this)
				.setView(view)
				.setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
							clickgo(mDialog_flags);
					}
				}).create();
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Only ACTION_DOWN is handled, so a single back press calls clickgo once, not
					// twice. Returning false leaves the key to default handling.
					if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getAction() == KeyEvent.ACTION_DOWN)) {
						clickgo(mDialog_flags);
					}
					return false;
				}
			});
		}
	}
	
	private void clickgo(boolean bflags){
		// After a gain, the main panel takes tomorrow's value and the day count from mScroeDetail
		// and switches to the signed-in state.
		if (bflags) {
			LogUtil.err("dialog确定--true");
			text_tomorrow_score2.setText(Integer.toString(mScroeDetail.getTomorrow()));
			text_day.setText(Integer.toString(mScroeDetail.getDays()));
			view_yes.setVisibility(View.VISIBLE);
			textview_no.setVisibility(View.GONE);
		}else {
			LogUtil.err("false--- dialog确定");
		}
		shakeListener.start();
 	}
	
	@Override
	public void postOnClick(View v) {
		// The score row opens ScoreIntroduce, and the back button closes this screen.
		switch (v.getId()) {
		case R.id.lin_score:
			ScoreIntroduce.start(this);
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
		
	}
	
}
