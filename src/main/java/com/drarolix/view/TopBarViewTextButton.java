/*
 * Top bar binding with back views and a caption, plus a right-hand text caption. BindBackButton
 * registers the activity with AppManager and wires the back arrow, back text and right caption to
 * this listener. Back clicks finish the activity, while right caption clicks go to the listener
 * given through SetOnClickListener.
 */
package com.drarolix.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.ui.R;
import com.drarolix.util.AppManager;

public class TopBarViewTextButton implements OnClickListener {
	private ImageView mBtn_back_page;
	private Activity mActivity;
	private TextView mTxt_back_page,mPage_caption,mRight_page_caption;
	/**
	 * Receives right caption clicks; until SetOnClickListener is called it is null and those
	 * clicks are ignored.
	 */
	private OnClickListener mOnClickListener;

	private void findview(Activity ac) {
		mActivity = ac;
		AppManager.getAppManager().addActivity(mActivity);
		mBtn_back_page = (ImageView) ac.findViewById(R.id.btn_back_page);
		mTxt_back_page = (TextView) ac.findViewById(R.id.txt_back_page);
		mPage_caption= (TextView) ac.findViewById(R.id.page_caption);
		mRight_page_caption= (TextView) ac.findViewById(R.id.right_page_caption);
		mBtn_back_page.setOnClickListener(this);
		mTxt_back_page.setOnClickListener(this);
		mRight_page_caption.setOnClickListener(this);
	}

	public static TopBarViewTextButton BindBackButton(Activity ac) {
		TopBarViewTextButton top = new TopBarViewTextButton();
		top.findview(ac);
		return top;
	}
	public void SetTitle(String caption)
	{
		mPage_caption.setVisibility(View.VISIBLE);
		mPage_caption.setText(caption);
	}
	/**
	 * The right caption is wired for clicks at bind time but becomes visible only once this is
	 * called.
	 */
	public void SetRightTitle(String caption)
	{
		mRight_page_caption.setVisibility(View.VISIBLE);
		mRight_page_caption.setText(caption);
	}
	public void SetOnClickListener(OnClickListener l)
	{
		mOnClickListener=l;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(mActivity);
			break;
		case R.id.btn_back_page:
			AppManager.getAppManager().finishActivity(mActivity);
			break;
		case R.id.right_page_caption:
			if (mOnClickListener!=null)mOnClickListener.onClick(v);
			break;

		default:
			break;
		}

	}
}
