/*
 * Shows the events the user has signed up for, fetched with the "getMyEventList" command through
 * ApiClient, with this activity passed as both callback and context. onSuccess binds the parsed
 * rows and onFailure binds an empty list; each bind builds a fresh RegistrationAdapter. The
 * adapter packs two events into each list row, loads the logos asynchronously through
 * SyncImageLoader keyed by row position, and handles taps. A logo tap opens the details screen;
 * tapping the cancel button of a recruiting event (iState "1.0") sets RESULT_OK and starts the
 * sign-out command.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.bo.Excute_signOutEvent_New;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.base.BaseActivity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.SyncImageLoader;
import com.drarolix.util.utils;
import com.drarolix.view.TopBarViewTextButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implementing ApiClient.ClientCallback lets the activity hand itself to the request calls;
 * getCommand supplies the command name they send.
 */
public class Registrationed_Activity extends BaseActivity implements ApiClient.ClientCallback {

	private TopBarViewTextButton mTopBarView;
	private ListView mactivity_listview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception from inflating the layout or starting the first request is printed, and
		// the activity stays open with whatever was set up before it.
		try {
			setContentView(R.layout.registrationed_ac);
			findview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建实例
	 * 
	 * @param context
	 */
	public static void NewInstance(Activity context) {
		Intent intent = new Intent(context, Registrationed_Activity.class);
		// Request code 115 lets the caller recognise this screen's result; onClick sets RESULT_OK
		// whenever a cancel button is tapped.
		context.startActivityForResult(intent, 115);
	}

	/**
	 * 绑定数据
	 * 
	 * @param datas
	 */
	private void BindData(List<HashMap<String, String>> datas) {
		// A new adapter replaces the old one on every bind, so each response rebuilds the whole
		// list instead of adding to it.
		mactivity_listview.setAdapter(new RegistrationAdapter(this, datas, mactivity_listview));
	}

	/**
	 * 初始化控件
	 */
	private void findview() {
		mTopBarView = TopBarViewTextButton.BindBackButton(this);
		mactivity_listview = (ListView) findViewById(R.id.activity_listview);
		mTopBarView.SetTitle("已报名活动");
		// The request starts as soon as the views are bound, so the list is empty until onSuccess
		// or onFailure binds data.
		ApiClient.RequestCommand(getCommand(), "", this, this, "");
	}

	public void Excute() {
		// Sends the same command through ApiClientInBackgroud, with this activity again as the
		// callback that receives the result.
		ApiClientInBackgroud.RequestCommand(this.getCommand(), "", this, this, "");
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// A result that is not a success binds nothing, so any rows from an earlier load stay on
		// screen.
		if (ResultBo.IsSuceess()) {
			List<HashMap<String, String>> list = utils.parseList(ResultBo.getDatas());
			// A null parse result becomes an empty list so that the adapter constructor can call
			// size() on it.
			if (list == null) {
				list = new ArrayList<HashMap<String, String>>();
			}
			BindData(list);
		}
	}

	@Override
	public void onFailure(String message) {
		// Failure binds an empty list, which clears rows shown by any earlier load.
		List<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();		
		 BindData(datas);
	}

	/**
	 * Errors are ignored and leave the current list as it is.
	 */
	@Override
	public void onError(Exception e) {

	}

	@Override
	public String getCommand() {
		return "getMyEventList";
	}

	/**
	 * Each list row holds two events side by side, one in the left half (eventlogo, istate and so
	 * on) and one in the right half (the views ending in 1); the adapter is also the click
	 * listener for the logos and cancel buttons.
	 */
	public class RegistrationAdapter extends BaseAdapter implements View.OnClickListener {
		private LayoutInflater mInflater;
		private Context mcontext;
		/**
		 * One NodeData per row, holding up to two events.
		 */
		private List<NodeData> nodedata = new ArrayList<NodeData>();
		private ListView mListView;
		
		public RegistrationAdapter(Context context, List<HashMap<String, String>> datas, ListView listview) {
			this.mcontext = context;
			this.nodedata.clear();
			this.mListView = listview;
			syncImageLoader=new SyncImageLoader();
			// 每行显示两个活动
			for (int i = 0; i < datas.size(); i++) {
				// Only even indexes start a row, which takes the next event as its second half.
				// With 5 events, i = 0, 2 and 4 make 3 rows, and the last row keeps two_node null,
				// so getView hides its right half.
				if (i % 2 == 0) {
					NodeData data = new NodeData();
					data.one_node = datas.get(i);
					if (i + 1 < datas.size()) {
						data.two_node = datas.get(i + 1);
					}
					nodedata.add(data);
				}
			}
			mInflater = LayoutInflater.from(context);
		}
		/**
		 * Created in the constructor. The two listener fields below are initialised before the
		 * constructor body runs, but they only use the loader's callbacks.
		 */
		SyncImageLoader syncImageLoader;
		// 加载图片回调
		SyncImageLoader.OnImageLoadListener imageLoadListener1 = new SyncImageLoader.OnImageLoadListener() {

			@Override
			public void onImageLoad(Integer t, Drawable drawable) {
				// The loader returns the position that was passed to loadImage. findViewWithTag
				// finds the row whose Integer tag equals it; if that row has since been reused for
				// another position, nothing matches and the image is dropped.
				View view = mListView.findViewWithTag(t);

				if (view != null) {
					try {
					// Only the left half's lookup is wrapped in try, so a failure here is printed
					// and the image is not shown.
					ImageView iv = (ImageView) view.findViewById(R.id.eventlogo);
					iv.setBackgroundDrawable(drawable);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Integer t) {

			}
		};
		/**
		 * Same as the first listener, but for the right half's logo view eventlogo1.
		 */
		SyncImageLoader.OnImageLoadListener imageLoadListener2 = new SyncImageLoader.OnImageLoadListener() {

			@Override
			public void onImageLoad(Integer t, Drawable drawable) {
				View view = mListView.findViewWithTag(t);
				
				if (view != null) {
					ImageView iv = (ImageView) view.findViewById(R.id.eventlogo1);
					iv.setBackgroundDrawable(drawable);
				}
			}

			@Override
			public void onError(Integer t) {

			}
		};
		@Override
		public int getCount() {
			return nodedata.size();
		}

		@Override
		public Object getItem(int position) {
			return nodedata.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				// The holder is rebuilt on each call and never stored, so every child view is
				// looked up again each time a row is drawn.
				ViewItem viewitem = new ViewItem();
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.registration_item_one, null);
				}
				// The image listeners find the row by this tag, so it follows the position on reuse.
				convertView.setTag(position);
				viewitem.EventLogo = (ImageView) convertView.findViewById(R.id.eventlogo);
				viewitem.EventName = (TextView) convertView.findViewById(R.id.eventname);
				viewitem.iState = (TextView) convertView.findViewById(R.id.istate);
				viewitem.startdt = (TextView) convertView.findViewById(R.id.startdt);
				viewitem.content_layout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
				viewitem.istate_caption = (TextView) convertView.findViewById(R.id.istate_caption);
				viewitem.EventAddr = (TextView) convertView.findViewById(R.id.eventaddr);

				viewitem.EventLogo1 = (ImageView) convertView.findViewById(R.id.eventlogo1);
				viewitem.EventName1 = (TextView) convertView.findViewById(R.id.eventname1);
				viewitem.iState1 = (TextView) convertView.findViewById(R.id.istate1);
				viewitem.startdt1 = (TextView) convertView.findViewById(R.id.startdt1);
				viewitem.content_layout1 = (RelativeLayout) convertView.findViewById(R.id.content_layout1);
				viewitem.istate_caption1 = (TextView) convertView.findViewById(R.id.istate_caption1);
				viewitem.EventAddr1 = (TextView) convertView.findViewById(R.id.eventaddr1);

				NodeData data = this.nodedata.get(position);
				HashMap<String, String> item1 = data.one_node;
				HashMap<String, String> item2 = data.two_node;

				if (item1 != null) {
					if (item1.containsKey("EventLogo")) {
						String valueurl = item1.get("EventLogo");
						// Only values longer than one character are requested; an empty or
						// one-character value leaves whatever background a reused row already had.
						if (valueurl.length() > 1) {
							syncImageLoader.loadImage(position, valueurl, imageLoadListener1);
						} 
					}
					viewitem.EventLogo.setOnClickListener(this);
					String[] values = new String[] { item1.get("EventId"), item1.get("iState") };
					// The tag carries EventId and iState, which onClick reads to open the details
					// screen.
					viewitem.EventLogo.setTag(values);

					viewitem.EventName.setText(item1.get("EventName"));
					if (item1.containsKey("iState")) {
						String strValueString = item1.get("iState");
						SetTextStatus(viewitem.iState, strValueString);
						// Only "1.0" makes the status view a clickable cancel button tagged with
						// the EventId; the match is exact, so a value such as "1" falls into the
						// else branch.
						if (strValueString.equals("1.0")) {
							viewitem.iState.setTag(item1.get("EventId"));
							viewitem.iState.setOnClickListener(this);
							viewitem.iState.setTextColor(Color.parseColor("#ffffffff"));
							viewitem.iState.setBackgroundResource(R.drawable.buttongradient);
							viewitem.iState.setPadding(8, 8, 8, 8);
						} else {
							viewitem.iState.setTextColor(Color.parseColor("#00ac86"));
							viewitem.iState.setBackgroundResource(R.drawable.rect_gray);
							// The listener is cleared so that a reused row that was recruiting
							// before does not keep its cancel action.
							viewitem.iState.setOnClickListener(null);
						}
						viewitem.istate_caption.setText(this.getStatus1(strValueString));
					} else {
						viewitem.iState.setText("未知");
						viewitem.istate_caption.setText("未知");
					}
					viewitem.EventAddr.setText(item1.get("EventAddr"));
					viewitem.startdt.setText(GetDateString(item1.get("startDt")));
					// Set visible again because a reused row may have had this half hidden.
					viewitem.content_layout.setVisibility(View.VISIBLE);
					

				} else {
					viewitem.content_layout.setVisibility(View.GONE);
				}

				// The right half mirrors the left, except that its image load is started after the
				// text is set.
				if (item2 != null) {
					viewitem.EventLogo1.setOnClickListener(this);
					String[] value = new String[] { item2.get("EventId"), item2.get("iState") };
					viewitem.EventLogo1.setTag(value);
					viewitem.EventName1.setText(item2.get("EventName"));
					if (item2.containsKey("iState")) {
						String strValueString = item2.get("iState");
						SetTextStatus(viewitem.iState1, strValueString);

						if (strValueString.equals("1.0")) {
							viewitem.iState1.setTag(item2.get("EventId"));
							viewitem.iState1.setOnClickListener(this);
							viewitem.iState1.setTextColor(Color.parseColor("#ffffffff"));
							viewitem.iState1.setBackgroundResource(R.drawable.buttongradient);
							viewitem.iState1.setPadding(8, 8, 8, 8);
						} else {
							viewitem.iState1.setTextColor(Color.parseColor("#00ac86"));
							viewitem.iState1.setBackgroundResource(R.drawable.rect_gray);
							viewitem.iState1.setOnClickListener(null);
						}
						viewitem.istate_caption1.setText(this.getStatus1(strValueString));
					} else {
						viewitem.iState1.setText("未知");
						viewitem.istate_caption1.setText("未知");
					}
					viewitem.EventAddr1.setText(item2.get("EventAddr"));
					viewitem.startdt1.setText(GetDateString(item2.get("startDt")));
					viewitem.content_layout1.setVisibility(View.VISIBLE);

					if (item2.containsKey("EventLogo")) {
						String valueurl = item2.get("EventLogo");
						if (valueurl.length() > 1) {
							syncImageLoader.loadImage(position, valueurl, imageLoadListener2); 
						} 
					}

				} else {
					// Hidden for the last row when the event count is odd.
					viewitem.content_layout1.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// Any exception while binding is printed and the partly bound row is still
				// returned.
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * Parses the value with the yyyy-MM-dd pattern and formats it back, so a value that starts
		 * with a year-month-day and goes on with a time shows only the day part. A value that
		 * cannot be parsed gives an empty string.
		 */
		private String GetDateString(String dateString) {
			String result = "";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			
			Date date;
			try {
				date = sdf.parse(dateString);
				result = sdf.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Shows the cancel label only for "1.0"; for every other state the view is hidden.
		 */
		private void SetTextStatus(TextView tState, String iState) {
			if (iState.equals("1.0")) {
				tState.setVisibility(View.VISIBLE);
				tState.setText("取消报名");
			} else {
				tState.setVisibility(View.GONE);
			}
		}

		/**
		 * Maps "1.0", "2.0" and "3.0" to two-line captions split by \r\n; any other value gives
		 * "未知".
		 */
		private String getStatus1(String iState) {
			String strStatus = "未知";
			if (iState.equals("1.0")) {
				strStatus = "正在\r\n招募";
			} else if (iState.equals("2.0")) {
				strStatus = "正在\r\n举行";
			} else if (iState.equals("3.0")) {
				strStatus = "已经\r\n结束";
			}
			return strStatus;
		}

		@Override
		public void onClick(View v) {
			// Both status views trigger sign-out and both logos open details; the views are told
			// apart only by their ids.
			if (v.getId() == R.id.istate) {
				String strValueString=v.getTag().toString();
				// The result is set before the sign-out call, so the caller that used request code
				// 115 sees RESULT_OK when this screen closes.
				setResult(RESULT_OK);
				if(strValueString!=null){
					Excute_signOutEvent_New.Excute( Registrationed_Activity.this, strValueString);
				}
			} else if (v.getId() == R.id.eventlogo) {
				String[] valueStrings = (String[]) v.getTag();
				// Both EventId and iState are needed; "0" is always passed as the third argument.
				if (valueStrings.length > 1) {
					Registration_Details_Activity.NewInstance(Registrationed_Activity.this, valueStrings[0], "0", valueStrings[1]);
				} 
			} else if (v.getId() == R.id.eventlogo1) {
				String[] valueStrings = (String[]) v.getTag();
				if (valueStrings.length > 1) {
					Registration_Details_Activity.NewInstance(Registrationed_Activity.this, valueStrings[0], "0", valueStrings[1]);
				} 
			} else if (v.getId() == R.id.istate1) {
				String strValueString=v.getTag().toString();
				setResult(RESULT_OK);
				if(strValueString!=null){
					Excute_signOutEvent_New.Excute( Registrationed_Activity.this, strValueString);
				}
			}

		}

		/**
		 * two_node stays null for the last row when the event count is odd.
		 */
		public final class NodeData {
			public HashMap<String, String> one_node = null;
			public HashMap<String, String> two_node = null;
		}

		/**
		 * Holds the child views of both halves of one row for a single getView call.
		 */
		public final class ViewItem {
			public ImageView EventLogo;
			public TextView EventName;
			public TextView iState;
			public TextView startdt;
			public RelativeLayout content_layout;
			public TextView istate_caption;
			public TextView EventAddr;
			
			
			public ImageView EventLogo1;
			public TextView EventName1;
			public TextView iState1;
			public TextView startdt1;
			public RelativeLayout content_layout1;
			public TextView istate_caption1;
			public TextView EventAddr1;
		}

	}
}
