/*
 * Shows a dialog with a date picker and a 24-hour time picker, starting from a given "yyyy-MM-dd
 * HH:mm" text or from now. The chosen moment is written back into a TextView in the same format.
 * dateTimePicKDialog fills the pickers and keeps them in fields. The OK button then calls
 * getDateTime, which reads those fields, so getDateTime depends on the dialog having been built
 * first.
 */
package com.drarolix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarolix.ui.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框,选定后写入指定的 TextView
 */
public class DateTimePickDialogUtil {
	private static final String FORMAT = "yyyy-MM-dd HH:mm";
	private Activity activity;
	private String initDateTime;
	private DatePicker datePicker;
	private TimePicker timePicker;

	/**
	 * @param initDateTime 初始时间(yyyy-MM-dd HH:mm),为空时取当前时间
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null && initDateTime.length() > 0) {
			try {
				// A start text that cannot be parsed is only logged, and the calendar stays at the
				// current time.
				calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(initDateTime));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		// Calendar months start at 0, which is what DatePicker expects, so the value passes
		// straight through.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("选择时间")
				.setView(dateTimeLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(getDateTime());
					}
				})
				.setNegativeButton("取消", null).show();
		return dialog;
	}

	private String getDateTime() {
		Calendar calendar = Calendar.getInstance();
		// The current clock supplies the seconds, but the format drops them, so the text has
		// minute precision only.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(calendar.getTime());
	}
}
