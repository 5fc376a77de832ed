/*
 * Runs a prize wheel: flashing lights, a scrolling winners banner, the rule list, the remaining
 * draw count and a spinning pointer. onCreate sends "getlotteryprize"; its CallBack fills the
 * banner, rules, draw count and wheel background. A tap on the pointer sends "lottery", and
 * lotteryCallBack passes the reply to initAnimation, which stores the result in fields and spins
 * the pointer to the returned angle. When the spin ends, listener al shows a win or lose dialog,
 * and that dialog's button re-enables the pointer and applies the stored banner and count. A Timer
 * and mHandler blink the light image until onDestroy.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fzh.ScrollTextView;
import com.images.ManageImage;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.mydialog.Lotterywheel_Dialog;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转盘 动画播放
 */
public class LotterywheelActivity extends Activity implements View.OnClickListener {

		
		/**
		 * Milliseconds per full lap of the pointer, used to scale the spin duration.
		 */
		private static final long ONE_WHEEL_TIME = 500;

		private ScrollTextView horse_rl_text;
		
		/**
		 * pointIv is the spinning pointer and the draw button; lightIv blinks; wheelIv gets the
		 * downloaded background.
		 */
		private ImageView pointIv, lightIv, wheelIv;
		
		/**
		 * Current visibility of lightIv, flipped by mHandler on every tick.
		 */
		private boolean lightsOn = true; 
		
		private LinearLayout lottery_time_layout,lotteryrule_layout;
		private RelativeLayout behind_lotteryrule_layout;
		private TextView lottery_times;
		private ManageImage imgsman;
		/**
		 * Absolute rotation where the pointer stopped after the last spin, so the next animation
		 * starts from there.
		 */
		private int startDegree = 0; 
		
		/**
		 * initAnimation picks one of these four lap counts at random for each spin.
		 */
		private int[] laps = new int[] { 5, 7, 8, 9 }; 

		private int[] angles = new int[] { 0, 26, 52, 78, 104, 130, 156, 182, 208, 234, 260, 286, 312, 338 };	
		
		private String[] lotteryStr = { "未中奖", "1000", "未中奖", "5000", "未中奖", "10000", "未中奖", "10W","未中奖", "50", "未中奖", "100","未中奖", "500" };
		
		private FrameLayout lotteryrule_framelayout;//奖品详情框
		private ImageView mimg_back_page;
		private TextView mtxt_back_page;
		
