/*
 * Drives the user-account list. Row 0 is a header with the name, level, stone count, avatar, sex
 * icon and a strip of game-role icons. The middle rows are game roles. The last row is a "no
 * roles" hint or an add-role button. The constructor wraps the role array between two ""
 * placeholders, so a length of 2 means there are no roles. The header holder is kept in mholder so
 * that changeData can refresh it in place. Taps on the header and footer widgets all go through
 * onClick, which opens activities or web pages or sends ApiClient requests whose callbacks pick
 * the next screen.
 */
package com.drarolix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.ui.Topup_recharge_Activity;
import com.drarolix.ui.User_account_edit_Activity;
import com.drarolix.ui.Web_Browse;
import com.drarolix.ui.game.Bindmemberid_Activity;
import com.drarolix.ui.game.Game_Pk_Pinlun_Activity;
import com.drarolix.ui.game.Game_Pk_Select_Server_Activity;
import com.drarolix.ui.game.Game_Pk_Times_Activity;
import com.drarolix.ui.game.Getisbindcer_Activity;
import com.drarolix.ui.game.My_Bar_Activity;
import com.drarolix.ui.game.Mycollection_Activity;
import com.drarolix.ui.game.Mycollection_m_Activity;
import com.drarolix.ui.game.None_fighter_register_Activity;
import com.drarolix.ui.game.Teaminfo_My_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User_account_listApapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * One holder class serves all three row kinds, and only the fields for the inflated kind are
	 * set. For example, mygames_item_nogame is non-null only for the hint footer, and getView
	 * relies on that.
	 */
	public class viewHolder {
		public TextView level_tv;// 等级
		public TextView AccountName_caption;// 名字
		public TextView tv_number;// 我的龙石
		// 头部
		public RelativeLayout usermoney;
		public RelativeLayout btn_ones;
		public RelativeLayout btn_twos;// 我的评论
		public RelativeLayout btn_threes;// 我的收藏

		public RelativeLayout userbill;// 账单
		public TextView text_details;// 龙石明细
		public LinearLayout id_gallery;

		public ImageView imgsex;

		public CircleImageView photo_picture;// 图片
		public LinearLayout my_team_line;// 我的战队
		public LinearLayout linelayout_ss;

		// 游戏角色数据
		public ImageView id_index_gallery_item_image;
		public TextView pick_name;
		public TextView tv_area;

		// 无游戏角色(提示)
		public LinearLayout mygames_item_nogame;
		// 无游戏角色(添加按钮)
		public LinearLayout add_gamerole;

	}

	private ManageImage mImages;
	JSONArray jsonArray;
	// 游戏角色信息
	private JSONArray gallery_jsonArray;
	Activity context;
	/**
	 * Stone count, level and avatar URL start as 0 and empty until "datas" is parsed. ShowUserInfo
	 * reads these fields rather than the CommonValue keys.
	 */
	private int mystone = 0;
	private String mylevel = "";
	private String ilogourl = "";
	private viewHolder mholder;
	private JSONObject gallery_json;
	/**
	 * The unwrapped role array from the constructor. jsonArray holds the same role objects shifted
	 * by one, so role i sits at position i + 1.
	 */
	private JSONArray changeJsonArray;

	public User_account_listApapter(Activity context, JSONArray jsonArray,
			JSONObject gallery_json) {
		super();
		this.context = context;
		changeJsonArray = jsonArray;
		try {
			// Without "datas", jsonArray and mImages stay null. getCount then reports 1, so the
			// list shows only the header.
			if (gallery_json.has("datas")) {
				this.gallery_json = gallery_json;
				gallery_jsonArray = gallery_json.getJSONObject("datas")
						.getJSONArray("gamesinfo");
				mystone = gallery_json.getJSONObject("datas").getInt("istone");
				mylevel = gallery_json.getJSONObject("datas").getString(
						"level");
				ilogourl = gallery_json.getJSONObject("datas").getString(
						"ilogo");

				// 首尾各占一行：头部和添加按钮
				this.jsonArray = new JSONArray();
				this.jsonArray.put("");
				for (int i = 0; i < changeJsonArray.length(); i++) {
					try {
						this.jsonArray.put(changeJsonArray.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				this.jsonArray.put("");
				mImages = new ManageImage(context);
			} else {
				gallery_jsonArray = new JSONArray();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Replaces the rows wholesale. The caller must pass the same shape, a placeholder first and
	 * last, because view types are worked out from positions.
	 */
	public void NotifyData(JSONArray arr) {
		jsonArray = arr;
		this.notifyDataSetChanged();
	}
	public JSONArray getJSONArray(){
		return jsonArray;
	}
	
	public JSONArray getOldJSONArray(){
		return changeJsonArray;
	}

	public void AddNotifyData(JSONArray arr) {
		this.jsonArray = arr;
		this.notifyDataSetChanged();
	}

	/**
	 * Works only after the header view exists (mholder set). Before that, the new data is ignored.
	 * Only the header is updated: the role rows in jsonArray and the stored gallery_json stay as
	 * they were.
	 */
	public void changeData(JSONObject gallery_json) {
		try {
			if (mholder != null) {
				mystone = gallery_json.getJSONObject("datas").getInt("istone");
				mylevel = gallery_json.getJSONObject("datas").getString(
						"level");
				ilogourl = gallery_json.getJSONObject("datas").getString(
						"ilogo");
				ShowUserInfo(mholder);

				// 替换角色
				gallery_jsonArray = gallery_json.getJSONObject("datas")
						.getJSONArray("gamesinfo");
				BindData(gallery_jsonArray, mholder);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		if (jsonArray != null) {
			return jsonArray.length();
		}
		// A null jsonArray means the constructor found no "datas", so only the header row is
		// counted.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		if (jsonArray != null) {
			try {
				return jsonArray.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int position_types = 2;
		if (position == 0) {
			position_types = 0;
		} else {
			// With no roles, position 1 is the footer. Otherwise positions 1 to length-2 are roles
			// and the last position is the footer.
			if (jsonArray.length() == 2) {
				position_types = 2;
			} else {
				if (position > 0 && position < jsonArray.length() - 1) {
					position_types = 1;
				} else {
					position_types = 2;
				}
			}
		}
		return position_types;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		// The != works as an exclusive-or. A recycled footer is dropped when its layout is the
		// hint but roles now exist, or the reverse. Example: the hint was built when the length
		// was 2, then NotifyData grows it to 4, so the view is inflated again as the add button.
		if (convertView != null && getItemViewType(position) == 2
				&& (((viewHolder) convertView.getTag()).mygames_item_nogame != null) != (jsonArray.length() == 2)) {
			convertView = null;
		}
		if (convertView == null) {
			switch (getItemViewType(position)) {
			case 0:
				holder = new viewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.user_account_list_head_layout, null);
				// 头部
				holder.AccountName_caption = (TextView) convertView
						.findViewById(R.id.mAccountName_caption);
				holder.level_tv = (TextView) convertView
						.findViewById(R.id.mlevel_tv);
				holder.tv_number = (TextView) convertView
						.findViewById(R.id.mtv_number);
				holder.text_details = (TextView) convertView
						.findViewById(R.id.mtext_details);
				holder.id_gallery = (LinearLayout) convertView
						.findViewById(R.id.mid_gallery);
				holder.btn_threes = (RelativeLayout) convertView
						.findViewById(R.id.mbtn_threes);
				holder.my_team_line = (LinearLayout) convertView
						.findViewById(R.id.mmy_team_line);
				holder.linelayout_ss = (LinearLayout) convertView
						.findViewById(R.id.mlinelayout_ss);
				holder.btn_twos = (RelativeLayout) convertView
						.findViewById(R.id.mbtn_twos);
				holder.usermoney = (RelativeLayout) convertView
						.findViewById(R.id.musermoney);
				holder.btn_ones = (RelativeLayout) convertView
						.findViewById(R.id.mbtn_ones);
				holder.userbill = (RelativeLayout) convertView
						.findViewById(R.id.muserbill);
				holder.imgsex = (ImageView) convertView
						.findViewById(R.id.mimgsex);
				holder.photo_picture = (CircleImageView) convertView
						.findViewById(R.id.mphoto_picture);
				holder.photo_picture.setOnClickListener(this);
				holder.btn_ones.setOnClickListener(this);
				holder.my_team_line.setOnClickListener(this);
				holder.usermoney.setOnClickListener(this);
				holder.btn_twos.setOnClickListener(this);
				holder.linelayout_ss.setOnClickListener(this);
				holder.btn_threes.setOnClickListener(this);
				holder.level_tv.setOnClickListener(this);
				holder.tv_number.setOnClickListener(this);
				holder.text_details.setOnClickListener(this);
				holder.userbill.setOnClickListener(this);
				// The header is the only row without a setTag. mholder is how later refreshes
				// reach its widgets.
				mholder = holder;
				if (gallery_json != null) {
					setDatatype0(holder, position);
				}
				break;
			case 1:
				holder = new viewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.game_pk_mygames_item, null);
				// 游戏角色数据
				holder.id_index_gallery_item_image = (ImageView) convertView
						.findViewById(R.id.id_index_gallery_item_image);
				holder.pick_name = (TextView) convertView
						.findViewById(R.id.pick_name);
				holder.tv_area = (TextView) convertView
						.findViewById(R.id.tv_area);
				convertView.setTag(holder);
				break;
			case 2:
				holder = new viewHolder();
				// A recycled type-2 view whose layout no longer matches the role count is
				// rebuilt here.
				if (jsonArray.length() == 2) {
					// 无游戏角色(提示)
					convertView = LayoutInflater.from(context).inflate(
							R.layout.game_pk_mygames_item_nogame, null);
					holder.mygames_item_nogame = (LinearLayout) convertView
							.findViewById(R.id.mygames_item_nogame);
					holder.mygames_item_nogame.setOnClickListener(this);
				} else {
					// 无游戏角色(添加按钮)
					convertView = LayoutInflater.from(context).inflate(
							R.layout.add_game_role_layout, null);
					holder.add_gamerole = (LinearLayout) convertView
							.findViewById(R.id.add_gamerole);
					holder.add_gamerole.setOnClickListener(this);
				}
				convertView.setTag(holder);
				break;

			}
		}
		// Reached for recycled views, whose holder comes from the tag. The header has no tag, but
		// type 0 needs no rebind below.
		if (holder == null) {
			holder = (viewHolder) convertView.getTag();
		}
		switch (getItemViewType(position)) {
		case 1:
			setDatatype1(holder, position);
			break;
		case 2:
			break;
		default:
			break;
		}
		return convertView;
	}

	// 头部
	private void setDatatype0(viewHolder holder, int position) {
		ShowUserInfo(holder);
		BindData(gallery_jsonArray, holder);

	}

	// 游戏角色
	private void setDatatype1(viewHolder holder, int position) {
		try {
			// The position indexes jsonArray, which includes the leading placeholder, so this
			// reads the role object itself. A missing key throws and leaves the rest of the row
			// unset.
			mImages.download(jsonArray.getJSONObject(position).getString(
					"igamelogo"), holder.id_index_gallery_item_image);
			holder.pick_name.setText(jsonArray.getJSONObject(position)
					.getString("rolename"));
			holder.tv_area.setText(jsonArray.getJSONObject(position).getString(
					"isrv"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both footer layouts lead to the same server-selection screen with request code 112.
		case R.id.add_gamerole:
			Game_Pk_Select_Server_Activity.NewInstance(context, 112);
			break;
		case R.id.mygames_item_nogame:
			Game_Pk_Select_Server_Activity.NewInstance(context, 112);
			break;
		case R.id.mphoto_picture:
			// 用户头像
			User_account_edit_Activity.NewInstance(context);
			break;
		case R.id.mlevel_tv:
			// The level and stone-count labels open help pages in Web_Browse with the given
			// titles.
			Web_Browse.OpenUrl(
					"http://app.example/index.php?m=frame&a=index&door=level",
					"龙石等级", context);
			break;
		case R.id.mtv_number:
			Web_Browse.OpenUrl(
					"http://app.example/index.php?m=frame&a=index&door=longshi",
					"怎么获取龙石", context);
			break;
		case R.id.mtext_details:
			// 龙石明细
			Topup_recharge_Activity.NewInstance(context, "Stone_Type", "", "", "");
			break;
		case R.id.mmy_team_line:
			// 我的战队
			ApiClient.RequestCommand("myteam", "", my_team_lineCallBack,
					context, "");
			break;
		case R.id.mlinelayout_ss:
			Mycollection_Activity.NewInstance(context, "2");
			break;
		case R.id.mbtn_threes:
			Mycollection_m_Activity.NewInstance(context);
			break;
		case R.id.mbtn_twos:
			Game_Pk_Pinlun_Activity.NewInstance(context);
			break;
		case R.id.musermoney:
			My_Bar_Activity.NewInstance(context);
			break;
		case R.id.muserbill:
			// 先判断是否绑定法人登录
			ApiClient.RequestCommand("GetIsBindCer", "", GetIsBindCer, context, "");
			break;

		case R.id.mbtn_ones:
			Game_Pk_Times_Activity.NewInstance(context);
			break;
		default:
			break;
		}
	}

	// 显示用户信息
	private void ShowUserInfo(viewHolder holder) {
		try {
			CommandResultBo bo = CommonValue.GetUserInfo(context);

			// （先)显示本地用户名
			String usename = bo.GetLocalUserName(context);

			String nick = CommonValue.GetDatasByKey("nick");
			// A cached nickname takes priority; an empty or missing nick falls back to the local
			// user name.
			if (nick != null && !nick.equals("")) {
				holder.AccountName_caption.setText(nick);
			} else {
				holder.AccountName_caption.setText(usename);
			}

			String ilogo = CommonValue.GetDatasByKey("ilogo");
			mImages.download(ilogourl, holder.photo_picture);

			String level = CommonValue.GetDatasByKey("level");
			holder.level_tv.setText(mylevel);

			String istone = CommonValue.GetDatasByKey("istone");
			// 其他显示
			holder.tv_number.setText(mystone + "龙石");

			// 显示性别
			holder.imgsex.setImageResource(utils.getSexId(CommonValue
					.GetDatasByKey("sex")));
		} catch (Exception ex) {
			// Any exception stops the header update where it occurred, so later widgets keep their
			// earlier values.
			ex.printStackTrace();
		}
	}

	// 绑定层次
	private void BindData(JSONArray jsonArray, viewHolder holder) {
		try {

			// An empty role list returns before removeAllViews, so icons already in the strip
			// stay.
			if (jsonArray.length() == 0) {
				return;
			}
			holder.id_gallery.removeAllViews();
			for (int i = 0; i < jsonArray.length(); i++) {
				String urls = jsonArray.getJSONObject(i).getString("igamelogo");
				// Inflating with the strip as parent but not attached gives the item the strip's
				// layout params. addView then attaches it once.
				View view = LayoutInflater.from(context).inflate(
						R.layout.activity_index_gallery_small_item,
						holder.id_gallery, false);
				ImageView img = (ImageView) view
						.findViewById(R.id.id_index_gallery_item_image);
				mImages.download(urls, img);
				holder.id_gallery.addView(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	ApiClient.ClientCallback my_team_lineCallBack = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {

			if (ResultBo.IsSuceess()) {
				try {
					JSONObject json = ResultBo.getDataJSONObject();
					int status = json.getInt("status");
					// Status 0 opens the user's own team; any other status opens the
					// team-registration screen. Failures and errors are ignored, so nothing opens.
					if (status == 0) {
						Teaminfo_My_Activity.NewInstance(context);
					} else {
						None_fighter_register_Activity.NewInstance(context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(String _error) {
		}

		@Override
		public void onError(Exception ex) {
		}

		@Override
		public String getCommand() {
			return null;
		}
	};
	ApiClient.ClientCallback GetIsBindCer = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				try {
					JSONObject json = ResultBo.getDataJSONObject();
					String cerid = json.getString("cerid");
					String datatype = json.getString("datatype");
					// A "datatype" of "2" passes the whole data object on to
					// Getisbindcer_Activity; any other value opens the binding screen. A missing
					// "cerid" or "datatype" throws, and no screen opens.
					if(datatype.equals("2")){
						Getisbindcer_Activity.NewInstance(context, json.toString());
					}else{
						Bindmemberid_Activity.NewInstance(context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(String _error) {
		}

		@Override
		public void onError(Exception ex) {
		}

		@Override
		public String getCommand() {
			return null;
		}
	};

}
