/*
 * Groups bills into pinned section headers and rows for a PinnedSectionListView. inflaterItems
 * sorts each bill into a group: open bookings (istate "0") share one fixed label, and the rest are
 * grouped by a label from getDate. It then flattens the groups, in descending key order, into the
 * shared items list as a header followed by its bills. getCount, getItem, getItemViewType and
 * getView all read that list. It must be rebuilt through inflaterItems or notifyDataSetChanged
 * before display, and until then the adapter reports zero rows.
 */
package com.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.ui.R;
import com.view.bean.Bill;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class BillAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Activity activity;
    private ArrayList<Bill> bills;
	private ArrayList<Item> items;
	private TreeMap<String,ArrayList<Bill>> groupBills;
	private SimpleDateFormat sdf;
	/**
	 * One row of the flattened list, either a header carrying a group name or a copy of a bill
	 * tagged ITEM; type doubles as the adapter's view type.
	 */
	public class Item extends Bill{

		public static final int ITEM = 0;
        public static final int SECTION = 1;
        
		private long summoney;
        public long getSummoney() {
			return summoney;
		}
		public void setSummoney(long summoney) {
			this.summoney = summoney;
		}
		public void AddMoney(long money){
			summoney=summoney+money;
		}
        public Item(int type,Bill bill){
        	super(bill);
        	this.type = type;
        }
        public Item(int type,String groupName){
        	// Passing null leaves every inherited bill field at its default, so a header carries
        	// only type, groupName and the monthjine set later.
        	super(null);
        	this.type = type;
        	this.groupName = groupName;
        }
		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}


		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public int type;
		private String groupName;
    }
    
    public BillAdapter(Activity activity,ArrayList<Bill> allbills){
    	this.activity = activity;
    	this.bills= allbills;
    	items = new ArrayList<Item>();
    	groupBills = new TreeMap();
    	sdf =new SimpleDateFormat("yyyy-MM",Locale.getDefault());
    }
    /**
     * The bills list is held by reference from the constructor, so edits to it appear on the next
     * rebuild.
     */
    public void inflaterItems(){
    	items.clear();
    	groupBills.clear();
    	for(Bill b:bills){
    		String groupName="";
    		// getIstate must not be null here, or equals throws.
    		if (b.getIstate().equals("0")) {
				groupName ="预订中";
			}else {
				groupName=getDate(b.getReservatedt());
			}
    		// Bills keep their input order inside a group because each is appended.
    		if(groupBills.containsKey(groupName)){		
    			ArrayList<Bill> tempBills = groupBills.get(groupName);
    			tempBills.add(b);
    		}else{
    			ArrayList<Bill> tempBills =new ArrayList<Bill>();
    			tempBills.add(b);
    			groupBills.put(groupName, tempBills);     			
    		}
    	}
    	// Keys compare as strings, so descending order puts the booking label, whose first
    	// character is above any ASCII digit, before labels starting with digits.
    	Iterator<Map.Entry<String, ArrayList<Bill>>> iterator = groupBills.descendingMap().entrySet().iterator();
    	while(iterator.hasNext()){
    		Map.Entry<String, ArrayList<Bill>> entry = iterator.next();
    		Item item =new Item(Item.SECTION,entry.getKey());
    		
    		items.add(item);
    		for(Bill b:entry.getValue()){
    			// Overwritten per bill, so the header ends with the group's last bill value; row
    			// copies lack monthjine because the copy constructor skips it.
    			item.setMonthjine(b.getMonthjine());
    			items.add(new Item(Item.ITEM,b));
    		}
    	}
    }
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		Item item=(Item) getItem(pos);
		View view;
		if (item.type==Item.SECTION) {
			 view =LayoutInflater.from(activity).inflate(R.layout.line_group_layout,null);
			 view.setBackgroundColor(0xFFF0EFF5);
			 TextView tvGroupName = (TextView)view.findViewById(R.id.tvGroupName);
			 TextView total_purchase = (TextView)view.findViewById(R.id.total_purchase); 
			 try {
				String strvalueString=item.getGroupName();
				tvGroupName.setText(item.getGroupName());
				// The booking group hides its total field; other headers show the group's
				// monthjine.
				if (!strvalueString.equals("预订中")) {
					strvalueString=String.valueOf(item.getMonthjine());
					total_purchase.setText("消费:"+strvalueString+"元");
				}else {
					total_purchase.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}

			
        } else {
            view =LayoutInflater.from(activity).inflate(R.layout.line_content_layout,null);
            TextView tvTitle=(TextView) view.findViewById(R.id.tvTitle);
            TextView tvSum=(TextView) view.findViewById(R.id.tvSum);
            TextView tvDate=(TextView) view.findViewById(R.id.tvDateTime);
            TextView tvStatus=(TextView) view.findViewById(R.id.tvStatus);
            // Open bookings get a highlighted title and the gotobar instead of an amount.
            if (item.getIstate().equals("0")) {
            	RelativeLayout rl =(RelativeLayout)view.findViewById(R.id.gotobar);
            	tvTitle.setTextColor(0xFF54BFF4);
            	rl.setVisibility(View.VISIBLE);
			}else {
				tvSum.setText("消费:"+item.getMoney()+"元");
			}
            tvTitle.setText(item.getBarname());
            tvDate.setText(item.getReservatedt());   
        }
        return view;
	}
	// Builds the group label from the first seven characters of the date; shorter values are returned unchanged
	public String getDate(String StrValue) {
		String strValue=StrValue;
		try {
			// Within the first seven characters each hyphen becomes 月 and 日 is appended; a null or
			// exactly seven-character value comes back unchanged.
			if (StrValue!=null&&StrValue.length()>7) {
				strValue=StrValue.substring(0,7);
				strValue=strValue.replace("-","月")+"日";
			}
		} catch (Exception e) {
			e.printStackTrace();
			strValue="";
		}
		return strValue;
	}


	@Override
	public int getItemViewType(int pos) {
		// Yields ITEM (0) or SECTION (1), which must stay below getViewTypeCount.
		return items.get(pos).getType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType==Item.SECTION;
	}
	@Override
	public void notifyDataSetChanged() {
		// Rebuilding before the base call means observers re-read rows from the new grouping.
		inflaterItems();
		super.notifyDataSetChanged();
	}
	
}
