/*
 * Application object whose UpdatePosition locates the device through SearchLocalCity. It stores
 * the result in CommonValue.location and reports it in the background as "updateMyPosition".
 */
package com.drarolix.config;

import android.app.Application;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.drarolix.bo.SearchLocalCity;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.utils;

import java.util.HashMap;

/**
 * 应用全局上下文
 */
public class AppContext extends Application {

	/**
	 * 定位当前位置,保存到 CommonValue.location 并上报服务端
	 */
	public void UpdatePosition() {
		// Asynchronous: CommonValue.location stays at its previous value until LocationSuccess
		// runs.
		SearchLocalCity.LocationClientPostion(this, new SearchLocalCity.ILocation() {
			@Override
			public void LocationSuccess(Context context, BDLocation location) {
				CommonValue.location = location;
				// 纬度为 posX,经度为 posY,单位 1e-5 度
				HashMap<String, String> map = new HashMap<String, String>();
				// Example: a latitude of 30.5 becomes 3050000.0 before conversion to integer text.
				map.put("posX", utils.dobuletoIntString(location.getLatitude() * 100000));
				map.put("posY", utils.dobuletoIntString(location.getLongitude() * 100000));
				ApiClientInBackgroud.RequestCommand("updateMyPosition", utils.toJson(map), localposition, context, "");
			}
		});
	}

	/**
	 * The report's outcome is ignored. This is only the callback the background request requires.
	 */
	private ApiClient.ClientCallback localposition = new ApiClient.ClientCallback() {
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
		}

		@Override
		public void onFailure(String message) {
		}

		@Override
		public void onError(Exception e) {
		}

		@Override
		public String getCommand() {
			return "updateMyPosition";
		}
	};
}
