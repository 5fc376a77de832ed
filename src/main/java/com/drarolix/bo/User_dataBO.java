/*
 * Saves and shows the profile picture kept in the local user table, always under the fixed user id
 * 1. SetUserPicture writes the image as bytes, and SetViewPicture decodes those bytes into a
 * CircleImageView.
 */
package com.drarolix.bo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarolix.dao.User_dataDAO;
import com.drarolix.model.User_data;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;

import java.io.Serializable;

public class User_dataBO implements Serializable {
	private User_dataDAO dao;

	private Context mcontext;
	private int userid = 1;

	public User_dataBO(Context context) {
		mcontext = context;
		dao = new User_dataDAO(mcontext);
	}

	public void SetUserPicture(Bitmap bitmap) {
		if (bitmap == null)
			return;
		User_data user = dao.User_datafind(userid);
		// The row is replaced rather than updated: it is deleted, then a new record with the
		// picture bytes, a fixed name and id 1 is added.
		dao.delete(userid);

		user = new User_data();
		user.setPicture(utils.ImgToByte(bitmap));
		user.setUser_name("defult_io");
		user.setId(userid);
		dao.add(user);
	}

	public void SetViewPicture(CircleImageView view) {
		User_data user = dao.User_datafind(userid);
		if (user == null)
			return;
		byte[] in = user.getPicture();
		// If the bytes cannot be decoded the view keeps its current image.
		Bitmap bmpout = BitmapFactory.decodeByteArray(in, 0, in.length);
		if (bmpout != null)
			view.setImageBitmap(bmpout);
	}
}
