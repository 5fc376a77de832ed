/*
 * Runs a screen with two switchable lists, one for system messages and one for friends. Messages
 * come from the getUsersNewsList command and are stored in the local message_content table. The
 * largest stored id is then reported back as read through setUsersNewsRead, and the list is
 * rebuilt from that table. Friends come from myFriendList; the raw reply is cached as a cash_data
 * row, and the list is parsed from that cache. The message list supports swipe-to-delete, which
 * removes the row from both the view and the table.
 */
package com.drarolix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivedex.DelSlideListView;
import com.mivedex.ListViewonSingleTapUpListenner;
import com.mivedex.OnDeleteListioner;
import com.drarolix.adapter.Game_pk_Message_ItemAdapter;
import com.drarolix.adapter.MessageItemAdapter;
import com.drarolix.citylist.adapter.DataAdapter;
import com.drarolix.citylist.model.DataItem;
import com.drarolix.citylist.widget.ContactItemInterface;
import com.drarolix.citylist.widget.ContactListViewImpl;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.param.dao.Cash_dataDAO;
import com.drarolix.param.dao.Message_cotentDAO;
import com.drarolix.param.model.Cash_data;
import com.drarolix.param.model.Message_cotent;
import com.drarolix.ui.base.AppActivity;
import com.drarolix.ui.game.Friend_Serach_Activity;
import com.drarolix.ui.game.Game_Pk_Accept_Message_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息主界面
 *
 */
