/*
 * Combo box built from an AutoCompleteTextView, an arrow image and a drop-down PopupWindow, with
 * its entries stored in shared data as JSON under the layout id. BindMenu finds the layout and
 * calls initWedget, which loads the stored list through initDatas and rebuilds both the completion
 * adapter and the popup. putdata appends an entry, saves the list and reloads it, and MyHandler
 * applies selections and deletions sent as messages. All of these share the datas list, which
 * initDatas may replace with a freshly parsed one.
 */
package com.drarolix.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.drarolix.ui.R;
import com.drarolix.util.utils;

import java.util.ArrayList;

public class SpinnerEditView implements OnCheckedChangeListener {
	private AutoCompleteTextView actv;
	private ImageView imageView;
	private RelativeLayout parent, mRelativeLayout;
	private int mid = 0;
	private PopupWindow selectPopupWindow = null;
	private int pwidth;
	private SpinnerEditAdapter optionAdapter = null;
	private ArrayList<String> datas = new ArrayList<String>();
	private ListView listView = null;
	private Activity mac;
	private Handler handler;

	/**
	 * mid must be set before initWedget runs, because initDatas uses it as the storage key.
	 */
	private void findview(Activity ac, int id) {
		mid = id;
		mac = ac;
		mRelativeLayout = (RelativeLayout) ac.findViewById(id);
		initWedget();
	}

	public void setCaption(String value) {
		actv.setText(value);
	}

	public String getCaption() {
		return actv.getText().toString();
	}

	public void setHint(String value) {
		actv.setHint(value);
	}

	public void initWedget() {
		handler = new MyHandler();
		parent = (RelativeLayout) mRelativeLayout.findViewById(R.id.parent);
		actv = (AutoCompleteTextView) mRelativeLayout
				.findViewById(R.id.edittext);
		// Suggestions appear after a single typed character.
		actv.setThreshold(1);
		imageView = (ImageView) mRelativeLayout.findViewById(R.id.imgview);
		// The initial popup width is taken from the parent's width at bind time; it is refreshed when shown.
		int width = parent.getWidth();
		pwidth = width;
		initDatas();
		imageView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindowShowing();
			}
		});
	}

	public void dismiss() {
		selectPopupWindow.dismiss();
	}

	private void setAdapter() {
		// Copies the current entries into a new array, so the completion adapter holds a snapshot
		// and later list changes need another call.
		String[] autoStr = new String[datas.size()];
		for (int i = 0; i < datas.size(); i++) {
			autoStr[i] = datas.get(i);
		}
		ArrayAdapter<String> adapter = null;
		try {
			adapter = new ArrayAdapter<String>(mac, R.layout.list_item, autoStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		actv.setAdapter(adapter);
	}

	private void initPopuWindow() {
		View loginwindow = mac.getLayoutInflater().inflate(R.layout.options,
				null);
		listView = (ListView) loginwindow.findViewById(R.id.list);
		optionAdapter = new SpinnerEditAdapter(mac.getApplicationContext(),
				handler, datas);
		listView.setAdapter(optionAdapter);
		// The popup takes focus, closes on outside touches and is 300 pixels tall; pwidth is only
		// its starting width.
		selectPopupWindow = new PopupWindow(loginwindow, pwidth,
				LayoutParams.WRAP_CONTENT, true);
		selectPopupWindow.setOutsideTouchable(true);
		Drawable dw = mac.getResources().getDrawable(R.drawable.shape_rectangle_bottom);
		selectPopupWindow.setBackgroundDrawable(dw);
		selectPopupWindow.setHeight(300);
	}

	public void popupWindowShowing() {
		selectPopupWindow.setWidth(parent.getWidth());
		selectPopupWindow.showAsDropDown(parent, 0, 0);
	}

	/**
	 * For example, with mid 2131 the list is read from key "2131", and a missing or empty value
	 * leaves datas empty. Each call builds a new adapter and a new popup.
	 */
	private void initDatas() {
		datas.clear();
		String key = String.valueOf(mid);
		String StrValue = utils.ReadShareData(mac, key);
		if (StrValue != null && !StrValue.equals("")) {
			datas = utils.parseArrayList(StrValue);
		}
		setAdapter();
		initPopuWindow();
	}

	public void putdata(String data) {
		// Null, empty and duplicate entries are ignored; otherwise the whole list is written back
		// as JSON and reloaded from storage.
		if (data != null && !data.equals("")&&!datas.contains(data))
		{
			datas.add(data);
			String key = String.valueOf(mid);
			String StrValue = utils.toJson(datas);
			utils.WriteShareData(key, StrValue, mac);
			initDatas();
		} 
	}

	public static SpinnerEditView BindMenu(Activity ac, int id) {
		SpinnerEditView top = new SpinnerEditView();
		top.findview(ac, id);
		return top;
	}

	/**
	 * Changes the storage key for later saves and loads; the current list is not reloaded.
	 */
	public void setId(int id) {
		mid = id;
	}

	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			int index;
			// Each message carries an index in its data bundle. what 1 copies that entry into the
			// text field and closes the popup; what 2 removes it from the in-memory list and
			// refreshes the drop-down, and storage changes only on the next putdata.
			switch (msg.what) {
			case 1:
				index = data.getInt("index");
				actv.setText(datas.get(index));
				dismiss();
				break;
			case 2:
				index = data.getInt("index");
				datas.remove(index);
				optionAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
	
	

}
