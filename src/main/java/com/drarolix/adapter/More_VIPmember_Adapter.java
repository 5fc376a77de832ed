/*
 * Lists group members sorted by letter, showing a letter header only on the first member of each
 * letter, plus avatar, name and sex icon; tapping the avatar opens the member's detail screen with
 * that member's JSON. The constructor builds jsonArray in mlist order by taking the _jsonArray
 * entry at each bean's getIndex, so position n in both refers to the same member. Section ids are
 * first-letter character codes, and getPositionForSection finds a section by scanning from the
 * top.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fzh.GroupMemberBean;
import com.images.ManageImage;
import com.drarolix.ui.R;
import com.drarolix.ui.game.Game_Pk_Persion_Details_Info_Activity;
import com.drarolix.view.CircleImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class More_VIPmember_Adapter extends BaseAdapter implements
		SectionIndexer {

	private JSONArray jsonArray;
	private Context context;
	private LayoutInflater inflater;
	private ManageImage mimage;

	private List<GroupMemberBean> list = null;

	public More_VIPmember_Adapter(Context mContext,JSONArray _jsonArray,List<GroupMemberBean> mlist ) {
		context = mContext;
		jsonArray=new JSONArray();
		// If a lookup fails, that entry is skipped, so jsonArray is shorter than list and later
		// positions pair with different beans.
		for(GroupMemberBean gs : mlist){
		    try {
				jsonArray.put(_jsonArray.getJSONObject(gs.getIndex()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		try{
			this.list = mlist;
			mimage = new ManageImage(context);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		Object json=null;
		try {
			json=jsonArray.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View conterview, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		ViewHolder holder;
		final GroupMemberBean mContent = list.get(position);

		if (conterview == null) {
			holder = new ViewHolder();

			conterview = inflater.inflate(R.layout.bar_detail_more_member_item,
					null);

			holder.sectionTextView = (TextView) conterview
					.findViewById(R.id.sectionTextView);
			holder.imghead = (CircleImageView) conterview
					.findViewById(R.id.photo_picture);
			holder.pick_name = (TextView) conterview
					.findViewById(R.id.pick_name);
			holder.img1 = (ImageView) conterview.findViewById(R.id.img1);
			holder.img2 = (ImageView) conterview.findViewById(R.id.img2);
			holder.img3 = (ImageView) conterview.findViewById(R.id.img3);
			holder.imgsex=(ImageView) conterview.findViewById(R.id.imgsex);
			conterview.setTag(holder);

		} else {
			holder = (ViewHolder) conterview.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// With sort letters A, B, B, position 1 is the first match for 66 and shows "B", while
		// position 2 hides its header.
		if (position == getPositionForSection(section)) {

			holder.sectionTextView.setVisibility(View.VISIBLE);
			holder.sectionTextView.setText(mContent.getSortLetters());
		} else {
			holder.sectionTextView.setVisibility(View.GONE);
		}
		holder.sectionTextView.setText(mContent.getSortLetters());
		// An empty name is replaced by a fixed literal.
		if (list.get(position).getName().equals("")) {
			holder.pick_name.setText("\u6218\u58eb");
		} else {
			holder.pick_name.setText(list.get(position).getName());
		}


		mimage.download(list.get(position).getImgurl(),holder.imghead);
		// Any value other than "female", including an empty string, shows the boy drawable.
		if(list.get(position).getSex().equals("female")){
			holder.imgsex.setImageResource(R.drawable.girl);
		}else{
			holder.imgsex.setImageResource(R.drawable.boy);
		}
		ImageView[] medal={holder.img1,holder.img2,holder.img3};
		try {
			JSONObject jsonObject = jsonArray.getJSONObject(position);		
			String valueString=jsonObject.toString();
			// The JSON is stored as a string on the avatar, and the listener is set again on each
			// bind, so a recycled row opens the member it now shows.
			holder.imghead.setTag(valueString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		holder.imghead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v!=null){
					String valueString=(String) v.getTag();
					Game_Pk_Persion_Details_Info_Activity.NewInstance(context, valueString);
				}
				
			}
		});
		return conterview;

	}

	@Override
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Returns the first index whose uppercased first sort letter equals the section code, or
		// -1 if none does.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	public class ViewHolder {
		TextView sectionTextView;
		CircleImageView imghead;
		TextView pick_name;
		ImageView img1;
		ImageView img2;
		ImageView img3;
		ImageView imgsex;
	}
}
