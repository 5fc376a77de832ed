/*
 * Shows a bar's members and teams. onCreateView inflates the layout and finds the member grid, the
 * "and_so_on" image and the team list. Excute_command then sends a "teamandmember" request for the
 * bar id in Bar_Details_Activity.bar_info, and ApiClient hands the answer to onSuccess. onSuccess
 * fills a one-row, sideways-scrolling grid from the "user" array and the list from the "team"
 * array. Tapping a team opens Teaminfo_Activity with its JSON, and tapping "and_so_on" opens
 * Bar_detail_more_member with every member. The view must exist before the answer arrives, because
 * onSuccess writes to those views.
 */
package com.drarolix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarolix.adapter.Twofrag_Team_adapter;
import com.drarolix.adapter.Twofragmember_Adapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.Bar_Details_Activity;
import com.drarolix.ui.Bar_detail_more_member;
import com.drarolix.ui.R;
import com.drarolix.ui.game.Teaminfo_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwoFragmnet extends Fragment implements  ApiClient.ClientCallback{

	private RatingBar mcomScore;
	private RatingBar mcostScore;
	private RatingBar mserviceScore;
	private RatingBar mstateScore;
	private ListView mlistView;
	private TextView mbarName;
	private Context mcontext;
	/**
	 * Rows for MyAdapter, one map per comment with keys such as comScore, sSay and dt; BindData
	 * sets an adapter only when this is non-null.
	 */
	private List<HashMap<String,String>> bar_list;
	/**
	 * Hidden when the answer has no members; otherwise a tap opens the full member list.
	 */
	private ImageView and_so_on;
	Gallery gallery;
	private GridView twof_grid;
	private ListView bar_detail_two_listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.bar_detailfragment_two_new , null);
		// initview runs first so twof_grid, and_so_on and bar_detail_two_listview are set before
		// any server answer can be bound to them.
		initview(view);
	    findview(view);
		return view;
	}

	private void findview(View view) {
		mlistView = (ListView)view.findViewById(R.id.bareval_listView);
	}
	private String CommandToJson(String BarID )
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("BarID",BarID);
		map.put("Page", "1");
		return utils.toJson(map);

	}
	/**
	 * Builds the request body {"barid": id}; if put throws, the exception is only printed and "{}"
	 * is returned.
	 */
	private String getcommandparam(String id)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("barid",id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	/**
	 * Keeps the context for MyAdapter and reads the bar id from the static bar_info map, so
	 * Bar_Details_Activity must have filled that map before this call.
	 */
	public void Excute_command(Context context)
    {
        mcontext = context;
		ApiClient.RequestCommand("teamandmember",
				getcommandparam( Bar_Details_Activity.bar_info.get("barid")),
				this, context, "");
    }
	 
			private void BindData() {
				if (bar_list != null) {
					mlistView.setAdapter(new MyAdapter(mcontext));
				}
			}
	 
			/**
			 * Binds one comment row per bar_list entry; rows are addressed only by position, since
			 * getItem and getItemId carry no data.
			 */
			public class MyAdapter extends BaseAdapter {
				private LayoutInflater mInflater;
				private Context mcontext;
				public MyAdapter(Context context) {
					this.mcontext = context;
					this.mInflater = LayoutInflater.from(context);
				}
				
				@Override
				public int getCount() {
					return bar_list.size();
				}
	 
				@Override
				public Object getItem(int position) {
					return null;
				}
	 
				@Override
				public long getItemId(int position) {
					return 0;
				}
	 
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					ViewHolder holder = null;
					// A new row is inflated and its views are found once, then cached in the tag;
					// a recycled row reuses that holder and is only refilled below.
					if (convertView == null) {
						holder = new ViewHolder();
						convertView = mInflater.inflate(R.layout.bar_list_comment_item, null);
						holder.mcomScore = (RatingBar) convertView.findViewById(R.id.comScore);
						holder.mcostScore= (RatingBar) convertView.findViewById(R.id.costScore);
						holder.mserviceScore = (RatingBar) convertView.findViewById(R.id.serviceScore);
						holder.mstateScore = (RatingBar) convertView.findViewById(R.id.stateScore);
						holder.msSay = (TextView) convertView.findViewById(R.id.sSay);
						holder.msName = (TextView) convertView.findViewById(R.id.sName);
						holder.mdt = (TextView) convertView.findViewById(R.id.dt);
						holder.msReturn = (TextView) convertView.findViewById(R.id.sReturn);
						convertView.setTag(holder);
					}else{
						holder = (ViewHolder)convertView.getTag();
					}
	 
					// Ratings are parsed from strings with utils.getFloat; text goes through
					// utils.getHashMap, "dt" is converted by utils.timepToDataTime, and the name
					// and reply get "From:" and "Internet café reply:" labels.
					holder.mcomScore.setRating(utils.getFloat(bar_list.get(position).get("comScore")));
					holder.mcostScore.setRating(utils.getFloat(bar_list.get(position).get("costScore")));
					holder.mserviceScore.setRating(utils.getFloat(bar_list.get(position).get("serviceScore")));
					holder.mstateScore.setRating(utils.getFloat(bar_list.get(position).get("stateScore")));
					holder.msSay.setText(utils.getHashMap(bar_list.get(position),"sSay"));
					holder.msName.setText("来自:"+utils.getHashMap(bar_list.get(position),"sName"));
					String  strValueString =utils.getHashMap(bar_list.get(position),"dt");
					holder.mdt.setText(utils.timepToDataTime(strValueString));
					holder.msReturn.setText("网吧回复:"+utils.getHashMap( bar_list.get(position),"sReturn"));
					return convertView;
				}
	 
				public final class ViewHolder{
					private RatingBar mcomScore;
					private RatingBar mcostScore;
					private RatingBar mserviceScore;
					private RatingBar mstateScore;
					private TextView msSay;
					private TextView msName;
					private TextView mdt;
					private TextView msReturn;
				}
	 
			}

	    @Override
	    public void onSuccess(CommandResultBo ResultBo) {
	        boolean ret = ResultBo.IsSuceess();
	        try {
	            if (ret) {
	                // getJSONArray throws when either key is missing, and the catch below then
	                // ends processing; both lookups come before any binding, so in that case
	                // neither the grid nor the list is filled.
	                JSONArray user_jsonArray = ResultBo.getDataJSONObject().getJSONArray("user");
					JSONArray team_jsonArray = ResultBo.getDataJSONObject().getJSONArray("team");
	                if (user_jsonArray.length() != 0) {
	                    setGridView(user_jsonArray);

	                } else {
	                    and_so_on.setVisibility(View.GONE);
	                }
					if (team_jsonArray.length() != 0) {
						setListView(team_jsonArray);

					}

	                // Attached whether or not the image was hidden above, and hands over the whole
	                // user array.
	                and_so_on.setOnClickListener(new View.OnClickListener() {

	                    @Override
	                    public void onClick(View arg0) {

	                       Bar_detail_more_member.NewInstance(getActivity(),user_jsonArray);
	                    }
	                });

	            }

	        } catch (Exception e) {
	            e.getMessage();
	        }
	    }

    @Override
    public void onFailure(String message) {

    }

    @Override
    public void onError(Exception error) {

    }

    @Override
    public String getCommand() {
        // Must match the command name passed to ApiClient.RequestCommand in Excute_command.
        return "teamandmember";
    }

    private void initview(View view) {
		  try
	        {
	            // 初始化view
	            twof_grid = (GridView) view.findViewById(R.id.frag_two_grid_view);
	            and_so_on =(ImageView) view.findViewById(R.id.and_so_on);
				bar_detail_two_listview = (ListView) view.findViewById(R.id.bar_detail_two_listview);
	            LayoutInflater in = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	}

    private void setGallery(JSONArray jsonArray) {
    	gallery.setAdapter(new Twofragmember_Adapter(jsonArray, getActivity()));
    	
    }
    
    /**
     * Gets sideways scrolling by putting every member in one row. numColumns equals the member
     * count, and the grid is size*120 raw pixels wide: one 100-pixel column plus 20 pixels of
     * spacing for each member. For example, 5 members give 5 columns in 600 pixels.
     */
    private void setGridView(JSONArray jsonArray) {
        //得到有多少个项目
         int size = jsonArray.length();
        int length_avatar = 100;
        //得到密度参数（0.75 1.5 1.0）
        DisplayMetrics dm = new DisplayMetrics( );    
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);    
        float density =  dm.density;
          //gridview的宽度
        int all_width = (int) (1040 * density);   
        //gridview 每个item的宽度  
        int item_width = (int) (length_avatar * density);   
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size*120,  
        LinearLayout.LayoutParams.MATCH_PARENT);   
        twof_grid.setLayoutParams(params); // 重点
        // 重点：横向滚动GridView设置列宽
        twof_grid.setColumnWidth(100); // 重点
        // 重点：横向滚动GridView设置每列水平间距
        twof_grid.setHorizontalSpacing(20);
        // 重点：不拉伸
        twof_grid.setStretchMode(GridView.NO_STRETCH);
        // //重点：设置一屏展示多少列
        twof_grid.setNumColumns(size); // 设置列数=总数=即可达到横向滑动效果
         
        Twofragmember_Adapter adapter =new Twofragmember_Adapter(jsonArray, getActivity());
          
        twof_grid.setAdapter(adapter);
    }

	/**
	 * A tap reads teams.getJSONObject(position), so list positions must match array indices. The
	 * team object is passed to Teaminfo_Activity as a JSON string, and a JSONException is only
	 * printed.
	 */
	private void setListView(JSONArray jsonArray)
	{
		final JSONArray teams = jsonArray;
		bar_detail_two_listview.setAdapter(new Twofrag_Team_adapter(jsonArray,getActivity()));
		bar_detail_two_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					JSONObject json  = teams.getJSONObject(position);
					String jsonvalue = json.toString();
					Teaminfo_Activity.NewInstance(getActivity(),jsonvalue);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