		public static void NewInstance(Activity context, String json) {
			Intent intent = new Intent(context, LotterywheelActivity.class);
			context.startActivity(intent);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);//添加到activity堆栈
			setContentView(R.layout.lotterywheel_ac);
			// Reset so the first spin in this activity measures from zero rather than from a
			// previous angle.
			isfirst=true;
			setupViews();
			// Must follow setupViews, because the blink handler uses lightIv.
			flashLights();
			ExcuteCommand_broadcast();
			pointIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap sends a draw request; while a spin is running, onAnimationStart has
					// made the pointer unclickable.
					ExcuteCommand();
				}
			});
		}

		// 实现灯闪烁
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(
					android.os.Message msg) {
				// Only message 0 is handled; each one flips lightIv between visible and invisible,
				// so it blinks once per 500 ms tick from flashLights.
				switch (msg.what) {
				case 0:
					if (lightsOn) {
						lightIv.setVisibility(View.INVISIBLE);
						lightsOn = false;
					} else {
						lightIv.setVisibility(View.VISIBLE);
						lightsOn = true;
					}
					break;
				}
			};
		};
		// ui
		private void setupViews() {
			lightIv = (ImageView) findViewById(R.id.light);
			pointIv = (ImageView) findViewById(R.id.point);
			wheelIv = (ImageView) findViewById(R.id.main_wheel);
			// Loads the wheel background from a URL in prizelist_Data.
			imgsman=new ManageImage(this);
			lottery_time_layout = (LinearLayout) findViewById(R.id.lottery_time_layout);
			lotteryrule_framelayout=(FrameLayout)findViewById(R.id.lotteryrule_framelayout);
			mimg_back_page=(ImageView) findViewById(R.id.img_back_page);
			mtxt_back_page=(TextView) findViewById(R.id.txt_back_page);
			horse_rl_text=(ScrollTextView)findViewById(R.id.horse_rl_text);
			lottery_times=(TextView)findViewById(R.id.lottery_times);
			lotteryrule_layout=(LinearLayout)findViewById(R.id.lotteryrule_layout);
			behind_lotteryrule_layout=(RelativeLayout)findViewById(R.id.behind_lotteryrule_layout);

			mimg_back_page.setOnClickListener(this);
			mtxt_back_page.setOnClickListener(this);
		}
		//getlotteryprize：获取奖品、抽奖规则、抽奖次数和中奖信息
		private void ExcuteCommand_broadcast(){
			// The reply is handled by CallBack, which fills all four display areas.
			ApiClient.RequestCommand("getlotteryprize", "", CallBack, this, "");
		}
		//lottery：抽奖
		private void ExcuteCommand(){
			if(lottery_times.getText().toString().equals("0")){
			}
			// The reply goes to lotteryCallBack, which starts the spin.
			ApiClient.RequestCommand("lottery", "", lotteryCallBack, this, "");
		}
	
		//抽奖启动动画
		private void initAnimation(JSONObject json) {
			
			String angstr=null;
			try {
				// iswin, amount, name, type and angle are required, and a missing one returns
				// before any spin. number and winbroadcast are optional; when absent, last_number
				// and new_winbroadcast keep their previous values.
				iswin=json.getString("iswin");
				amount=json.getString("amount");
				name=json.getString("name");
				if(json.has("number")){
				last_number=json.getString("number");
				}
				if(json.has("winbroadcast")){
					new_winbroadcast=winbroadcastStr(json.getJSONArray("winbroadcast"));
				}
				type=json.getString("type");
				angstr=json.getString("angle");//返回角度
				// angle must be an integer string; parseInt throws NumberFormatException, which is
				// not caught here.
				angle=Integer.parseInt(angstr);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			
			// Math.random() is in [0, 1), so the index is 0 to 3 and every entry of laps can be
			// chosen.
			int lap = laps[(int) (Math.random() * 4)]; // 圈数随机
			int increaseDegree ;
			if(isfirst){
				increaseDegree = lap * 360 + angle; 
			}else{
			     // Subtracting the previous angle makes the pointer land on the new angle modulo
			     // 360. Example: first spin angle 130, lap 5 gives 1930 (130 mod 360); next angle
			     // 52, lap 7 gives 2520 - 130 + 52 = 2442, total 4372, which is 52 mod 360.
			     increaseDegree = lap * 360 - lastangle + angle;
			}
			lastangle=angle;
			isfirst=false;
			// 参数2定义的是动画结束时指针转过的角度
			RotateAnimation rotateAnimation = new RotateAnimation(startDegree, startDegree + increaseDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			startDegree += increaseDegree; // 转过increaseDegree度后起始的角度
			// Integer division: for an angle under 360, angle/360 is 0, so angle 130 with lap 7
			// lasts 7 × 500 = 3500 ms.
			long time = (angle/360+lap)*ONE_WHEEL_TIME; // 以每0.5秒一圈的速度
			rotateAnimation.setDuration(time); // 动画持续时间
			// Keeps the pointer at its end angle, which the next spin's startDegree assumes.
			rotateAnimation.setFillAfter(true); // 动画执行完后是否停在结束时的角度上
			rotateAnimation.setInterpolator(this, android.R.anim.accelerate_decelerate_interpolator); // 设置加速器
			rotateAnimation.setAnimationListener(al);
			pointIv.startAnimation(rotateAnimation);
		}

		private Animation.AnimationListener al = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) { 
				// Clicks stay off until the user dismisses the result dialog.
				pointIv.setClickable(false);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
					// An iswin of "0" means no prize; any other value shows the win dialog with
					// amount.
					if (iswin.equals("0")) { //没中奖
						Lotterywheel_Dialog.Builder builder = new Lotterywheel_Dialog.Builder(LotterywheelActivity.this,"LOST","");
						builder.setpositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
										pointIv.setClickable(true);
										// An empty or "0" count hides the draw-count row;
										// otherwise the row shows the new count.
										if (!last_number.equals("") && !last_number.equals("0")) {// 当后台返回了抽奖次数且不为0时改变抽奖次数
											lottery_time_layout
													.setVisibility(View.VISIBLE);
											lottery_times.setText(last_number); 
										} else {
											lottery_time_layout
													.setVisibility(View.GONE);
										}
									}
								});
						builder.create().show();

					} else {//中奖了
						Lotterywheel_Dialog.Builder builder = new Lotterywheel_Dialog.Builder(LotterywheelActivity.this,"WIN", amount);
						builder.setpositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
										pointIv.setClickable(true);
										// The banner is only replaced when the reply carried
										// winbroadcast entries.
										if (!new_winbroadcast.equals("")) {
											horse_rl_text.setText(new_winbroadcast);
										}
										if (!last_number.equals("") && !last_number.equals("0")) {//当后台返回了抽奖次数且不为0时改变抽奖次数
											lottery_time_layout.setVisibility(View.VISIBLE);
											lottery_times.setText(last_number);
										} else {
											lottery_time_layout .setVisibility(View.GONE);
										}
									}
								});
						builder.create().show();
					}
			}
		};
		//判断是中奖还是没中
		private String iswin="";
		private String amount="";
		private String name="";
		private String type="";
		private String last_number="";
		private String new_winbroadcast="";
		private int angle=0;
		private int lastangle=0;
		/**
		 * Stays true only until the first spin; lastangle then holds the previous landing angle.
		 */
		private boolean isfirst=true;
		
		
		//CallBack 抽奖
		ApiClient.ClientCallback lotteryCallBack = new ApiClient.ClientCallback() {
			@Override
			public void onSuccess(CommandResultBo ResultBo) {
				JSONObject json;
				try {
					// A reply without a "datas" object goes to the catch and no spin starts.
					json = ResultBo.getJSONObject().getJSONObject("datas");
					initAnimation(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			@Override
			public String getCommand() {
				return null;
			}
			@Override
			public void onFailure(String message) {
				
				
			}
			@Override
			public void onError(Exception e) {
				
				
			}
		};	
		
		ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {
			@Override
			public void onSuccess(CommandResultBo ResultBo) {
				JSONObject json;
				try {
					json = ResultBo.getJSONObject().getJSONObject("datas");
					// All four arrays are read before anything is shown, so a missing one leaves
					// every display area unchanged.
					JSONArray prizelist_jsonArray = json.getJSONArray("prizelist");//奖品
					JSONArray lotteryrule_jsonArray = json.getJSONArray("lotteryrule");//抽奖规则
					JSONArray myfreelottery_jsonArray = json.getJSONArray("myfreelottery");//抽奖次数
					JSONArray winbroadcast_jsonArray = json.getJSONArray("winbroadcast");//下方的中奖信息
					setwinbroadcast_Data(winbroadcast_jsonArray);//滚动显示中奖信息
					lotteryrule_Data(lotteryrule_jsonArray);//显示抽奖规则
					myfreelottery_Data(myfreelottery_jsonArray);//显示抽奖次数
					prizelist_Data(prizelist_jsonArray);//显示转盘各奖项
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				
			}

			@Override
			public String getCommand() {
				return null;
			}

			@Override
			public void onFailure(String message) {
				
			}

			@Override
			public void onError(Exception e) {
				
			}
		};
		
		//设置转盘显示设置
		private void setwinbroadcast_Data(JSONArray winbroadcast_jsonArray){
			String horse_Textshow=winbroadcastStr(winbroadcast_jsonArray);
			horse_rl_text.setText(horse_Textshow);
			horse_rl_text.setTextSize(14f);
			// The scroller is initialised with the window manager before scrolling starts.
			horse_rl_text.init(getWindowManager());
			horse_rl_text.startScroll();
		}
		
		private String winbroadcastStr(JSONArray winbroadcast_jsonArray){
			String horse_Textshow="";
			// Each entry adds nick, amount and prize name to one string. An entry that fails to
			// parse is skipped, and an empty array gives "".
			for(int i=0;i<winbroadcast_jsonArray.length();i++){
				try {
					String nick=winbroadcast_jsonArray.getJSONObject(i).getString("nick");
					String amount=winbroadcast_jsonArray.getJSONObject(i).getString("amount");
					String name=winbroadcast_jsonArray.getJSONObject(i).getString("prizename");
		            horse_Textshow += ("恭喜【" + nick+"】"+"抽中" + amount + name + "!        ");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return horse_Textshow;
		}
		
		//显示我的抽奖次数
		private void myfreelottery_Data(JSONArray myfreelottery_jsonArray){
			 
			try {
				// Only the first element is read; an empty array throws JSONException, and the row
				// is left as it was.
				String number=myfreelottery_jsonArray.getJSONObject(0).getString("number");
				if (number.equals("0")) { 
					lottery_time_layout.setVisibility(View.GONE);
				} else {
					lottery_time_layout.setVisibility(View.VISIBLE); 
					lottery_times.setText(number); 
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//显示转盘各奖项
		private void prizelist_Data(JSONArray prizelist_jsonArray){
			String backurl="";
			try {
				for(int i=0;i<prizelist_jsonArray.length();i++){
				// The background URL comes from the first prize. With an empty list, backurl stays
				// "" and is still passed to download.
				backurl=prizelist_jsonArray.getJSONObject(0).getString("background");/*设置转盘背景*/
				
				// These reads are not stored; a missing key throws and skips the background
				// download.
				prizelist_jsonArray.getJSONObject(i).getString("amount");
				prizelist_jsonArray.getJSONObject(i).getString("name");
				prizelist_jsonArray.getJSONObject(i).getString("id");
				}
				imgsman.download(backurl,wheelIv);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//显示抽奖规则
		private void lotteryrule_Data(JSONArray lotteryrule_jsonArray){
		    String  rule="";
			try {
				// Each rule becomes a new horizontal row with a 30×30 circle and white text
				// appended to lotteryrule_layout. Rows added before a failing entry stay, and a
				// second call adds rows again.
				for(int i=0;i<lotteryrule_jsonArray.length();i++){
				// Read but not kept; a missing sqnm stops the loop.
				lotteryrule_jsonArray.getJSONObject(i).getString("sqnm");
				rule=lotteryrule_jsonArray.getJSONObject(i).getString("rule");
				
				
				LinearLayout.LayoutParams paLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);			
				paLayoutParams.setMargins(20,18,0,0);
				LinearLayout viewparent = new LinearLayout(this);
				viewparent.setLayoutParams(paLayoutParams);
				viewparent.setOrientation(LinearLayout.HORIZONTAL);
				viewparent.setGravity(16);//center_vertical=16
				
				View vch = new View(this);
				LinearLayout.LayoutParams vchParams = new LinearLayout.LayoutParams(30,30);
				vch.setLayoutParams(vchParams);
				vch.setBackgroundResource(R.drawable.cricle_view_white);
				viewparent.addView(vch);
				
				TextView tv = new TextView(this);
				LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tvParams.setMargins(20, 0, 0, 0);
				tvParams.gravity=16;//center_vertical=16
				tv.setLayoutParams(tvParams);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(13f);
				tv.setText(rule);
				viewparent.addView(tv);
				lotteryrule_layout.addView(viewparent);	
				
			 }
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		private Timer timer;
		//灯闪烁启动
		private void flashLights() {
			// TimerTask runs on the timer's own thread, so it only posts a message, and mHandler
			// changes the view.
			timer = new Timer();  
			TimerTask tt = new TimerTask() {  
			      @Override  
			      public void run() {  
			           mHandler.sendEmptyMessage(0);  
			      }  
			 };  
			 // Starts at once and repeats every 500 ms until onDestroy.
			 timer.schedule(tt, 0, 500);
		 }
	
		@Override
		protected void onDestroy() {
			if (timer != null) {
				// Stopping the timer and clearing queued messages keeps the handler from touching
				// views after destroy.
				timer.cancel();
			}
			mHandler.removeMessages(0);
			super.onDestroy();
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back finishes through AppManager and returns false instead of passing the key to
				// the default handling.
				AppManager.getAppManager().finishActivity(this);
				return false;
			}
			return super.onKeyDown(keyCode, event);
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back_page:
				AppManager.getAppManager().finishActivity(this);
				break;
	        case R.id.txt_back_page:
				AppManager.getAppManager().finishActivity(this);
	        	break;
			default:
				break;
			}
			
		}
		
}
