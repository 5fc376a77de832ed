/*
 * A minimal screen that registers itself with AppManager, shows the aatemplate_simple layout and
 * closes through AppManager on the back key, the back image or the back text. It also implements
 * ApiClient.ClientCallback, whose onSuccess passes a result to BindData only when that result
 * reports success. NewInstance starts it with a plain intent and no extras.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Template_Simple_Activity extends Activity implements View.OnClickListener,ApiClient.ClientCallback{

    private ImageView mimg_back_page;
    private TextView mtxt_back_page;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 压入一个作业
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.aatemplate_simple);
		findview();
	}

	private void findview()
	{
       	mimg_back_page = (ImageView)findViewById(R.id.img_back_page);
	   	mtxt_back_page = (TextView)findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
	}
	
	/**
	 * 界面上控件和实体数据绑定
	 * 
	 * @return
	 */
	private JSONObject GetViewValue() 
	{
		//jon信息
		JSONObject jsonObject = new JSONObject();
		try 
		{
			jsonObject.put("dd", "");
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return jsonObject;
	}

	private void SetViewValue(JSONObject json)
	{
	}

	private String getCommandParam()
	{
		JSONArray jsonArray = new JSONArray();
		return jsonArray.toString();
	}
	
	/**
	 * 启动本UI用
	 */
	public static void NewInstance(Context context) 
	{
		Intent intent = new Intent(context, Template_Simple_Activity.class);
		context.startActivity(intent);
	}
	/**
	 * 绑定页面数据
	 * 
	 * @param ResultBo
	 */
	private void BindData(CommandResultBo ResultBo)
	{
		
	}
	
	public void onSuccess(CommandResultBo ResultBo)
	{
		// A result that does not report success is dropped here without reaching BindData.
		if (ResultBo.IsSuceess())
		{
			// 执行绑定数据
			BindData(ResultBo);
		}
	}

	public void onFailure(String message)
	{
		
	}

	public void onError(Exception e)
	{
		
	}

	public String getCommand()
	{
		return "";
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key closes through AppManager instead of the default handling, and the method
		// returns false for this key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			//关闭窗体动画显示
			AppManager.getAppManager().finishActivity(this);
			return false;
		}
		else	
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Both back controls do the same thing, so either one closes the screen.
		switch (v.getId()) 
		{
			case R.id.img_back_page:
			{
            	//关闭窗体动画显示
            	AppManager.getAppManager().finishActivity(this);
			}
				break;
			case R.id.txt_back_page:
			{
            	//关闭窗体动画显示
            	AppManager.getAppManager().finishActivity(this);
			}
				break;
			
		}
	}
}
