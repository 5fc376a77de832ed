/*
 * Inflates rows from the given layout id and sets the text size of the row's android.R.id.text1
 * view to 15 before the ArrayAdapter superclass binds the item text.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * String here is the class's own type parameter, not java.lang.String, so any element type can be
 * passed.
 */
public class SingleChoiceAdapter<String> extends ArrayAdapter<String>
{
	LayoutInflater inflator;
	private int id;
	public SingleChoiceAdapter(Context context, int textViewResourceId,
			String[] objects) 
	{
		super(context, textViewResourceId, objects);
		inflator = LayoutInflater.from(context);
		this.id = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			convertView = inflator.inflate(this.id, parent, false);
		}
		
		// The layout given to the constructor must contain a TextView with id android.R.id.text1.
		TextView text = (TextView)convertView.findViewById(android.R.id.text1);
		text.setTextSize(15);
		// The superclass receives the already inflated view as convertView, so it writes the item
		// text into that same view.
		super.getView(position, convertView, parent);
		
		return convertView;
	}

}
