/*
 * Shows a prize-draw screen with three draw buttons, an optional picture and the user's prize
 * history. On creation the layout is bound and the "getMyPrizeList" request is sent through
 * ApiClient, with this activity as the callback. A successful reply starts an image load for any
 * "imgUrl", which reports back in OnLoadCompelete, and writes the parsed rows into the text area.
 * Each button starts a draw through Excute_extractPrize, and a result with request code 11 and
 * RESULT_OK fetches the list again.
 */
package com.drarolix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarolix.bo.Excute_extractPrize;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.base.BaseActivity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ImageCachHander_list;
import com.drarolix.util.utils;
import com.drarolix.view.TopBarView;

import java.util.HashMap;
import java.util.List;

/**
 * @category 抽奖
 */
public class Ticket_Bonus_Activity extends BaseActivity implements ApiClient.ClientCallback, View.OnClickListener,
		ImageCachHander_list.IGetImage {
	// 抽奖操作区
	private LinearLayout ticket_bonus_one, ticket_bonus_two, ticket_bonus_three;
	// 文字说明区
	private TextView txt_content;
	// 头部
	private TopBarView mTopBarView;
	// 图片描述
	private ImageView describle_image;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{

			// The layout must be set before findview looks up views. Any exception here is only
			// printed, so the screen can stay empty.
			this.setContentView(R.layout.ticket_bonus);
			findview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 抽奖页面返回成功后刷新中奖记录
		if (requestCode == 11
				&& resultCode == RESULT_OK) {
			// This is the same request as at startup, so onSuccess rebinds the image and the prize
			// list.
			ApiClient.RequestCommand(getCommand(), "", this, this, "");
		}
	}

	public static void NewInstance(Context context) {
		final Intent intent = new Intent(context, Ticket_Bonus_Activity.class);
		context.startActivity(intent);
	}

	/**
	 * @category findview,设置监听,页面初始化
	 */
	private void findview() {
		describle_image = (ImageView) findViewById(R.id.describle_image);
		mTopBarView = TopBarView.BindBackButton(this);
		mTopBarView.SetTitle("抽奖");

		ticket_bonus_one = (LinearLayout) findViewById(R.id.ticket_bonus_one);
		ticket_bonus_two = (LinearLayout) findViewById(R.id.ticket_bonus_two);
		ticket_bonus_three = (LinearLayout) findViewById(R.id.ticket_bonus_three);
		txt_content = (TextView) findViewById(R.id.txt_content);
		ticket_bonus_one.setOnClickListener(this);
		ticket_bonus_two.setOnClickListener(this);
		ticket_bonus_three.setOnClickListener(this);
		// 设置内容文字可以被选中
		txt_content.setTextIsSelectable(true);
		// Replies arrive in onSuccess. onFailure and onError are empty, so a failed load leaves
		// the text area unchanged.
		ApiClient.RequestCommand(getCommand(), "", this, this,
				"");
	}

	/**
	 * @category 绑定view数据
	 */
	private void BindData(List<HashMap<String, String>> listdata) {
		// A null or empty list returns early and keeps whatever text was shown before.
		if (listdata == null || listdata.size() < 1) {
			return;
		} else {
			String strValueString = "";
			// The rows are joined with "\r\n". For example, two rows give "date1 prize1\r\ndate2
			// prize2".
			for (HashMap<String, String> hashMap : listdata) {
				if (strValueString.equals(""))
					strValueString = hashMap.get("ExtractDate") + " "
							+ hashMap.get("prizeDetail");
				else
					strValueString += "\r\n" + hashMap.get("ExtractDate")
							+ " " + hashMap.get("prizeDetail");
			}
			txt_content.setText(strValueString);
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			String strUrlString = ResultBo.GetKeyDatamap("imgUrl");
			// An empty URL skips the image. Otherwise the loader is not kept, and its result comes
			// back through OnLoadCompelete.
			if (strUrlString.equals(""))
				;
			else {
				@SuppressWarnings("unused")
				ImageCachHander_list chander = new ImageCachHander_list(this,
						this, strUrlString);
			}
			List<HashMap<String, String>> listData = utils
					.parseList(ResultBo.getDatas());
			BindData(listData);
		}
	}

	@Override
	public void onFailure(String error) {

	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public String getCommand() {

		return "getMyPrizeList";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ticket_bonus_one:
			Excute_extractPrize.Excute(this, "1");
			break;
		case R.id.ticket_bonus_two:
			Excute_extractPrize.Excute(this, "2");
			break;
		case R.id.ticket_bonus_three:
			// The third button sends "4", not "3".
			Excute_extractPrize.Excute(this, "4");
			break;

		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void OnLoadCompelete(Drawable mDrawable) {
		if (mDrawable != null) {
			try {
				describle_image.setBackground(mDrawable);
				ViewGroup.LayoutParams layoutParams = describle_image
						.getLayoutParams();
				// The width is the screen width minus 20 px, and the height keeps the drawable's
				// aspect ratio. For example, a 1080 px screen and a 200×100 dp image give 1060 ×
				// 530. A zero intrinsic width makes the division throw; the exception is caught,
				// leaving only the background set.
				int mImgWidth = utils.dip2px(this,
						mDrawable.getIntrinsicWidth());
				int mImgHeight = utils.dip2px(this,
						mDrawable.getIntrinsicHeight());
				int phoneWith = CommonValue.displaysMetrics.widthPixels - 20;
				layoutParams.width = phoneWith;
				layoutParams.height = phoneWith * mImgHeight / mImgWidth;
				describle_image.setLayoutParams(layoutParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
