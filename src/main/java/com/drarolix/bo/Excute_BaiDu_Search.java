/*
 * Geocodes a city name with the map search API and saves the resulting coordinates as JSON in
 * shared data under the key "mCity". Excute creates the geocoder, stores the city and the context,
 * and starts the lookup. The result arrives through the listener callback. Either callback
 * destroys the geocoder, so each instance serves a single lookup.
 */
package com.drarolix.bo;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.drarolix.util.utils;

public class Excute_BaiDu_Search implements OnGetGeoCoderResultListener {
    private Context context;
    private GeoCoder mSearch = null;
    private String mCity = "";

    public Excute_BaiDu_Search() {
        InitSeach();
    }

    private void InitSeach() {
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    public static void Excute( Context con,String cityName) {
        Excute_BaiDu_Search cmd = new Excute_BaiDu_Search();
        cmd.mCity = cityName;
        // The context must be set before the lookup starts, because the result handler writes the
        // shared data through it.
        cmd.context=con;
        cmd.Exceute_command();
    }

    private void Exceute_command() {
        mSearch.geocode(new GeoCodeOption().city(mCity));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

        // Result location is stored only when the lookup returned one.
        LatLng lat = result == null ? null : result.getLocation();
        if (lat != null) {
            String value = utils.toJson(lat);
            utils.WriteShareData("mCity",value,context);
        }
        mSearch.destroy();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        mSearch.destroy();
    }
}
