/*
 * Fills each city row with the city name. Section headers come from the ContactListAdapter base.
 */
package com.drarolix.citylist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarolix.citylist.widget.ContactItemInterface;
import com.drarolix.citylist.widget.ContactListAdapter;
import com.drarolix.ui.R;

import java.util.List;

/**
 * 城市列表的行:显示城市名
 */
public class CityAdapter extends ContactListAdapter {

	public CityAdapter(Context _context, int _resource, List<ContactItemInterface> _items) {
		super(_context, _resource, _items);
	}

	@Override
	public void populateDataForRow(View parentView, ContactItemInterface item, int position) {
		// The name view is looked up inside infoRowContainer, so the row layout must nest cityName
		// there.
		View infoView = parentView.findViewById(R.id.infoRowContainer);
		TextView cityName = (TextView) infoView.findViewById(R.id.cityName);
		cityName.setText(item.getDisplayInfo());
	}
}
