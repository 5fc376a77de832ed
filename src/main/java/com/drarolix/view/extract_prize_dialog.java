/*
 * Shows the outcome of a prize draw as a dialog-style screen, with the background and message
 * chosen from the extras that NewInstance passes. Istatus 0 means a draw took place, and IsWin
 * then picks loss or win. Only a win sets RESULT_OK for the caller. Istatus 1 to 4 show fixed
 * notices on the third background, and status 2 adds CerID to the text.
 */
package com.drarolix.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.ui.R;

public class extract_prize_dialog extends Activity implements View.OnClickListener {
	private Intent intent;
	private String Istatus, PrizeName, IsWin, CerID;
	private TextView win_prize;
	private Button btn_cancel;
	private RelativeLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extract_prize_dialog);
		intent = this.getIntent();
		findview();
	}

	private void findview() {
		Istatus = intent.getStringExtra("Istatus");
		PrizeName = intent.getStringExtra("PrizeName");
		IsWin = intent.getStringExtra("IsWin");
		CerID = intent.getStringExtra("CerID");
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		layout = (RelativeLayout) findViewById(R.id.pop_layout);
		win_prize = (TextView) findViewById(R.id.win_prize);
		// The empty listener makes the panel consume taps, so only btn_cancel closes the screen.
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			}
		});
		btn_cancel.setOnClickListener(this);
		InitText();
	}

	private void InitText() {
		// A status outside 0 to 4, or an IsWin other than 0 or 1, leaves the layout's default
		// background and text unchanged.
		if (Istatus.equals("0")) {
			if (IsWin.equals("0")) {
				layout.setBackgroundResource(R.drawable.extractprize_two);
				win_prize.setText("不要灰心\n\r这次没中下次中大奖。");
			} else if (IsWin.equals("1")) {
				setResult(RESULT_OK);
				layout.setBackgroundResource(R.drawable.extractprize_one);
				win_prize.setText(PrizeName);
			}
		} else if (Istatus.equals("1")) {
			layout.setBackgroundResource(R.drawable.extractprize_three);
			win_prize.setText("未绑定QQ。");
		} else if (Istatus.equals("2")) {
			layout.setBackgroundResource(R.drawable.extractprize_three);
			win_prize.setText("你未进行特权认证\n\r你绑定码是:" + CerID);
		} else if (Istatus.equals("3")) {
			layout.setBackgroundResource(R.drawable.extractprize_three);
			win_prize.setText("今天已抽过。");
		} else if (Istatus.equals("4")) {
			layout.setBackgroundResource(R.drawable.extractprize_three);
			win_prize.setText("机会已用完。");
		}
	}

	public static void NewInstance(Activity context, String Istatus,
			String PrizeName, String IsWin, String CerID) {
		Intent intent = new Intent(context, extract_prize_dialog.class);
		intent.putExtra("Istatus", Istatus);
		intent.putExtra("PrizeName", PrizeName);
		intent.putExtra("IsWin", IsWin);
		intent.putExtra("CerID", CerID);
		// The caller's onActivityResult gets request code 11, with RESULT_OK only after a win and
		// the default RESULT_CANCELED otherwise.
		context.startActivityForResult(intent, 11);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		}
	}
}
