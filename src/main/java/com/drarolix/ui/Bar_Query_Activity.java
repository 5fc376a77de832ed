/*
 * Shows a list of nearby bars, or the user's frequent bars, around the device's current location,
 * with range and sort menus and per-row actions for details, navigation and calling. onCreate
 * wires the views and menus, then starts a location client if the GPS-settings check passes. The
 * first usable fix stores the point in mCenterPoint and either sends a "FindBars" bounding-box
 * request or a "GetMyFavBars" request. ApiClient replies arrive in onSuccess, which parses the
 * rows into bar_list, adds distances with SetDistance, sorts with toListLocal and rebinds the
 * adapter with PutListData. Menus and activity results re-enter this same request, parse, sort and
 * bind path.
 */
package com.drarolix.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.drarolix.bo.Excute_GetBarArea_New_Search;
import com.drarolix.bo.Excute_GetBarInf;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClient.ClientCallback;
import com.drarolix.util.AppManager;
import com.drarolix.util.DistanceUtil;
import com.drarolix.util.utils;
import com.drarolix.view.Gps_Dialog_View;
import com.drarolix.view.PopMenu;
import com.drarolix.view.PopMenu.PopAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Bar_Query_Activity extends FragmentActivity implements OnClickListener,ClientCallback {

	private ImageView mReturn_back_page, mScan_title, mimage_re_position;
	private TextView mMiddle_title, mTxt_back_page, mbtn_re_position, mtxt_position,mBtn_query,mBtn_query_one,mBtn_query_two;
	private int selectedColor,unSelectedColor; // tab选中の文字颜色
	private LocationClient mLocClient;
	/**
	 * Static, so the last fix outlives this activity instance; SetDistance, GetjosonString and the
	 * row navigation all measure from this point.
	 */
	public static LatLng mCenterPoint= new LatLng( 30.577884, 104.067114); //默认成都
	private PopMenu mPopMenu,mPopMenu_one,mPopMenu_two;
	private String cityname="",citycode="";
	public static String  addString="正在定位请稍等...";
	public static String city="";
	private Button mbtn_search_city;
	/**
	 * Bar coordinates arrive as degrees multiplied by this factor, so a barY of 3057788 becomes
	 * 30.57788 after division; request bounds are multiplied by it before being sent.
	 */
	private double Divisor =100000;
	private ListView mlistview;
	/**
	 * query_distance is the search radius in metres used by GetjosonString; query_ordertype (1 to
	 * 4) picks the sort key in toListLocal and is also sent as "Ordertype".
	 */
	private int query_distance=3000,query_ordertype=1; 
	private String mDistanceCaptionString="范围";
	
	/**
	 * Shared by every request callback, the sort menu and MyAdapter, which reads its size and rows
	 * directly, so it must be non-null before PutListData runs.
	 */
	private List<HashMap<String, String>> bar_list;
	/**
	 * Set by the tab listener; while true, an OK result for request code 110 reloads the
	 * frequent-bars list.
	 */
	private boolean isFavPage = false;
	private int selectindex=0; //0:附近 1:常去的网吧
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bar_query_ac);

		// Registers with AppManager so that the back handlers can close this activity through
		// finishActivity.
		AppManager.getAppManager().addActivity(this);	
		// findview must run first: it reads the "select" extra into selectindex and creates the
		// views that the menus and the location listener later write to.
		findview();
		PopMenuWindow();	
		
		// Location starts only when openGPSSettings returns true; otherwise no request is sent
		// until relocation is triggered, for example through request code 111.
		if (Gps_Dialog_View.openGPSSettings(this))
		{
			LocationStart();			
		}
		
	}
	
	/**
	 * Returns a new list holding the same row maps, each given a "distance" value from
	 * mCenterPoint to the row's barX/barY after dividing both by Divisor. If any step throws, the
	 * exception is printed and only the rows handled before it are returned.
	 */
	private List<HashMap<String, String>> SetDistance(List<HashMap<String, String>> list)
	{
		List<HashMap<String, String>> result=new ArrayList<HashMap<String, String>>();
		try							
		{
			for(HashMap<String, String> node : list)
			{	
				if(mCenterPoint == null)
				{
					node.put("distance", "无法获取距离");
					
				}
				
				double barY = mCenterPoint.latitude; 
				double barX = mCenterPoint.longitude;	
				
				// The string put here is overwritten by the GetShortDistance result a few lines
				// down, because the loop continues.
				if (barX == 0 || barY==0)
				{
					node.put("distance", "无法获取距离");
					
				}
				
				double Y = utils.getDobule(node.get("barY"))/Divisor;
				node.put("distance", DistanceUtil.GetShortDistance( utils.getDobule(node.get("barX"))/Divisor, Y, barX, barY));					
				
				result.add(node);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes with no city code are ignored and the client keeps running, so the periodic
			// scan delivers another attempt.
			if (location == null)
			{
				return;
			}
			addString=location.getAddrStr();
			cityname=location.getCity();	
			citycode=location.getCityCode();
			
			
			if (citycode == null || citycode.equals(""))
			{
				return;
			}
			
			if (addString == null)
			{
				addString="";
			}
			
			mtxt_position.setText(addString);// 地址			
			// The fix replaces the shared centre point before either request is sent, so the
			// distances computed for the reply use it.
			mCenterPoint = new LatLng(location.getLatitude(),
					location.getLongitude());
			
			// selectindex comes from the launch extra: 0 sends a radius search, any other value
			// asks for frequent bars.
			if (selectindex == 0)
			{
				Excute_command(mCenterPoint,query_distance,query_ordertype);	
			}
			else
			{
				ApiClient.RequestCommand("GetMyFavBars", "",Bar_Query_Activity.this,Bar_Query_Activity.this,"");//请求常去的网吧
				
			}
			
			// Stops after the first accepted fix, so the scan span set in LocationStart only
			// matters until a city code is received.
			mLocClient.stop();

		
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 110, 111, 112 and 118 are matched here; each branch also checks
		// resultCode, except 111, which relocates whatever the result.
		if (isFavPage && requestCode == 110 && resultCode == RESULT_OK) {
			ApiClient.RequestCommand("GetMyFavBars", "",Bar_Query_Activity.this,Bar_Query_Activity.this,"");//请求常去的网吧
		}

		if (requestCode == 111) {
			LocationStart();
		}

		if (requestCode == 112) 
		{
			if(resultCode ==RESULT_OK )
			{
				Excute_command(mCenterPoint,query_distance,query_ordertype);				
			}
		}
		
		if (requestCode == 118) 
		{
			if(resultCode ==RESULT_OK )
			{
				// The returned "citylist" extra goes through the same parse, distance, sort and
				// bind pipeline as onSuccess; a parse failure leaves bar_list as it was, and a
				// null result becomes an empty list.
				String StrValue = data.getStringExtra("citylist");// 读取返回的网吧列表
				try {
					bar_list = utils.parseList(StrValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bar_list == null) {
					bar_list = new ArrayList<HashMap<String, String>>();
				}
				bar_list=SetDistance(bar_list);
				bar_list=toListLocal(bar_list);
				PutListData();
							
			}
		}
		
		
	}

	
	//json返回字符串
	private String GetjosonString(LatLng location,int mi,int Ordertype)
	{
		String s;
		if(location==null)
		{
			s="";
		}
		else
		{
			double barY=location.latitude;//纬度
			double barX=location.longitude;//经度
			// The longitude offset is computed with the latitude as an argument, while the
			// latitude offset depends on the distance alone.
			double dis=  DistanceUtil.getGitude(mi, barY)  ;
			double Left=barX-dis;
			double Right=barX+dis;
			double Top=barY+ DistanceUtil.getLatitude(mi);
			double Buttom=barY-DistanceUtil.getLatitude(mi);
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Left", utils.dobuletoIntString(Divisor*Left));
			map.put("Right", utils.dobuletoIntString(Divisor*Right));
			map.put("Top", utils.dobuletoIntString(Divisor*Top));
			map.put("Buttom", utils.dobuletoIntString(Divisor*Buttom));
			map.put("Ordertype", utils.dobuletoIntString(Ordertype));
			s=utils.toJson(map);
		}
		return s;
		
	}
	
	/**
	 * Sends the radius search only when a location exists; with a null location nothing is
	 * requested and the list stays as it is.
	 */
	public  void Excute_command(LatLng location,int mi,int Ordertype)
	{
		if(location==null)
		{			
			return;
		}
		else
		{
			String StrValue=GetjosonString(location,mi,Ordertype);			
			ApiClient.RequestCommand("FindBars", StrValue,this,this,"");//按范围查询网吧
		}
		
	}
	
	/**
	 * Starts this screen with the "select" extra that findview reads: 0 for the nearby tab, any
	 * other value for the frequent-bars tab.
	 */
	public static void NewInstance(Context context,int select) {
		Intent intent = new Intent(context, Bar_Query_Activity.class);
		intent.putExtra("select", select);
		context.startActivity(intent);
		
	}

	/************************************************
	 * 初始化控件
	 ************************************************/
	private void findview() {

		// Defaults to 0 (nearby) when the extra is missing; the same value decides which tab title
		// is highlighted below.
		selectindex = getIntent().getIntExtra("select",0);//0:附近 1:常去的网吧 		
		selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
		unSelectedColor = getResources().getColor(R.color.tab_title_normal_color);

		// 标题栏
		mReturn_back_page = (ImageView) this.findViewById(R.id.return_back_page);
		mTxt_back_page = (TextView) this.findViewById(R.id.txt_back_page);
		mScan_title = (ImageView) this.findViewById(R.id.scan_title);
		mimage_re_position = (ImageView) this.findViewById(R.id.image_re_position);
		mMiddle_title = (TextView) this.findViewById(R.id.middle_title);// 中间标题		
		mBtn_query = (TextView)this.findViewById(R.id.btn_query);
		mBtn_query_one = (TextView)this.findViewById(R.id.btn_query_one);
		mBtn_query_two = (TextView)this.findViewById(R.id.btn_query_two);		
		
		if (selectindex == 0)
		{
			mBtn_query.setTextColor(selectedColor);
			mBtn_query_one.setTextColor(unSelectedColor);
			mBtn_query_two.setTextColor(unSelectedColor);
		}
		else
		{
			mBtn_query_one.setTextColor(selectedColor);
			mBtn_query.setTextColor(unSelectedColor);
			mBtn_query_two.setTextColor(unSelectedColor);
		}
		
		// The three tab titles get MyOnClickListener instances, whose index selects the tab
		// behaviour.
		mBtn_query.setOnClickListener(new MyOnClickListener(0));
		mBtn_query_one.setOnClickListener(new MyOnClickListener(1));
		mBtn_query_two.setOnClickListener(new MyOnClickListener(2));
		
		
		mbtn_re_position = (TextView) this.findViewById(R.id.btn_re_position);// 重定位
		mtxt_position = (TextView) this.findViewById(R.id.txt_position);// 地址

		
		mReturn_back_page.setOnClickListener(this);	
		mTxt_back_page.setOnClickListener(this);	
		mScan_title.setOnClickListener(this);		
		mbtn_re_position.setOnClickListener(this);
		mimage_re_position.setOnClickListener(this);

	
		mlistview = (ListView) this.findViewById(R.id.FavBar_listView);
		
	}
	
	
	
	private void LocationStart()
	{
		// Any earlier client is stopped before a new one is created, so pressing relocate
		// repeatedly does not leave several clients delivering fixes.
		if (mLocClient != null)
			mLocClient.stop();
		mLocClient = new LocationClient(this);
		MyLocationListenner myListener = new MyLocationListenner();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Requests coordinates in bd09ll, the system the map navigation points are built in;
		// address lookup is enabled so getAddrStr and getCity return values.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		// Scan interval in milliseconds between fixes; the listener stops the client after the
		// first fix that has a city code.
		option.setScanSpan(50000);
		mLocClient.setLocOption(option);		
		mLocClient.start();		
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.return_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.scan_title:
			CaptureActivity.NewInstance(this);			
			break;
		case R.id.btn_query:		
			mPopMenu.showAsDropDown(v);
			break;
		case R.id.btn_query_two:		
			mPopMenu_two.showAsDropDown(v);
			break;

		case R.id.image_re_position:
			Bar_Map_Select_Activity.NewInstance(this);
			break;
		case R.id.btn_re_position:
			LocationStart();
			break;
			
		default:
			break;
		}
	}

	
	/**
	 * Handles the range menu: one item starts the city-area search with the current city name and
	 * code, "默认" restores 3000 metres, and any other item is parsed as metres after stripping its
	 * unit, e.g. "2000米" gives 2000, before a new radius search.
	 */
	private OnItemClickListener popmenuItemClickListener = new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try
				{					
					PopAdapter  ad = (PopAdapter)parent.getAdapter();
					String StrValue=ad.getItem(position).toString();
					
					if (StrValue.equals("特殊查询"))
					{
						// Only this branch changes the title at once; the other branches leave the
						// new caption in mDistanceCaptionString for onSuccess to show.
						mBtn_query.setText(StrValue);
						Excute_GetBarArea_New_Search.Excute(Bar_Query_Activity.this, cityname, citycode);
					}
					else
					{						
						
						if (StrValue.equals("默认"))
						{
						    mDistanceCaptionString="范围";
							query_distance=3000;
						}
						else
						{
							mDistanceCaptionString=StrValue;
							StrValue=StrValue.replace("米", "");
							query_distance=utils.getInt(StrValue);
								
						}
						
						Excute_command(mCenterPoint,query_distance,query_ordertype);	
						
					}	
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Both menus are dismissed whichever one fired, and also after an exception.
				mPopMenu.dismiss();
				mPopMenu_two.dismiss();
		}
	};
	
	
	/**
	 * Handles the sort menu: position 0 to 3 becomes query_ordertype 1 to 4, and the already
	 * loaded rows are sorted again locally without a new request.
	 */
	private OnItemClickListener popmenuItemClickListenernew = new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try
				{					
					PopAdapter  ad = (PopAdapter)parent.getAdapter();
					String StrValue=ad.getItem(position).toString();
					mBtn_query_two.setText(StrValue);
					query_ordertype=position+1;				
					bar_list=toListLocal(bar_list);					
					PutListData();								
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				mPopMenu.dismiss();
				mPopMenu_two.dismiss();
		}
	};
	
	
	/**
	 * Item order matters: in the sort menu the position maps directly onto the cases of
	 * toListLocal, so reordering items changes which key each label sorts by.
	 */
	private void PopMenuWindow() {
		mPopMenu = new PopMenu(this);
		mPopMenu.addItems(new String[] { "默认", "1000米", "2000米","3000米", "5000米" ,"10000米","特殊查询"});
		mPopMenu.setOnItemClickListener(popmenuItemClickListener);
		
		mPopMenu_two = new PopMenu(this);
		mPopMenu_two.addItems(new String[] { "距离(近到远)", "评分(高到底)", "环境(优到良)","性价比(高到底)"});
		mPopMenu_two.setOnItemClickListener(popmenuItemClickListenernew);
	}
	
	
	@Override
	protected void onDestroy() {
		// 退出时停止定位
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
	}
	
	/**
	 * Tab title handler: index 0 opens the range menu, 1 requests frequent bars, 2 opens the sort
	 * menu, and each case highlights its own title and clears the other two.
	 */
	private class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			switch (index) {
			case 0:  //范围
				isFavPage = false;
				mBtn_query.setTextColor(selectedColor);
				mBtn_query_one.setTextColor(unSelectedColor);
				mBtn_query_two.setTextColor(unSelectedColor);
				mPopMenu.showAsDropDown(v);
				break;
			case 1:  //常去的网吧
				isFavPage = true;
				mBtn_query_one.setTextColor(selectedColor);
				mBtn_query.setTextColor(unSelectedColor);
				mBtn_query_two.setTextColor(unSelectedColor);
				ApiClient.RequestCommand("GetMyFavBars", "",Bar_Query_Activity.this,Bar_Query_Activity.this,"");//请求常去的网吧
				break;
			case 2:  //排序
				isFavPage = false;
				mBtn_query_two.setTextColor(selectedColor);
				mBtn_query.setTextColor(unSelectedColor);
				mBtn_query_one.setTextColor(unSelectedColor);
				mPopMenu_two.showAsDropDown(v);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sorts the shared bar_list field by the key chosen by query_ordertype: distance ascending for
	 * 1, or allScore, stateScore or costScore descending for 2 to 4; the argument is not read. Any
	 * other order type returns an empty list.
	 */
	private List<HashMap<String, String>> toListLocal(List<HashMap<String, String>> list)
	{
		List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();		
		switch(query_ordertype)
		{
		case 1:
			result=utils.listIntAsc(bar_list, "distance");
			break;
		case 2:
			result=utils.listIntDesc(bar_list, "allScore");
			break;
		case 3:
			result=utils.listIntDesc(bar_list, "stateScore");
			break;
		case 4:
			result=utils.listIntDesc(bar_list, "costScore");
			break;
		}
		
		return result;		
	
	}
	
	/**
	 * Binds a fresh adapter each time, so the ListView redraws from whatever bar_list holds at
	 * that moment.
	 */
	private void PutListData() 
	{
		MyAdapter adapter = new MyAdapter(this);				
		mlistview.setAdapter(adapter);
	}
	
	/**
	 * Binds bar_list rows to bar_list_item views; getItem and getItemId return placeholders, and
	 * the row click handlers use the position captured when each row is bound instead.
	 */
	public class MyAdapter extends BaseAdapter{

		private LayoutInflater mInflater;
		private Context mcontext;

		public MyAdapter(Context context){
			mcontext = context;
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return bar_list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {		
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;			
			
			// View-holder pattern: child views are looked up once per inflated row and reused from
			// the tag when Android recycles the row.
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.bar_list_item, null);
				holder.mtxt_barname = (TextView) convertView.findViewById(R.id.txt_barname );
				holder.mroom_ratingbar = (RatingBar) convertView.findViewById(R.id.room_ratingbar);
				holder.mtxt_distance = (TextView) convertView.findViewById(R.id.txt_distance );
				holder.maddress_tv =  (TextView) convertView.findViewById(R.id.address_tv);
				holder.mimage_navigate = (ImageView) convertView.findViewById(R.id.image_navigate);
				holder.mgo_adress_tv =  (TextView) convertView.findViewById(R.id.go_adress_tv);
				holder.mimage_phone_iv = (ImageView) convertView.findViewById(R.id.image_phone_iv);
				holder.mphone_tv =  (TextView) convertView.findViewById(R.id.phone_tv);
				holder.mtab_1 = (LinearLayout) convertView.findViewById(R.id.tab_1);
				holder.mtab_3 = (LinearLayout) convertView.findViewById(R.id.tab_3);
				holder.mdata_layout = (LinearLayout)convertView.findViewById(R.id.data_layout);	
				
				convertView.setTag(holder);
			}else{

				holder = (ViewHolder) convertView.getTag();
			}	

			// 设置数据
			holder.mtxt_barname.setText(Integer.toString(position+1)+"."+bar_list.get(position).get("barName") );
			holder.mroom_ratingbar.setRating(utils.getFloat(bar_list.get(position).get("allScore")));//总体评分
			
			
			int distance=0;
			try
			{
				// A missing or non-integer distance is left at 0 and shown as "0m".
				distance=Integer.parseInt(bar_list.get(position).get("distance"));
			}
			catch(Exception e)
			{
				
			}
			// Distances above 10000 m are shown in whole kilometres using integer division, e.g.
			// 12500 becomes "12km"; 10000 and below stay in metres, e.g. "8000m".
			if (distance > 10000)
			{
				distance=distance/1000;
				holder.mtxt_distance.setText(Integer.toString(distance)+"km");
			}
			else
			{
				holder.mtxt_distance.setText(Integer.toString(distance)+"m");
			}
			
			
			holder.maddress_tv.setText(bar_list.get(position).get("barAddr"));
			holder.mimage_navigate.setTag(position);
			holder.mgo_adress_tv.setTag(position);
			holder.mimage_phone_iv.setTag(position);
			holder.mphone_tv.setTag(position);
			holder.mtab_1.setTag(position);
			holder.mtab_3.setTag(position);
			// Listeners are created again on every bind so that each one captures the current
			// position of a recycled row.
			holder.mdata_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HashMap<String, String> list=bar_list.get(position);
					if(list!=null)
					{
						// Opens the bar's details through Excute_GetBarInf using the row's
						// "barid".
						String StrValue=list.get("barid").toString();								
						GetPara();
						Excute_GetBarInf.Excute(Bar_Query_Activity.this, StrValue,false);						
					}
				}
				
				
				public NaviParaOption GetPara()
				{
					if(mCenterPoint==null)
					{
						return null;
					}
					
					double mLat1 = mCenterPoint.latitude;// 本地纬度
					double mLon1 = mCenterPoint.longitude;// 本地经度
					double mLat2 = utils.getDobule( bar_list.get(position).get("barY") )   / Divisor;
					double mLon2 = utils.getDobule( bar_list.get(position).get("barX")  )/ Divisor;
			
					LatLng pt1 = new LatLng(mLat1, mLon1); 				
					LatLng pt2 = new LatLng(mLat2, mLon2);
			
					NaviParaOption para = new NaviParaOption();
					para.startPoint(pt1).endPoint(pt2);	
					
					return para;					
				}				
				
				
			});
		
			
			
			holder.mtab_1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					startNavi(v);
				}

				public void startNavi(View view) {
					
					if(mCenterPoint==null)
					{
						utils.ShowMessage("暂时无法定位", Bar_Query_Activity.this);
					}
					else
					{					
					
						double mLat1 = mCenterPoint.latitude;// 本地纬度
						double mLon1 = mCenterPoint.longitude;// 本地经度
						// Bar coordinates are divided by Divisor to get degrees before they are
						// passed to navigation together with the device point.
						double mLat2 = utils.getDobule( bar_list.get(position).get("barY") )   / Divisor;
						double mLon2 = utils.getDobule( bar_list.get(position).get("barX")  )/ Divisor;
				
						LatLng pt1 = new LatLng(mLat1, mLon1); 				
						LatLng pt2 = new LatLng(mLat2, mLon2);
				
						NaviParaOption para = new NaviParaOption();
						para.startPoint(pt1);
						para.startName("从这里开始");
						para.endPoint(pt2);
						para.endName("到这里结束");
				
						// 未安装百度地图客户端时改用网页导航
						try {
							BaiduMapNavigation.openBaiduMapNavi(para,  Bar_Query_Activity.this);
						} catch (Exception e) {
							BaiduMapNavigation.openWebBaiduMapNavi(para,  Bar_Query_Activity.this);						
						}
						
				}
			}
				});
			
			holder.mtab_3.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					String inputStr = bar_list.get(position).get("barTel").toString();		
					// A number is dialled only when its trimmed text is longer than five
					// characters; anything shorter shows a message instead.
					if (inputStr.trim().length() > 5)
					{
					Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + inputStr));
					startActivity(phoneIntent);
					}
					else
					{
						utils.ShowMessage("本网吧未留电话号码.",Bar_Query_Activity.this);
					}
					
				}
			});
			return convertView;

		}
	}	
	public final class ViewHolder{
		public TextView mtxt_barname;
		public RatingBar mroom_ratingbar;
		public TextView mtxt_distance;//距离
		public TextView maddress_tv;//地址
		public ImageView mimage_navigate;//导航
		public TextView mgo_adress_tv;//到这去
		public ImageView mimage_phone_iv;
		public TextView mphone_tv;//打电话
		public LinearLayout mtab_1;
		public LinearLayout mtab_3;
		public LinearLayout mdata_layout;
	}

	/**
	 * Handles replies to both the "FindBars" and "GetMyFavBars" requests the same way. A
	 * successful result restores the range caption and runs the parse, distance, sort and bind
	 * pipeline; an unsuccessful result only resets the caption, so the old list stays on screen.
	 */
	public void onSuccess(CommandResultBo ResultBo) 
	{
		
		if (ResultBo.IsSuceess())
		{			
			try {
					mBtn_query.setText(mDistanceCaptionString);
					String StrValue=ResultBo.getDatas();
					bar_list=utils.parseList(StrValue);
					if (bar_list == null)
					{
						bar_list = new ArrayList<HashMap<String, String>>();
					}
					bar_list=SetDistance(bar_list);
					bar_list=toListLocal(bar_list);
					PutListData();									
				} catch (Exception e)
				{					
					e.getMessage();
				}			
		}
		else
		{
			mBtn_query.setText("范围");
		}
		
	}



	/**
	 * Transport failures and errors clear the list and rebind it, so the screen shows no rows
	 * rather than the previous results.
	 */
	public void onFailure(String message) {
		bar_list = new ArrayList<HashMap<String, String>>();
		PutListData();	
	}



	public void onError(Exception e) {
		bar_list = new ArrayList<HashMap<String, String>>();
		PutListData();		
	}



	/**
	 * Returns the same command name for every request this activity sends through ApiClient.
	 */
	public String getCommand() {
		return "GetMyFavBars";
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the activity through AppManager and returns false instead of passing the key
		// to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AppManager.getAppManager().finishActivity(this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}


}
