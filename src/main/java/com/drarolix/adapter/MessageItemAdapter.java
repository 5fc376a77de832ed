/*
 * Shows message items, each row with a title, an insert time, an icon that is visible only when
 * the item's state is "0", and a delete control. The caller changes the backing list through
 * removeList and updateList and handles deletes through the registered OnDeleteListioner, which
 * gets the row position. None of these methods calls notifyDataSetChanged, so the list view does
 * not redraw until the caller asks it to.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivedex.OnDeleteListioner;
import com.drarolix.param.model.Messageitem;
import com.drarolix.ui.R;

import java.util.List;

public class MessageItemAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list itself is stored, so changes made through this adapter and by the caller
	 * act on the same items.
	 */
	private List<Messageitem> mlist = null;
	private OnDeleteListioner mOnDeleteListioner;
	/**
	 * Only stored and returned here; getView does not read it.
	 */
	private boolean delete = false;

	public MessageItemAdapter(Context pContext, List<Messageitem> mList) {
		mContext = pContext;
		this.mlist = mList;
	}

	/**
	 * The argument is a list index, as in getListId and updateList, not the item id that getListId
	 * returns.
	 */
	public void removeList(int id)
	{
		mlist.remove(id);
	}

	public int getListId(int id)
	{
		Messageitem iM=mlist.get(id);
		return iM.getId();
	}

	public void updateList(int id,String istate)
	{
		mlist.get(id).setIstate(istate);
	}

	public void setDelete(boolean flag) {
		delete = flag;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setOnDeleteListioner(OnDeleteListioner pOnDeleteListioner) {
		this.mOnDeleteListioner = pOnDeleteListioner;
	}

	public int getCount() {
		return mlist.size();
	}

	public Object getItem(int position) {
		return mlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int pos, View pConvertView, ViewGroup pParent) {
		final Messageitem iteMessageitem = mlist.get(pos);
		ViewHolder viewHolder;
		if (pConvertView == null) {
			pConvertView = LayoutInflater.from(mContext).inflate(
					R.layout.message_items, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) pConvertView
					.findViewById(R.id.item_text);
			viewHolder.item_ico = (TextView) pConvertView
					.findViewById(R.id.item_ico);
			viewHolder.delete_action = (TextView) pConvertView
					.findViewById(R.id.delete_action);
			viewHolder.txt_date_time = (TextView) pConvertView
					.findViewById(R.id.txt_date_time);

			// Created once per inflated row; it reads the position from the tag when clicked, so
			// it stays correct after recycling.
			View.OnClickListener mOnClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					if (mOnDeleteListioner != null && v != null) {
						// the row view is recycled, so the current position is kept in the tag
						mOnDeleteListioner.onDelete(((Integer) v.getTag()).intValue());
					}
				}
			};
			viewHolder.delete_action.setOnClickListener(mOnClickListener);
			 
			pConvertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) pConvertView.getTag();
		}
		// Both branches set visibility, so a recycled row does not keep the previous item's icon.
		if (iteMessageitem.getIstate().equals("0")) {
			viewHolder.item_ico.setVisibility(View.VISIBLE);
		} else {
			viewHolder.item_ico.setVisibility(View.GONE);
		}

		viewHolder.name.setText(iteMessageitem.getTitle());
		viewHolder.txt_date_time.setText(iteMessageitem.getInsertDt());
		viewHolder.delete_action.setTag(Integer.valueOf(pos));
		
		return pConvertView;
	}

	public static class ViewHolder {
		public TextView nodata_action;
		public TextView delete_action;
		public TextView name;
		public TextView txt_date_time;
		public TextView item_ico;
	}
}
