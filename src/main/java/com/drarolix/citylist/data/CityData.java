/*
 * Keeps the city list as process-wide static state. getSampleContactList parses a JSON map once,
 * builds a CityItem from each entry's value and key, and keeps that map so GetCityByCode can look
 * names up by code; later calls return the same cached list until SetCityDatalistNull clears it.
 * GetCodeByCity works apart from that cache and rereads a name-to-code map from the
 * "cityCenter.txt" asset on every call.
 */
package com.drarolix.citylist.data;

import android.content.Context;

import com.drarolix.citylist.model.CityItem;
import com.drarolix.citylist.widget.ContactItemInterface;
import com.drarolix.util.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类说明：提供城市列表数据支持
 * 
 */
public class CityData {

	 private static List<ContactItemInterface> CityDatalist=null;
     private static HashMap<String, String> mp=null;
	 
	  /*
	   * 判断城市数据集是否已加载（非null且非空）
	   */
	  public static boolean GetCityDatalist(){
		  boolean Flag=false;
		  try {
			if((CityDatalist!=null)&&CityDatalist.size()>0){
				  Flag=true;
			  }
		} catch (Exception e) {
			Flag=false;
		}
		  return Flag;
	  }
   
	  /**
	   * 重置城市数据集为Null
	   */
	  public static void SetCityDatalistNull(){
		  // Only the list is cleared; the map in mp stays, so GetCityByCode keeps answering from
		  // the last parsed data.
		  CityDatalist=null;
	  }
	  
	  //根据code获取城市名称
	  public static String GetCityByCode(String citycode){
		  if(mp==null)return "";
		  if(mp.containsKey(citycode)){
			  return mp.get(citycode);
		  }else{
			  return "";
		  }
	  }
	  // 根据城市名称获取code，找不到时去掉名称最后一个字再查
	  public static String GetCodeByCity(Context context, String city) {
		  String strValueString=utils.readFromAssets(context, "cityCenter.txt");
		  HashMap<String, String> mp=utils.parsemap(strValueString);
		  String strResult = city;
		  String SearchValue = "";
		  if(mp.containsKey(strResult)){
			  SearchValue=mp.get(strResult);
		  }else{
			  // The name is retried once with its last character removed; if neither form is a
			  // key, the result is the empty string.
			  strResult = strResult.substring( 0, strResult.length()-1 );
			  if(mp.containsKey(strResult)){
				  SearchValue=mp.get(strResult);}	  
		  }
		  return  SearchValue;
	  }
	  /**
	   * 返回城市列表
	   * @param context
	   * @param cityJson
	   * @return
	   */
	public static List<ContactItemInterface> getSampleContactList(Context context,String cityJson){
		if(GetCityDatalist()){
			return CityDatalist;
		}else{
		// If parsing fails, the list stays empty, and GetCityDatalist does not count an empty list
		// as loaded, so the next call parses again.
		CityDatalist = new ArrayList<ContactItemInterface>();
		try {
			 mp=utils.parsemap(cityJson);
			 for (Map.Entry<String, String> pe : mp.entrySet()) {
		            CityDatalist.add(new CityItem(pe.getValue(),pe.getKey()));
		        }  
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CityDatalist;
		}
	}
}
