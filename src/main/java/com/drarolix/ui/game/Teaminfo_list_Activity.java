/*
 * A popup menu for a team page that shows either a single exit row or a join row plus a summon
 * row, chosen by the membership flag given to the constructor. The constructor inflates the
 * layout, sizes the popup to its content, makes it focusable and then calls findview to wire the
 * rows and set their visibility. Every click first dismisses the popup and then acts on the row.
 * The join row opens the team-management screen with code 108. The summon row sends a
 * "summonteammates" command carrying the team id from the constructor's JSON. The exit row opens a
 * confirmation dialog with code 112.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.type.IOnItemClick;
import com.drarolix.ui.Confirm_Dialog_Result;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;

import org.json.JSONObject;

public class Teaminfo_list_Activity extends PopupWindow implements View.OnClickListener{

	//全局上下文变量
	private Activity mContext = null;
	//内容视图
	private View convertView;
	
	private TextView mid;
	//加入战队
	private RelativeLayout id_rl;
	//战队召集令
	private RelativeLayout called_rl;
	//退出战队
	private RelativeLayout exit_rl;
	private ListView mtypelist;
	
	/**
	 * Defaults to true, but the constructor always overwrites it before findview reads it.
	 */
	private boolean isMember = true;
	private IOnItemClick mIOnItemClick;
	private JSONObject mJson;
	
	public IOnItemClick getOnItemClick() {
		return mIOnItemClick;
	}

	public void setOnItemClick(IOnItemClick mIOnItemClick) {
		this.mIOnItemClick = mIOnItemClick;
	}
	
	/**
	 * The flag and JSON must be stored before findview runs, because findview decides which rows
	 * are visible; json may be null, in which case the summon row only closes the popup.
	 */
	public Teaminfo_list_Activity(Activity context, JSONObject json, boolean ismember) {
		super(context);
		// 加载布局文件
		mContext = context;
		isMember = ismember;
		mJson = json;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// 从Xml文件中获得View对象
		convertView = inflater.inflate(R.layout.teaminfo_list_ac, null);
		
		this.setContentView(convertView);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		findview();

	}

	private void findview() {
		try {
			//加入战队
			id_rl = (RelativeLayout) convertView.findViewById(R.id.id_rl);
			id_rl.setOnClickListener(this);
			//战队召集令
			called_rl = (RelativeLayout) convertView.findViewById(R.id.called_rl);
			called_rl.setOnClickListener(this);
			//退出战队
			exit_rl = (RelativeLayout) convertView.findViewById(R.id.exit_rl);
			exit_rl.setOnClickListener(this);
			
			// Members see only the exit row; non-members see join and summon, e.g. ismember false
			// leaves exit GONE and the other two VISIBLE.
			if(isMember)
			{
				exit_rl.setVisibility(View.VISIBLE);
				id_rl.setVisibility(View.GONE);
				called_rl.setVisibility(View.GONE);
			}
			else
			{
				exit_rl.setVisibility(View.GONE);
				id_rl.setVisibility(View.VISIBLE);
				called_rl.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private JSONObject getViewValue() {
		JSONObject data = new JSONObject();
		try {
			String id_str = mid.getText().toString();
			data.put("id", id_str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	private void setViewValue(JSONObject json) {
		try {			
			if (!json.isNull("id"))
				mid.setText(json.getString("id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the summon request body {"teamid": ...}, copying teamid from the stored JSON as a
	 * string; if the key is missing the exception is logged and "{}" is returned.
	 */
	private String getJointeam()
	{
		JSONObject jsonObject = new JSONObject();
		try {
			
			jsonObject.put("teamid", mJson.getString("teamid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	@Override
	public void onClick(View v) {
		// Dismissing first means the popup is already gone when a new screen, request or dialog
		// starts.
		dismiss();
		switch (v.getId())
		{
		case R.id.id_rl:
		{
			ManageTeam_Activity.NewInstance(mContext, 108);
		}
			break;
		case R.id.called_rl:
		{
			// With no JSON the request is skipped entirely rather than sent with an empty body.
			if(mJson != null)
				ApiClient.RequestCommand("summonteammates", getJointeam(), CallBack, mContext,"已召唤队友!");
		}
			break;
		case R.id.exit_rl:
		{
			Confirm_Dialog_Result.NewInstance(mContext, "确认要退出战队吗?", 112);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Its getCommand returns the same command name that onClick passes to RequestCommand.
	 */
	ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {
		// 网络发送失败
		@Override
		public void onError(Exception e) {
		}

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
		}

		// 命令执行失败
		@Override
		public void onFailure(String message) {
		}

		// 命令名
		@Override
		public String getCommand() {
			return "summonteammates";
		}
	};
}
