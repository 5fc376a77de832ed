/*
 * Fills a grid with nine menu nodes, each a caption and drawable id, and turns a tapped position
 * into the screen or action for that node. The constructor creates the list and calls Init_module,
 * so the grid has its adapter once construction returns. dispatchmaincommand relies on positions
 * matching the order in which Init_module adds nodes.
 */
package com.drarolix.ui.module.main;

import android.content.Context;
import android.widget.GridView;

import com.drarolix.bo.Excute_GetIsBindCer;
import com.drarolix.model.Menu_node;
import com.drarolix.ui.Bar_Query_Activity;
import com.drarolix.ui.Bill_Activity;
import com.drarolix.ui.R;
import com.drarolix.ui.Ticket_Bonus_Activity;
import com.drarolix.ui.User_account_Recharge;
import com.drarolix.ui.User_account_bill_new_Activity;
import com.drarolix.ui.User_account_remainder_Activity;
import com.drarolix.util.utils;

import java.util.ArrayList;

public class Dispatch_app_comand {
	private ArrayList<Menu_node> types;
	private TypeAdapter typeAdapter;
	private Context context;
	private GridView btn_gridView;

	public Dispatch_app_comand(GridView param_gridView, Context param_context) {
		this.btn_gridView = param_gridView;
		this.context = param_context;

		types = new ArrayList<Menu_node>();
		Init_module();
	}

	/**
	 * Appends one node, so call order in Init_module fixes each node's grid position.
	 */
	private void SetValue(String caption,int id) {
		Menu_node node = new Menu_node();
		node.setResourceId(id);
		node.setMenu_Caption(caption);
		types.add(node);
	}

	/**
	 * A second call would append nine more nodes to the same list and set a new adapter.
	 */
	public void Init_module() {
		SetValue("附近网吧",R.drawable.main_page_tab_00);
		SetValue("我的收藏",R.drawable.main_page_tab_01);
		SetValue("特权认证",R.drawable.main_page_tab_02);
		SetValue("我的余额",R.drawable.main_page_tab_04);
		SetValue("我的账单",R.drawable.main_page_tab_05);
		SetValue("充值",R.drawable.main_page_tab_07);
		SetValue("活动抽奖",R.drawable.main_page_tab_06);
		SetValue("我的预定",R.drawable.main_page_tab_09);
		SetValue("更多",R.drawable.main_page_tab_08);
		// Built after all nodes are added, over the same list instance.
		typeAdapter = new TypeAdapter(types, context);
		btn_gridView.setAdapter(typeAdapter);
	}
	
	private void Test(){
	}
	public void dispatchmaincommand(int postion){
		// Position is the node's index: e.g. the fourth cell is position 3, the node with
		// main_page_tab_04, which opens User_account_remainder_Activity.
		switch (postion) {
		case 0:
			// Positions 0 and 1 open the same activity and differ only in the int passed.
			Bar_Query_Activity.NewInstance(this.context,0);
			break;	
		case 1:
			Bar_Query_Activity.NewInstance(this.context,1);
			break;
		case 2:
			// Position 2 runs Excute_GetIsBindCer instead of opening an activity directly.
			Excute_GetIsBindCer.Excute(this.context);
			break;
		case 3:
			User_account_remainder_Activity.NewInstance(this.context);
			break;
		case 4:
			User_account_bill_new_Activity.NewInstance(this.context);
			break;
		case 5:
			User_account_Recharge.NewInstance(this.context);
			break;
		case 6:
			Ticket_Bonus_Activity.NewInstance(this.context);
			break;
		case 7:
			Bill_Activity.NewInstance(this.context);
			break;
		case 8:
			// Position 8, the last node, only shows a message.
			utils.ShowMessage("尽请期待", this.context);
			break;
		// No node is added for positions 9 or 10; both call Test, which does nothing.
		case 9:
			Test();
			break;
		case 10:
			Test();
			break;
		// Any other position is ignored.
		default:
			break;
		}
	}
}
