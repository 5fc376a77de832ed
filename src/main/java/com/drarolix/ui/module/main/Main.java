/*
 * Builds the app's tab bar: onCreate sets the layout, publishes the TabHost through CommonValue,
 * registers four menu entries and turns each into a tab whose indicator is a view built from its
 * caption and drawable and whose content is an intent for its activity class. registermenue must
 * run after menu_tab is assigned, since each entry's TabSpec comes from the host with a tag
 * tabname0 to tabname3 derived from the size of menus. menus keys entries by that tag, and
 * menusList keeps their order, which becomes the tab order.
 */
package com.drarolix.ui.module.main;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import com.drarolix.config.AppContext;
import com.drarolix.config.CommonValue;
import com.drarolix.model.EntityMenu;
import com.drarolix.ui.Message_content;
import com.drarolix.ui.R;
import com.drarolix.ui.User_account_Setting_Activity;
import com.drarolix.ui.game.Discover_Activity;
import com.drarolix.ui.game.Game_News_Activity;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Main extends TabActivity {
	private TabHost menu_tab;
	private Button btn_account_list;
	private long exitTime = 0;
	
	private HashMap<String,Intent> menuslist;
	/**
	 * Keyed by tab tag, e.g. tabname2 for the third entry registered.
	 */
	private HashMap<String,EntityMenu> menus = new HashMap<String, EntityMenu>();
	/**
	 * Insertion order here is the order tabs are added.
	 */
	private List<EntityMenu> menusList = new ArrayList<EntityMenu>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is printed and swallowed, so the activity stays open even if
		// tab creation fails part way.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main);
			menuslist = new HashMap<String, Intent>();
			menu_tab = getTabHost();
			// Shared before any tab exists, so later readers see the host even while tabs are
			// still being added.
			CommonValue.menu_tab = menu_tab;
			registermenue();
			Create_tab_view(menusList);
			AppContext appContext = (AppContext)getApplication();
			appContext.UpdatePosition();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	private void registermenue(){
		menusList.add(PutEntityMenu("首页", R.drawable.main_tab_5, Game_News_Activity.class));
		menusList.add(PutEntityMenu("发现", R.drawable.main_tab_2, Discover_Activity.class));
		menusList.add(PutEntityMenu("消息", R.drawable.main_tab_3, Message_content.class));
		menusList.add(PutEntityMenu("我的", R.drawable.main_tab_4, User_account_Setting_Activity.class));
	}
	private void Create_tab_view(List<EntityMenu> entityMenus){
		for(EntityMenu entityMenu:entityMenus){
			TabHost.TabSpec tabSpec = entityMenu.get_tabspec();
			View view = utils.createContent(this ,entityMenu.get_desc(), entityMenu.get_layoutid());
			tabSpec.setIndicator(view);
			Intent intent=new Intent(this,entityMenu.get_cls());
			tabSpec.setContent(intent);
			menu_tab.addTab(tabSpec);
		}
		// Tab 0 is the first registered entry, the one for Game_News_Activity.
		menu_tab.setCurrentTab(0);
		// Attached after setCurrentTab(0), so that initial selection does not reach the listener.
		menu_tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				AppManager.getAppManager().ExchangeActivity(tabId);
				tabChanged(tabId);
			}
		});
	}
 	private void tabChanged(String menu_id){
		// Tags not registered in menus are ignored.
		if(menus.containsKey(menu_id)){
			EntityMenu menu = menus.get(menu_id);
			menu_tab.setCurrentTabByTag(menu.get_desc());
		}
	}
 	/*
	 *===============================================//
	 *		根据键值对创建实体Menu菜单                                   //
	 *===============================================//
	 */
	private EntityMenu PutEntityMenu(String titlename,int lyid,Class<?> cls){
		// The tag comes from the entry count so far: the first call gets tabname0, the fourth
		// tabname3; tags stay unique only while menus grows by one per call.
		String keyvalue = "tabname"+Integer.toString(menus.keySet().size());
		EntityMenu entityMenu = new EntityMenu();
		entityMenu.set_desc(titlename);
		entityMenu.set_layoutid(lyid);
		entityMenu.set_cls(cls);
		// Needs menu_tab, which onCreate assigns before calling registermenue.
		entityMenu.set_tabspec( menu_tab.newTabSpec(keyvalue));
		menus.put(keyvalue, entityMenu);
		return entityMenu;
	}
	
}
