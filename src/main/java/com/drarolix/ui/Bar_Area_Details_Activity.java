/*
 * Shows the seat layout of one bar area, lets the user pick a single seat, and reserves it or
 * cancels a reservation already held. findview reads the extras and sends command 2008 with the
 * area name and card number. The JSON reply passes through binddata into initSeatTable, which
 * builds seatTable from "Coms", fills the fee and reservation labels and hands the grid to
 * SeatTableView. Touches on that view drive panning and pinch zoom, and also taps that select a
 * seat; mScaleFactor, mFocusX and mFocusY are clamped and copied to the view after every event.
 * isRequst holds the submit button's mode, and confirmed dialogs send command 2009 to reserve or
 * 2010 to cancel.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.areas.MoveGestureDetector;
import com.drarolix.areas.SeatMo;
import com.drarolix.areas.SeatTableView;
import com.drarolix.tcp.Communication;
import com.drarolix.tcp.Communication_dailog;
import com.drarolix.tcp.DataPacket;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bar_Area_Details_Activity extends Activity implements View.OnClickListener, Communication.TcpCallback, View.OnTouchListener {
	private TextView bar_area_tv_tile;
	private TextView stand_fee_tv;
	private TextView bar_money_tv;
	private String barid;
	private String idcard;
	private String BarName;
	private String AreaName;
	private String FeeSet;
	private String ReServeSet;
	private ImageView mimg_back_page;
	private TextView flagone;
	private TextView flagtwo;
	private TextView flagthree;
	private TextView flagfour;
	private RelativeLayout userdistance;
	private Button btn_submit;
	LinearLayout rowView;
	SeatTableView seatTableView;
	private Matrix mMatrix = new Matrix();
	/**
	 * Zoom factor, kept between 0.1 and 6 by ScaleListener; mFocusX and mFocusY are pan offsets in
	 * pixels that onTouch clamps and passes to the view.
	 */
	private float mScaleFactor = 1;
	private float mFocusX = 0;
	private float mFocusY = 0;
	private ScaleGestureDetector mScaleDetector;
	private TextView selected_label;
	private int screenWidth;
	/**
	 * Unscaled seat cell size in pixels, used for pan limits and row label height.
	 */
	private int defWidth = 66;
	private int defHeight = 56;
	 /**
	  * Submit mode: 0 offers a reservation, -1 offers cancelling, 1 blocks the button; set by
	  * enablesubmit, disablesubmit and disablesubmits.
	  */
	 private byte isRequst = -1;
	/**
	 * oldClick holds the seat under ACTION_DOWN; eatClick turns true on multi-touch, cancel or a
	 * move, so a drag is not taken as a tap.
	 */
	int[] oldClick = new int[2];
	int[] newClick = new int[2];
	boolean eatClick = true;
	private MoveGestureDetector mMoveDetector;
	private int maxRow = 5;
	private int maxColumn = 5;
	/**
	 * Returned by getClickPoint when no seat lies under the touch.
	 */
	int[] noSeat = { -1, -1 };

	private SeatMo[][] seatTable;
	public List<SeatMo> selectedSeats;
	private String seatname;
	private RelativeLayout bottom_bank;
	private RelativeLayout bottombank;
	private int minLeft;
	private int minTop;
	/**
	 * Copy of ReServeSet; setshow compares it with 禁用 before changing the button mode.
	 */
	private String money = "";
	private boolean isRerveset = false;
	private String ReservedCom = "";
	/**
	 * Row and column of the current selection, -1 when nothing is selected.
	 */
	private int mi = -1;
	private int mj = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bar_area_details); 
		AppManager.getAppManager().addActivity(this);
		findview();
		InitView();
	}

	public static void NewInstance(Context context, String barid, String idcard, String BarName, String AreaName) {
		Intent intent = new Intent(context, Bar_Area_Details_Activity.class);
		intent.putExtra("barid", barid);
		intent.putExtra("idcard", idcard);
		intent.putExtra("BarName", BarName);
		intent.putExtra("AreaName", AreaName);
		context.startActivity(intent);
	}

	private void pubfindview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mimg_back_page.setOnClickListener(this);
		bar_area_tv_tile = (TextView) findViewById(R.id.bar_area_tv_tile);
		flagone = (TextView) findViewById(R.id.flagone);
		flagtwo = (TextView) findViewById(R.id.flagtwo);
		flagthree = (TextView) findViewById(R.id.flagthree);
		flagfour = (TextView) findViewById(R.id.flagfour);
		stand_fee_tv = (TextView) findViewById(R.id.stand_fee_tv);
		selected_label = (TextView) findViewById(R.id.selected_label);
		userdistance = (RelativeLayout) findViewById(R.id.userdistance);
		userdistance.setOnClickListener(this);
		bottom_bank = (RelativeLayout) findViewById(R.id.bottom_bank);
		bottombank = (RelativeLayout) findViewById(R.id.bottombank);
		bar_money_tv = (TextView) findViewById(R.id.bar_money_tv);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	private void findview() {
		pubfindview();
		Intent instred = getIntent();
		barid = instred.getStringExtra("barid");
		idcard = instred.getStringExtra("idcard");
		BarName = instred.getStringExtra("BarName");
		AreaName = instred.getStringExtra("AreaName");
		// Only the request is sent here; the seat table is built later in initSeatTable when the
		// reply arrives.
		ExcuteCommand(barid, AreaName, idcard, this);
		bar_area_tv_tile.setText(AreaName);
		Drawable clean = getResources().getDrawable(R.drawable.seatzero);
		// setCompoundDrawables draws each drawable within its bounds, so each legend icon gets
		// 59x47 pixels before it is attached.
		clean.setBounds(0, 0, 59, 47);
		flagone.setCompoundDrawables(clean, null, null, null);
		Drawable del = getResources().getDrawable(R.drawable.seatone);
		del.setBounds(0, 0, 59, 47);
		flagtwo.setCompoundDrawables(del, null, null, null);
		Drawable icon = getResources().getDrawable(R.drawable.seattwo);
		icon.setBounds(0, 0, 59, 47);
		flagthree.setCompoundDrawables(icon, null, null, null);
		Drawable mobileicon = getResources().getDrawable(R.drawable.seatthree);
		mobileicon.setBounds(0, 0, 59, 47);
		flagfour.setCompoundDrawables(mobileicon, null, null, null);
	}

	// 参数Json组装
	private static String CommandTojson(String AreaName, String CardNo) {
		HashMap<String, String> json = new HashMap<String, String>();
		json.put("AreaName", AreaName);
		json.put("CardNo", CardNo);
		return utils.toJson(json);
	}

	/**
	 * Sends command 2008 with the area name and card number as a JSON payload, addressed by bar
	 * id.
	 */
	private void ExcuteCommand(String barID, String AreaName, String CardNo, com.drarolix.tcp.Communication.TcpCallback TcpCallback) {
		DataPacket dp = new DataPacket();
		String data = CommandTojson(AreaName, CardNo);
		dp.setDatas(data);
		dp.setiCMD((short) 2008);
		dp.setSBarID(barID);
		Communication_dailog ps = new Communication_dailog(dp, this, TcpCallback);
		ps.Start();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.userdistance:
			fee_dialog.NewInstance(this, ReServeSet, FeeSet);
			break;
		case R.id.btn_submit:
			// Mode 1 ignores the press. Mode 0 needs a chosen seat before opening confirm dialog
			// 11, and mode -1 needs a stored ReservedCom before opening dialog 12. The two checks
			// exclude each other because nothing changes isRequst between them.
			if(isRequst==1){return;}
				if (isRequst == 0) {
					if (seatname == null||seatname.equals("")) {
						utils.ShowMessage("请选预订座位", this);
						break;
					}
					Confirm_Dialog.NewInstance(this, seatname, "是否预订", 11);
				}
				if (isRequst == -1) {
					if (ReservedCom == null||ReservedCom.equals("")) {
						utils.ShowMessage("请选预订座位", this);
						break;
					}
					Confirm_Dialog.NewInstance(this, "", "是否取消", 12);
				} 
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK acts: request 11 reserves seatname, request 12 cancels for the whole
		// area.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 11:
				 
				ExcutedinzuoCommand(barid, seatname, idcard, this);
					break;
				case 12:
					ExcutedinzuoCommandcancel(barid, "", idcard, this);
					break;
			}
		}
	}
    
	private void binddata(String result) throws JSONException{
		 JSONObject objz=new JSONObject(result);
		 // Replies to commands 2008, 2009 and 2010 all come through this callback; any reply
		 // carrying sMessage is shown as a message, and any other reply is read as seat data.
		 if(!CheckContainKey(objz, "sMessage"))
		 {
	           initSeatTable(objz);
		 }
		 else
		 {
			 utils.ShowMessage(objz.getString("sMessage"), this);
		 } 
	}
	
	/**
	 * Any exception from getString, such as a missing key, yields false.
	 */
	private  boolean CheckContainKey(JSONObject objz,String key)
	{
		boolean Result=false;
		try
		{    objz.getString(key);
		     Result=true;
		}
		catch(Exception e)
		{
			Result=false;
		}
		return Result;
	}

	@Override
	public void TcpOnSuccess(String result){
		if(result!=null)
		{
			try {
				binddata(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
	}

	@Override
	public void TcpOnFailure(String msg) {

	}

	private void InitView() {

		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Screen width is the visible span that onTouch uses to limit horizontal panning.
		screenWidth = dm.widthPixels;
		selectedSeats = new ArrayList<SeatMo>();
		seatTableView = (SeatTableView) findViewById(R.id.seatviewcont);

		rowView = (LinearLayout) findViewById(R.id.seatraw);

		mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
		mMoveDetector = new MoveGestureDetector(this, new MoveListener());
	}

	private void setSeatTableView() {
		// The view stays hidden while its table, sizes and listener are set, and is shown only
		// after the row labels are rebuilt.
		seatTableView.setVisibility(View.GONE);
		seatTableView.setSeatTable(seatTable);
		seatTableView.setRowSize(maxRow);
		seatTableView.setColumnSize(maxColumn);
		seatTableView.setOnTouchListener(this);
		seatTableView.setDefWidth(defWidth);
		seatTableView.setDefHeight(defHeight);
		onChanged();
		seatTableView.setVisibility(View.VISIBLE);
	}

	public void onChanged() {
		// Rebuilds all row labels on every call. Each label takes the rowName of the first seat in
		// its row, so a row with no seats gets a blank label. The top padding follows mFocusY so
		// the labels scroll with the table.
		rowView.removeAllViews(); 
		rowView.setPadding(2, (int) mFocusY, 0, 0);
		// 初始化RowView
		for (int i = 0; i < seatTableView.getRowSize(); i++) {

			TextView valueTV = new TextView(this);
			for (int j = 0; j < seatTableView.getColumnSize(); j++) {
				if (seatTable[i][j] != null) {
					valueTV.setText(seatTable[i][j].rowName);
					break;
				}
			}
			valueTV.setTextSize(12 * mScaleFactor);
			valueTV.setTextColor(Color.BLACK);
			valueTV.setGravity(Gravity.CENTER);

			// Label height tracks the scaled cell height: at scale 1.5 it is 56 × 1.5 = 84 pixels.
			ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (defHeight * mScaleFactor));
			valueTV.setLayoutParams(lParams);
			rowView.addView(valueTV);
		}
	}

	/**
	 * Maps a touch to a table cell by subtracting the pan offset; the tests use the view's seat
	 * height and width, and empty cells return noSeat.
	 */
	public int[] getClickPoint(MotionEvent event) {
		float currentXPosition = event.getX() - mFocusX;
		float currentYPosition = event.getY() - mFocusY;
		float area = seatTableView.getSeatWidth();

		for (int i = 0; i < seatTableView.getRowSize(); i++) {
			for (int j = 0; j < seatTableView.getColumnSize(); j++) {
				// Both bounds are strict, so a touch exactly on a cell edge hits nothing. With a
				// seat width of 66 and an adjusted x of 100, column 1 matches because 66 < 100 <
				// 132.
				if (j * area < currentXPosition && currentXPosition < j * area + area) {
					if (seatTableView.getSeatHeight() * i < currentYPosition && currentYPosition < seatTableView.getSeatHeight() * (i + 1)) {

						if (seatTable[i][j] != null) {
							return new int[] { i, j };
						}
					}
				}
			}
		}
		return noSeat;
	}

	private void initSeatTable(JSONObject obj) throws JSONException  {
		selected_label.setText("");
		seatname = "";
		// Negative counts become 0, which gives an empty table.
		maxRow = Math.max(0, obj.getInt("RowNum"));
		maxColumn = Math.max(0, obj.getInt("ColNum"));

		int[] x = { maxRow, maxColumn };
		// Array.newInstance with the two dimensions creates a maxRow by maxColumn grid of nulls.
		seatTable = (SeatMo[][]) Array.newInstance(SeatMo.class, x);
		JSONArray arr = obj.getJSONArray("Coms");
		// If a fee key is missing, the exception is only printed; the labels set before the
		// failure stay, and the rest of the table is still built.
		try {
			money = obj.getString("ReServeSet");
			ReServeSet = money;
			FeeSet = obj.getString("FeeSet");
			stand_fee_tv.setText(FeeSet);
			if (money.equals("禁用")) {
				bar_money_tv.setText("本区域没有开通预订功能");
			} else {
				bar_money_tv.setText(money);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		isRerveset = CheckContainKey(obj, "ReservedCom");
		if (isRerveset) {
			ReservedCom = obj.getString("ReservedCom");
		}

		for (int i = 0; i < maxRow; i++) {
			for (int j = 0; j < maxColumn; j++) {
				seatTable[i][j] = null;

			}
		}
		for (int K = 0; K < arr.length(); K++) {

			JSONObject comd = arr.getJSONObject(K);
			SeatMo mo = new SeatMo();
			// Y and X are 1-based row and column. With RowNum 5, a seat at Y=6 fails the bounds
			// check and is dropped.
			mo.row = comd.getInt("Y");
			mo.column = comd.getInt("X");
			mo.rowName = String.valueOf(mo.row);
			mo.seatName = comd.getString("Name");
			mo.status = comd.getInt("Stat");
			mo.oldstatus = mo.status;
			if (mo.row >= 1 && mo.column >= 1 && (mo.row - 1 < maxRow) && (mo.column - 1 < maxColumn)) {
				seatTable[mo.row - 1][mo.column - 1] = mo;
			}
		}
		// The bottom bar is hidden when the area has no seats at all.
		if (arr.length() == 0) {
			bottom_bank.setVisibility(View.GONE);
		} else {
			bottom_bank.setVisibility(View.VISIBLE);
		}
		// An existing reservation switches the button to cancel and replaces the fee text with the
		// reserved seat's name.
		if (isRerveset) {
			bottombank.setVisibility(View.VISIBLE);
			disablesubmit();
			bar_money_tv.setText(ReservedCom);
		} else {
			enablesubmit();
		}
		setSeatTableView();
	}
	private String GetCommand(String ComName,String CardNo)
	{
		HashMap<String, String> json = new HashMap<String, String>();
		json.put("CardNo", CardNo); 
		json.put("ComName",ComName);
		return utils.toJson(json);
	}
	/**
	 * Cancelling is keyed by card number and area name, not by a seat.
	 */
	private String GetCommandcancel(String CardNo)
	{
		HashMap<String, String> json = new HashMap<String, String>();
		json.put("CardNo", CardNo); 
		json.put("AreaName",AreaName);
		return utils.toJson(json);
	}	 
	private void ExcutedinzuoCommand(String barID,String AreaName,String CardNo,com.drarolix.tcp.Communication.TcpCallback TcpCallback)
	{
		 DataPacket dp= new DataPacket(); 
		 // The seat name sent is the seatname field that setshow set at the last tap.
		 String data=GetCommand(seatname,CardNo);
	     dp.setDatas(data);
		 dp.setiCMD((short) 2009);
		 dp.setSBarID(barID);
         Communication_dailog	ps=new Communication_dailog(dp,this,TcpCallback);
         ps.Start();
	}
	private void ExcutedinzuoCommandcancel(String barID,String AreaName,String CardNo,com.drarolix.tcp.Communication.TcpCallback TcpCallback)
	{
		 DataPacket dp= new DataPacket(); 
		 String data=GetCommandcancel(CardNo);
	     dp.setDatas(data);
		 dp.setiCMD((short) 2010);
		 dp.setSBarID(barID);
         Communication_dailog	ps=new Communication_dailog(dp,this,TcpCallback);
         ps.Start();
	}	
	private void setshow(int i, int j) {
		/**
		 * 取消选位
		 */
		if (mi != -1) {
			seatTable[mi][mj].status = seatTable[mi][mj].oldstatus;
			selectedSeats.remove(seatTable[mi][mj]);
			mi = -1;
			mj = -1;
			seatname="";
		}
		/**
		 * 选位
		 */
		if (seatTable[i][j].status == seatTable[i][j].oldstatus) {
			if (mi > -1) {
				seatTable[mi][mj].status = 0;
			}
			seatTable[i][j].status = 3;
			mi = i;
			mj = j;
			selectedSeats.clear();
			selectedSeats.add(seatTable[i][j]);
			seatname= seatTable[i][j].seatName;
		} 
        // Once a seat is selected and reservations are allowed, the mode is set: with no
        // reservation held, a seat whose original status was 0 enables reserving and any other
        // status blocks the button; with a reservation held, the button stays on cancel. When
        // money is 禁用, the mode is left unchanged.
        if (mi!=-1&&!money.equals("禁用")) {
			          if(!isRerveset)
			          {
			            if(seatTable[mi][mj].oldstatus==0)       
			            {
			            	enablesubmit();
			            }
			            else
			            {
			            	disablesubmits();
			            }
			          }
			          else
			          {
			        	    disablesubmit();
				      }
		} 
	}
	
	
	private void enablesubmit()
	{
		isRequst=0;
		btn_submit.setText("在线预订");
		btn_submit.setBackgroundResource(R.drawable.forbiddeneable);
	}
	
	private void disablesubmit()
	{
		isRequst=-1;
		btn_submit.setText("取消预订");
		btn_submit.setBackgroundResource(R.drawable.forbiddeneable);
	}
	
	
	private void disablesubmits()
	{
		isRequst=1;
		btn_submit.setText("禁止");
		btn_submit.setBackgroundResource(R.drawable.forbidden);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:// 单点触摸按下动作
			oldClick = getClickPoint(event);
			eatClick = false;
			break;
		case MotionEvent.ACTION_UP:// 单点触摸离开动作
			newClick = getClickPoint(event);
			int i = newClick[0]; 
			int j = newClick[1];
			// A tap counts only when down and up land on the same seat and no move or multi-touch
			// came in between.
			if (!eatClick && i != -1 && j != -1 && i == oldClick[0] && j == oldClick[1]) {
				selected_label.setText(seatTable[i][j].seatName);
				bottom_bank.setVisibility(View.VISIBLE);
				setshow(i,j);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:// 多点触摸
		case MotionEvent.ACTION_POINTER_UP:// 多点松开
		case MotionEvent.ACTION_CANCEL:
			eatClick = true;
			break;
		}
		// The detectors update the scale and offsets first, so the clamping below uses the new
		// values.
		mScaleDetector.onTouchEvent(event);
		mMoveDetector.onTouchEvent(event);
		mMatrix.reset();
		mMatrix.postScale(mScaleFactor, mScaleFactor);

		// For example, with width 66, scale 1, 20 columns and a 1080-pixel screen, minLeft is 240,
		// so mFocusX stays within -240 to 66. A table narrower than the screen keeps it within 0
		// to 66.
		minLeft = (int) (defWidth * mScaleFactor * maxColumn) - screenWidth;
		mFocusX = minLeft > 0 ? Math.max(-minLeft, Math.min(mFocusX, defWidth * mScaleFactor)) : Math.max(0,Math.min(mFocusX, defWidth * mScaleFactor));
		minTop=(int)(defHeight*mScaleFactor*maxRow)-seatTableView.getMeasuredHeight();
		// Vertical offset stays between -minTop and 0, and it is fixed at 0 when the table fits
		// the view's measured height.
		mFocusY = minTop > 0 ? Math.max(-minTop, Math.min(mFocusY, 0)) : 0;
		
		seatTableView.mScaleFactor = mScaleFactor;
		seatTableView.mPosX = mFocusX;
		seatTableView.mPosY = mFocusY;
		seatTableView.invalidate();
		onChanged();

		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The gesture ratio is applied to the running factor, so a pinch compounds with
			// earlier zooms.
			mScaleFactor *= detector.getScaleFactor();
			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 6.0f));
			return true;
		}
	}

	private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			PointF d = detector.getFocusDelta();
			// eatClick becomes true when either delta exceeds 1 pixel and false otherwise; the
			// deltas also move the pan offsets.
			eatClick = d.x > 1 || d.y > 1;
			mFocusX += d.x;
			mFocusY += d.y;

			return true;
		}
	}
}
