/*
 * Binds a page's top bar to its activity. BindBackButton registers the activity with AppManager,
 * looks up the back arrow, back text and caption views, and makes this object their click
 * listener. Back clicks finish the activity through AppManager, and SetTitle shows the caption
 * with the given text.
 */
package com.drarolix.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.ui.R;
import com.drarolix.util.AppManager;

public class TopBarView implements OnClickListener {
	private ImageView mBtn_back_page;
	private Activity mActivity;
	private TextView mTxt_back_page,mPage_caption;

	private void findview(Activity ac) {
		mActivity = ac;
		AppManager.getAppManager().addActivity(mActivity);
		mBtn_back_page = (ImageView) ac.findViewById(R.id.btn_back_page);
		mTxt_back_page = (TextView) ac.findViewById(R.id.txt_back_page);
		mPage_caption= (TextView) ac.findViewById(R.id.page_caption);
		mBtn_back_page.setOnClickListener(this);
		mTxt_back_page.setOnClickListener(this);
	}

	/**
	 * The layout must contain both back views, since listeners are set on them at once; the
	 * caption is used only by SetTitle.
	 */
	public static TopBarView BindBackButton(Activity ac) {
		TopBarView top = new TopBarView();
		top.findview(ac);
		return top;
	}
	public void SetTitle(String caption)
	{
		mPage_caption.setVisibility(View.VISIBLE);
		mPage_caption.setText(caption);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back text and the back arrow both finish the bound activity.
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(mActivity);
			break;
		case R.id.btn_back_page:
			AppManager.getAppManager().finishActivity(mActivity);
			break;
		default:
			break;
		}

	}
}
