/*
 * ArrayAdapter whose closed view uses the given resource, while its dropdown rows use
 * lol_spinner_layout.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.drarolix.ui.R;

import java.util.List;

/**
 * 下拉框适配器, 下拉项使用 lol_spinner_layout 的文本
 */
public class Spinner_Adapter<T> extends ArrayAdapter<T> {

	public Spinner_Adapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
		setDropDownViewResource(R.layout.lol_spinner_layout);
	}
}
