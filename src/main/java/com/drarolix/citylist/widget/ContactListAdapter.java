/*
 * Base adapter for pinyin-indexed lists. The constructor sorts the items and builds a
 * ContactsSectionIndexer over that order. getView shows a section header on the first row of each
 * section and delegates the row body to populateDataForRow. The SectionIndexer methods forward to
 * the indexer for fast scrolling.
 */
package com.drarolix.citylist.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarolix.ui.R;

import java.util.Collections;
import java.util.List;

/**
 * 按首字母分组的列表适配器:行按索引文字排序,每组第一行在 sectionTextView 显示字母,
 * 其余内容由子类的 populateDataForRow 填写
 */
public abstract class ContactListAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {
	private int resource;
	private ContactsSectionIndexer indexer;

	public ContactListAdapter(Context _context, int _resource, List<ContactItemInterface> _items) {
		super(_context, _resource, _items);
		resource = _resource;
		// Sorts the caller's list object in place with ContactItemComparator, so a caller that
		// keeps the list sees the same order as the rows.
		Collections.sort(_items, new ContactItemComparator());
		// Built after sorting, so its section positions match row positions.
		indexer = new ContactsSectionIndexer(_items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		ContactItemInterface item = getItem(position);
		TextView sectionView = (TextView) view.findViewById(R.id.sectionTextView);
		// Layouts without sectionTextView simply show no headers.
		if (sectionView != null) {
			if (indexer.isFirstItemInSection(position)) {
				sectionView.setText(indexer.getSectionTitle(item.getItemForIndex()));
				sectionView.setVisibility(View.VISIBLE);
			} else {
				// Hidden explicitly because a recycled view may still show a header from its
				// previous row.
				sectionView.setVisibility(View.GONE);
			}
		}
		populateDataForRow(view, item, position);
		return view;
	}

	public abstract void populateDataForRow(View parentView, ContactItemInterface item, int position);

	@Override
	public Object[] getSections() {
		return indexer.getSections();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return indexer.getPositionForSection(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return indexer.getSectionForPosition(position);
	}
}
