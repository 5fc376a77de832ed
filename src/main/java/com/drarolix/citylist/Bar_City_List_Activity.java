/*
 * City picker that lists every city from CityData and filters it as the user types or taps search.
 * Each filter pass builds a new showList and a new CityAdapter. The adapter sorts showList in
 * place, so a list position maps straight to showList. Picking a city returns its name and code to
 * the caller through SelectCity.
 */
package com.drarolix.citylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.drarolix.citylist.adapter.CityAdapter;
import com.drarolix.citylist.data.CityData;
import com.drarolix.citylist.widget.ContactItemInterface;
import com.drarolix.citylist.widget.ContactListViewImpl;
import com.drarolix.ui.R;
import com.drarolix.util.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择(网吧/PK/报名):以请求码 113 启动, 选中后以 RESULT_OK 返回 "city"(城市名)与 "code"(城市编码)
 */
public class Bar_City_List_Activity extends Activity implements TextWatcher, View.OnClickListener {

	private ContactListViewImpl listview;
	private EditText input_search_query;
	private Button button_search;
	/**
	 * The full list, built once in findview.
	 */
	private List<ContactItemInterface> contactList;
	/**
	 * The currently shown subset. It is replaced on each filter pass and sorted in place by the
	 * adapter.
	 */
	private List<ContactItemInterface> showList;

	/**
	 * cityData 为 getBarArea 返回的 {code: name}; 城市数据已加载时为 ""
	 */
	public static void NewInstance(Activity context, String cityData) {
		Intent intent = new Intent(context, Bar_City_List_Activity.class);
		intent.putExtra("citydata", cityData);
		// The result arrives in the caller's onActivityResult with request code 113.
		context.startActivityForResult(intent, 113);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.citylist);
		findview();
	}

	private void findview() {
		listview = (ContactListViewImpl) findViewById(R.id.listview);
		input_search_query = (EditText) findViewById(R.id.input_search_query);
		button_search = (Button) findViewById(R.id.button_search);
		input_search_query.addTextChangedListener(this);
		button_search.setOnClickListener(this);
		contactList = CityData.getSampleContactList(this, getIntent().getStringExtra("citydata"));
		listview.setFastScrollEnabled(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// showList is read at click time, so the click uses the latest filtered, sorted
				// list.
				SelectCity(showList.get(position));
			}
		});
		// Starting with an empty key shows every city.
		BindList("");
	}

	// 按城市名或拼音首字母过滤
	private void BindList(String key) {
		// Uppercased so it matches the uppercased pinyin index. Example: "bei" becomes "BEI" and
		// matches items whose index starts with "BEI".
		key = key.trim().toUpperCase();
		showList = new ArrayList<ContactItemInterface>();
		for (ContactItemInterface item : contactList) {
			// An empty key keeps every item. Otherwise an item is kept if its name contains the
			// key or its index starts with it.
			if (key.length() == 0 || item.getDisplayInfo().contains(key)
					|| item.getItemForIndex().startsWith(key)) {
				showList.add(item);
			}
		}
		// A new adapter each time. Its constructor sorts showList and rebuilds the section index.
		listview.setAdapter(new CityAdapter(this, R.layout.city_item, showList));
	}

	/**
	 * 返回选中的城市
	 */
	protected void SelectCity(ContactItemInterface item) {
		Intent intent = new Intent();
		intent.putExtra("city", item.getDisplayInfo());
		intent.putExtra("code", item.getCityCode());
		setResult(RESULT_OK, intent);
		// The activity is closed through AppManager, so the result set just above is what the
		// caller receives.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_search) {
			BindList(input_search_query.getText().toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Filters on every edit, so the search button only repeats the current filter.
		BindList(s.toString());
	}
}
