/*
 * Refills the id_gallery LinearLayout inside content with one inflated item for each entry of
 * jsonArray, fetching each image through ManageImage.download from the entry's keyurl value. The
 * two methods differ only in the item layout: setBmp uses the regular gallery item and setBmp24
 * the small one.
 */
package com.drarolix.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.images.ManageImage;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class UiHelper {
	public static void setBmp(JSONArray jsonArray, String keyurl, View content,
			LayoutInflater mInflater, ManageImage mImages) {
		try {
			LinearLayout mGallery = (LinearLayout) content
					.findViewById(R.id.id_gallery);
			try {
				// Clearing first keeps repeated calls from stacking items on top of earlier ones.
				mGallery.removeAllViews();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				// getString throws when an entry lacks keyurl, and the outer catch ends the loop;
				// if the third entry lacks it, only two items are shown.
				String urls = item.getString(keyurl);
				// Inflating with the gallery as parent but attachToRoot false applies its layout
				// params, while addView below does the attaching.
				View view = mInflater.inflate(
						R.layout.activity_index_gallery_item, mGallery, false);
				ImageView img = (ImageView) view
						.findViewById(R.id.id_index_gallery_item_image);
				mImages.download(urls, img);
				// The image, the item and the gallery are all made non-focusable.
				img.setFocusable(false);
				view.setFocusable(false);
				mGallery.addView(view);
				mGallery.setFocusable(false);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public static void setBmp24(JSONArray jsonArray, String keyurl, View content,
			LayoutInflater mInflater, ManageImage mImages) {
		try {
			LinearLayout mGallery = (LinearLayout) content
					.findViewById(R.id.id_gallery);
			try {
				mGallery.removeAllViews();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				// Same steps as setBmp; only the inflated item layout differs.
				String urls = item.getString(keyurl);
				View view = mInflater.inflate(
						R.layout.activity_index_gallery_small_item, mGallery, false);
				ImageView img = (ImageView) view
						.findViewById(R.id.id_index_gallery_item_image);
				mImages.download(urls, img);
				img.setFocusable(false);
				view.setFocusable(false);
				mGallery.addView(view);
				mGallery.setFocusable(false);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
