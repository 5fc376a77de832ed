/*
 * Lists the user's notification messages, stored locally through MessageitemDAO and topped up from
 * the server. onCreate shows what is already stored, and each onResume requests "getUsersNewsList"
 * in the background. onSuccess normalises the reply's keys, parses it and hands the list to
 * PutListData, which saves it, reports the highest id back with "setUsersNewsRead" and redisplays
 * every stored row ordered by id. Tapping a row marks it read and opens its details; swiping a row
 * deletes it from both the adapter and the store.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivedex.DelSlideListView;
import com.mivedex.ListViewonSingleTapUpListenner;
import com.mivedex.OnDeleteListioner;
import com.drarolix.adapter.MessageItemAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.param.dao.MessageitemDAO;
import com.drarolix.param.model.Messageitem;
import com.drarolix.ui.MessageDetailsActivity;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.utils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Game_Pk_Message_Record_Activity extends Activity implements
		View.OnClickListener, ApiClient.ClientCallback, OnDeleteListioner,
		ListViewonSingleTapUpListenner, DialogInterface.OnCancelListener {
	private DelSlideListView mlistview;
	private MessageItemAdapter salistItem;

	@Override
	protected void onResume() {
		// The fetch runs on every resume, so coming back from the details screen also pulls in new
		// messages.
		Command_getNotes();
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.game_pk_message_record);
		this.findview();
	}

	private void Command_getNotes() {
		ApiClientInBackgroud.RequestCommand("getUsersNewsList", "", this, this,
				"");
	}

	private void findview(){
		mlistview = (DelSlideListView) findViewById(R.id.app_listView);
		mlistview.setOnItemClickListener(new CellClickListener());
		PutListData(null);
		
	}
	
	/**
	 * With null it only redisplays the stored rows. Otherwise it saves the new items first and
	 * then reads the whole table back, so the adapter shows the stored history rather than just
	 * the reply. A non-null empty list still notifies the server, with id 0. Each call builds a
	 * new adapter and attaches the listeners again.
	 */
	private void PutListData(List<Messageitem> list) {
		MessageitemDAO MessageitemDao = new MessageitemDAO(this);
		if (list != null) {
			MessageitemDao.AddList(list);
			int id = getMaxId(list);
			NotifyServer(id);
			// Clearing empties the caller's list after it has been saved.
			list.clear();
		}
		List<Messageitem> ListItem = MessageitemDao
				.MessageitemQuery("select * from MessageItem order by id");
		// A null query result becomes an empty list, so an adapter is always set.
		if (ListItem == null)
			ListItem = new ArrayList<Messageitem>();
		salistItem = new MessageItemAdapter(this, ListItem);
		mlistview.setAdapter(salistItem);
		mlistview.setDeleteListioner(this);
		mlistview.setSingleTapUpListenner(this);
		salistItem.setOnDeleteListioner(this);
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Game_Pk_Message_Record_Activity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Highest id in the list, starting from 0: ids 3, 7, 5 give 7, and an empty list or only
	 * non-positive ids give 0.
	 */
	private int getMaxId(List<Messageitem> list) {
		int tempid = 0;
		for (Messageitem Messageitem : list) {
			if (tempid < Messageitem.getId()) {
				tempid = Messageitem.getId();
			}
		}
		return tempid;
	}

	/*
	 * 
	 * 通知服务器取得了消息id
	 */
	public void NotifyServer(int id) {
		NotifysNewsRead nfyNewsRead = new NotifysNewsRead();
		nfyNewsRead.id = String.valueOf(id);
		nfyNewsRead.Notify();
	};

	/**
	 * Sends its id under the key "Mid" as a background "setUsersNewsRead" request; the reply's
	 * data is read but not used.
	 */
	public class NotifysNewsRead implements ApiClient.ClientCallback {
		private String id;

		public void Notify() {
			ApiClientInBackgroud.RequestCommand("setUsersNewsRead",
					CommandToJason(), this, Game_Pk_Message_Record_Activity.this, "");
		}

		private String CommandToJason() {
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
		public void onFailure(String message) {

		}

		@Override
		public void onError(Exception e) {

		}

		@Override
		public String getCommand() {
			return "setUsersNewsRead";
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			String strValue = ResultBo.getDatas();
			if (strValue != null) {
				// Only the keys are lowercased before parsing, to match the model's fields; the
				// titles and contents keep their case.
				try {
					strValue = utils.transArray(new JSONArray(strValue)).toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			List<Messageitem> list = Messageitem.parselist(strValue);
			PutListData(list);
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
		return "getUsersNewsList";
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onClick(View v) {

	}

	
	class CellClickListener implements AdapterView.OnItemClickListener { // 关联展现内容

		@Override
		@SuppressWarnings("rawtypes")
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The row is marked read ("1") in the store and in the adapter before the details
			// open, so the list shows the change at once.
			Messageitem item = (Messageitem) mlistview.getAdapter().getItem(arg2);
			MessageitemDAO dao = new MessageitemDAO(Game_Pk_Message_Record_Activity.this);
			item.setIstate("1");
			dao.update(item);
			salistItem.updateList(arg2, "1");
			salistItem.notifyDataSetChanged();
			MessageDetailsActivity.NewInstance(Game_Pk_Message_Record_Activity.this, item);
		}
	}

	@Override
	public void onSingleTapUp() {

	}

	@Override
	public boolean isCandelete(int position) {
		return true;
	}

	@Override
	public void onDelete(int ID) {
		try {
			// The stored id is taken before removeList drops the row at that position, and only
			// then is the matching database row deleted. Any exception is printed and the
			// remaining steps are skipped.
			int id = salistItem.getListId(ID);
			salistItem.removeList(ID);
			mlistview.deleteItem();
			salistItem.notifyDataSetChanged();
			MessageitemDAO dao = new MessageitemDAO(Game_Pk_Message_Record_Activity.this);
			dao.delete(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBack() {
		
	}
}
