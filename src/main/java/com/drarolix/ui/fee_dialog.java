/*
 * Shows a fee rate and a reservation deposit passed in by NewInstance, and closes when close_tv is
 * tapped.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class fee_dialog extends Activity implements View.OnClickListener {

	private TextView close_tv;
	private TextView dingjing_tv;
	private TextView fee_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fee_dialog);
		findview();
	}

	private void findview() {
		fee_tv = (TextView) findViewById(R.id.fee_tv);
		dingjing_tv = (TextView) findViewById(R.id.dingjing_tv);
		close_tv = (TextView) findViewById(R.id.close_tv);
		close_tv.setOnClickListener(this);
		Intent intent = getIntent();
		// Both labels show the extras as given after fixed prefix text; a missing extra prints as
		// "null" through string concatenation.
		fee_tv.setText("费　　率:" + intent.getStringExtra("FeeSet"));
		dingjing_tv.setText("预订定金:" + intent.getStringExtra("ReServeSet"));

	}

	public static void NewInstance(Activity context, String ReServeSet,
			String FeeSet) {
		Intent intent = new Intent(context, fee_dialog.class);
		intent.putExtra("ReServeSet", ReServeSet);
		intent.putExtra("FeeSet", FeeSet);
		// Started with request code 11. Because finish is called without setResult, the caller
		// receives RESULT_CANCELED for this request.
		context.startActivityForResult(intent, 11);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_tv:
			finish();
			break;
		default:
			break;
		}
	}

}
