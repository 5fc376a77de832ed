package com.drarolix.ui.game;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.adapter.MyPagerAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.Basketball_GuessingCompetition;
import com.drarolix.ui.CaptureActivity;
import com.drarolix.ui.DoubleC_Ball;
import com.drarolix.ui.Exchage_Center;
import com.drarolix.ui.LOL_GuessingCompetition;
import com.drarolix.ui.LOL_game_record;
import com.drarolix.ui.LotterywheelActivity;
import com.drarolix.ui.News_Info_Activity;
import com.drarolix.ui.R;
import com.drarolix.ui.Registration_Activity;
import com.drarolix.ui.SoccerBall_GuessingCompetition;
import com.drarolix.ui.Stone_Ranking_List;
import com.drarolix.ui.Topup_recharge_Activity;
import com.drarolix.ui.Web_Browse;
import com.drarolix.ui.base.AppActivity;
import com.drarolix.ui.module.main.Dispatch_app_comand;
import com.drarolix.ui.module.main.Main_module;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.ImageCachHander;
import com.drarolix.view.LoopViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 首页: 广告轮播、我的龙石、各功能入口和网吧九宫格
 */
public class Game_News_Activity extends AppActivity implements View.OnClickListener, ImageCachHander.IGetImageList {
	// H5游戏地址
	private static final String H5_URL = "http://gc.hgame.com/home/game/appid/YOUR_APP_ID/gameid/100220/sr/2";
	private LoopViewPager mviewPager;
	private MyPagerAdapter madapter;
	private ImageCachHander imageCach;
	// 广告的链接, 下标与图片的 tag(1..n) 对应
	private ArrayList<String> murls = new ArrayList<String>();
	private TextView tv_number;
	private Dispatch_app_comand mdispatch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_news);
		findview();
		// 首页不会收到启动时的 tabChange, 这里先加载
		ApiClientInBackgroud.RequestCommand("getSysPopularizeList", "", getSysPopularizeList, this, "");
		ExcuteCommand_stone();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (madapter != null) {
			madapter.Stop();
		}
		super.onDestroy();
	}

	@Override
	public void tabChange(String value) {
		// 切换标签时刷新龙石数
		ExcuteCommand_stone();
	}

	private void findview() {
		mviewPager = (LoopViewPager) findViewById(R.id.home_banner1);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_number.setText(CommonValue.GetDatasByKey("istone"));
		int[] ids = { R.id.scan_search, R.id.image_arrow, R.id.txt_arrow, R.id.column1, R.id.column2, R.id.column3,
				R.id.column4, R.id.column5, R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4, R.id.rl5, R.id.rl6, R.id.rl7,
				R.id.rl8, R.id.rl9 };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		GridView gridView = (GridView) findViewById(R.id.middle_content);
		mdispatch = new Dispatch_app_comand(gridView, this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mdispatch.dispatchmaincommand(position);
			}
		});
	}

	// 我的龙石
	private void ExcuteCommand_stone() {
		ApiClientInBackgroud.RequestCommand("getMyStoneNum", "", getMyStoneNum, this, "");
	}

	private ApiClient.ClientCallback getMyStoneNum = new ApiClient.ClientCallback() {
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				CommonValue.updateViewToData(Game_News_Activity.this, ResultBo);
				tv_number.setText(ResultBo.GetKeyDatasmap("istone"));
			}
		}

		@Override
		public void onFailure(String message) {
		}

		@Override
		public void onError(Exception e) {
		}

		@Override
		public String getCommand() {
			return "getMyStoneNum";
		}
	};

	// 广告列表
	private ApiClient.ClientCallback getSysPopularizeList = new ApiClient.ClientCallback() {
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			try {
				if (ResultBo.IsSuceess()) {
					JSONArray m = ResultBo.getJSONArray("datas");
					if (m != null) {
						imageCach = new ImageCachHander(Game_News_Activity.this, Game_News_Activity.this, m);
						imageCach.Start();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(String message) {
		}

		@Override
		public void onError(Exception e) {
		}

		@Override
		public String getCommand() {
			return "getSysPopularizeList";
		}
	};

	/**
	 * 图片加载完成: 图片的 tag 由链接换成序号 1..n, MyPagerAdapter 按序号回调 ExcuteCommandOne..Four
	 */
	@Override
	public void OnLoadCompelete(ArrayList<ImageView> imageList) {
		murls.clear();
		for (int i = 0; i < imageList.size(); i++) {
			ImageView image = imageList.get(i);
			murls.add(String.valueOf(image.getTag()));
			image.setTag(Integer.valueOf(i + 1));
		}
		madapter = new MyPagerAdapter(mviewPager, imageList, this);
		mviewPager.setAdapter(madapter);
		madapter.Start(5000);
	}

	// 打开第 index 张广告的链接
	private void OpenAdv(int index) {
		if (index < murls.size()) {
			Web_Browse.OpenUrl(murls.get(index), "活动详情", this);
		}
	}

	public void ExcuteCommandOne() {
		OpenAdv(0);
	}

	public void ExcuteCommandTwo() {
		OpenAdv(1);
	}

	public void ExcuteCommandThree() {
		OpenAdv(2);
	}

	public void ExcuteCommandFour() {
		OpenAdv(3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_search:
			CaptureActivity.NewInstance(this);
			break;
		case R.id.image_arrow:
		case R.id.txt_arrow:
			Game_Pk_My_Activity.NewInstance(this);
			break;
		case R.id.column1:
			News_Info_Activity.NewInstance(this);
			break;
		case R.id.column2:
			Main_module.NewInstance(this);
			break;
		case R.id.column3:
			Registration_Activity.NewInstance(this);
			break;
		case R.id.column4:
			Web_Activity.NewInstance(this, H5_URL, "H5游戏");
			break;
		case R.id.column5:
			Topup_recharge_Activity.NewInstance(this, "Stone_Type", "", "", "");
			break;
		case R.id.rl1:
			SoccerBall_GuessingCompetition.NewInstance(this);
			break;
		case R.id.rl2:
			Basketball_GuessingCompetition.NewInstance(this);
			break;
		case R.id.rl3:
			LOL_GuessingCompetition.NewInstance(this);
			break;
		case R.id.rl4:
			DoubleC_Ball.NewInstance(this);
			break;
		case R.id.rl5:
			LotterywheelActivity.NewInstance(this, "");
			break;
		case R.id.rl6:
			Exchage_Center.NewInstance(this);
			break;
		case R.id.rl7:
			Stone_Ranking_List.NewInstance(this);
			break;
		case R.id.rl8:
			LoL_Hide_Search_Activity.NewInstance(this);
			break;
		case R.id.rl9:
			LOL_game_record.NewInstance(this, "");
			break;
		default:
			break;
		}
	}
}