public class Message_content extends AppActivity implements
		ApiClient.ClientCallback, View.OnClickListener, OnDeleteListioner,
		ListViewonSingleTapUpListenner {
	private RelativeLayout message_btn;
	private RelativeLayout person_btn;
	private ImageView img_add;
	private ContactListViewImpl mlistview;
	private DelSlideListView listView_message;// 系统消息列表

	@Override
	public void tabChange(String tabID) {
		// Each tab change re-requests the message list; onSuccess then stores it and rebinds.
		Command_Excute();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_content_ac);
		findview();
		// dao must exist before the friend-list callback fires, since that callback writes through
		// it.
		dao = new Cash_dataDAO(this);
		data = new Cash_data();
		// The message list is first shown from whatever is already stored locally, before any
		// server reply arrives.
		bind();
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
    
	private Cash_dataDAO dao;
	private Cash_data data;
	/**
	 *
	 * 好友聊天人员
	 *
	 *
	 **/

	private ApiClient.ClientCallback callback = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			// The reply is cached under pagename Message_content with the fixed id 1 and the MD5
			// of the raw text. Deleting before adding keeps a single row for this page, which
			// binddata then reads.
			Cash_data data = new Cash_data();
			String vString = ResultBo.getOldString();
			String md5_params = utils.getMD5String(vString);
			data.setMd5(md5_params);
			data.setPagename("Message_content");
			data.setId(1);
			data.setContent(vString);
			dao.delete(data);
			dao.add(data);

			binddata();

		}

		@Override
		public void onFailure(String ErrorDescription) {

		}

		@Override
		public void onError(Exception ex) {
		}

		@Override
		public String getCommand() {
			return null;
		}
	};

	/**
	 * 好友列表
	 */
	private void Command_getNotes() {
		// The reply goes to the callback field rather than to this activity, so friend data is
		// handled there and not in onSuccess below.
		ApiClientInBackgroud.RequestCommand("myFriendList", "", callback, this,
				"");
	}

	/**
	 * 消息记录
	 */
	private void Command_Excute() {
		// The reply is handled by this activity's onSuccess.
		ApiClientInBackgroud.RequestCommand("getUsersNewsList", "", this, this,
				"");
	}

	private void findview() {
		message_btn = (RelativeLayout) findViewById(R.id.message_btn);
		person_btn = (RelativeLayout) findViewById(R.id.person_btn);
		img_add = (ImageView) findViewById(R.id.img_add);
		message_btn.setOnClickListener(this);
		person_btn.setOnClickListener(this);
		img_add.setOnClickListener(this);
		mlistview = (ContactListViewImpl) findViewById(R.id.app_listView);
		listView_message = (DelSlideListView) findViewById(R.id.listView_message);
	}

	private MessageItemAdapter salistItem;
	List<ContactItemInterface> contactList = new ArrayList<ContactItemInterface>();

	private void binddata() {
		// 指令返回结果
		 List<Cash_data> list = dao
				.Cash_dataQuery("select * from cash_data where pagename='Message_content' order by id desc");
		// With no cached reply yet, the friend list keeps its current contents.
		if(list.size()<1){
			return;
		}
		  
				Cash_data data = list.get(0);
				String value = data.getContent();
				JSONArray json;
				try {
					// The cached text must be an object holding a datas array; otherwise binddata
					// returns without touching the list.
					json = new JSONObject(value).getJSONArray("datas");
				} catch (JSONException e1) {
					return;
				}

				int length = json.length();
				// Clearing first means each call shows only the latest cached reply, instead of
				// appending to earlier ones.
				contactList.clear();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject;
					try {
						jsonObject = json.getJSONObject(i);// 得到每个对象
						// Each entry becomes a DataItem built with the field names nick and uid;
						// an entry that is not an object is skipped with a stack trace.
						contactList.add(new DataItem(jsonObject, "nick", "uid"));
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				try {
					DataAdapter adapter = new DataAdapter(this, R.layout.game_pk_friend_item,
							contactList);
					mlistview.setFastScrollEnabled(true);
					mlistview.setAdapter(adapter);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						if (v instanceof Button) {
							((TextView) v).setText("test");
						}
					}
				});

			
		

	}

	private JSONObject JSONObject(String content) {

		return null;
	}

	/**
	 * (绑定数据)
	 */
	public void bind() {
		// Rows come newest first by id. A fresh adapter is built on each call, so the list is
		// replaced rather than updated.
		try {

			// 获取系统消息实体类列表
			Message_cotentDAO dao = Message_cotentDAO
					.getMessage_cotentDAO(this);
			Game_pk_Message_ItemAdapter message_cotentAdapter = new Game_pk_Message_ItemAdapter(
					this, dao
					.Message_cotentQueryJson("select * from message_content order by id desc"));
			message_cotentAdapter.setOnPinlun_ItemAdapter(new Game_pk_Message_ItemAdapter.OnPinlun_ItemAdapter() {

				@Override
				public void OnJsonClick(JSONObject itemObj) {
					try {
						
						// Tapping an item opens Game_Pk_Accept_Message_Activity with that item's
						// JSON text.
						Game_Pk_Accept_Message_Activity.NewInstanceRequst(
								Message_content.this, itemObj.toString());
					
					} catch (Exception e) {
						e.printStackTrace();
					}
			
				}
			});
			listView_message.setAdapter(message_cotentAdapter);
			// This activity receives both the delete and the single-tap events from the list.
			listView_message.setDeleteListioner(this);
			listView_message.setSingleTapUpListenner(this);

			/* 移动事件的监听 */
			message_cotentAdapter.setMlistView(listView_message);
			message_cotentAdapter.setmOnDeleteListioner(this);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {

		// Only a successful reply is stored. An empty datas array leaves the table, the read
		// marker and the list unchanged.
		if (ResultBo.IsSuceess()) {
			Message_cotentDAO dao = Message_cotentDAO
					.getMessage_cotentDAO(this);
			try {
				JSONArray jsonArray = ResultBo.getJSONArray("datas");
				if (jsonArray.length() > 0) {
					dao.AddJson(jsonArray);
					// The query yields one row whose id is the largest in message_content; for
					// example, with stored ids 3, 7 and 12 it returns 12, which NotifyServer sends
					// as Mid "12".
					List<Message_cotent> list = dao
							.Message_cotentQuery("select max(id) as id,'' as content from message_content");
					if (list.size() > 0) {
						int id = list.get(0).getId();
						NotifyServer(id);
						bind();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onFailure(String ErrorDescription) {

	}

	@Override
	public void onError(Exception ex) {

	}

	@Override
	public String getCommand() {
		// Names the command this callback serves, the same one sent in Command_Excute.
		return "getUsersNewsList";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_add:
			Friend_Serach_Activity.NewInstance(this);
			break;

		case R.id.message_btn:
			Command_Excute();
			try {
				// Any exception from clearing the other list is caught, so the visibility and
				// background switch below still run.
				mlistview.removeAllViews();
			} catch (Exception e) {
				e.printStackTrace();
			}

			mlistview.setVisibility(View.GONE);
			listView_message.setVisibility(View.VISIBLE);
			message_btn
					.setBackgroundResource(R.drawable.shape_rectangle_radiustwo_left_selected);
			person_btn
					.setBackgroundResource(R.drawable.shape_rectangle_radiustwo_right);
			break;
		case R.id.person_btn:
			Command_getNotes();
			try {
				listView_message.removeAllViews();
			} catch (Exception e) {
				e.printStackTrace();
			}

			listView_message.setVisibility(View.GONE);
			mlistview.setVisibility(View.VISIBLE);
			message_btn
					.setBackgroundResource(R.drawable.shape_rectangle_radiustwo_left);
			person_btn
					.setBackgroundResource(R.drawable.shape_rectangle_radiustwo_right_seleted);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK for request 110 re-requests the message list.
		if (requestCode == 110 && resultCode == RESULT_OK) {
			ApiClientInBackgroud.RequestCommand("getUsersNewsList", "", this,
					this, "");
		}
	}

	// 向服务器提交已读
	public class NotifysNewsRead implements ApiClient.ClientCallback {
		/**
		 * The message id as a decimal string, set by NotifyServer before Notify is called.
		 */
		private String id;

		public void Notify() {
			ApiClientInBackgroud.RequestCommand("setUsersNewsRead",
					CommandToJason(), this, Message_content.this, "");
		}

		private String CommandToJason() {
			// Builds the request body as a JSON object with a single Mid entry.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Mid", id);
			return utils.toJson(map);
		}

		@Override
		public void onSuccess(CommandResultBo ResultBo) {

			if (ResultBo.IsSuceess()) {
				ResultBo.getDatas();
			}

		}

		@Override
		public void onFailure(String ErrorDescription) {

		}

		@Override
		public void onError(Exception ex) {

		}

		@Override
		public String getCommand() {
			return "setUsersNewsRead";
		}

	}

	/**
	 * 已读通知服务器
	 *
	 * @param id
	 */
	public void NotifyServer(int id) {
		// A new callback object per call carries its own id, so overlapping notifications do not
		// share state.
		NotifysNewsRead nfyNewsRead = new NotifysNewsRead();
		nfyNewsRead.id = id + "";
		nfyNewsRead.Notify();
	}

	/**
	 * 删除消息
	 */

	@Override
	public boolean isCandelete(int position) {
		// Every row can be swiped for deletion.
		return true;
	}

	@Override
	public void onDelete(int ID) {
		// The row leaves the list view first, then the matching message_content row is deleted by
		// id alone.
		listView_message.deleteItem();
		Message_cotentDAO dao = Message_cotentDAO.getMessage_cotentDAO(this);
		Message_cotent message_cotent = new Message_cotent();
		message_cotent.setId(ID);
		dao.delete(message_cotent);

	}

	@Override
	public void onBack() {

	}

	@Override
	public void onSingleTapUp() {

	}

}
