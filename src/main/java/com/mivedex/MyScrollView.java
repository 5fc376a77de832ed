/*
 * A ScrollView whose touch interception can be switched off through a single flag shared by all
 * instances.
 */
package com.mivedex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public   class  MyScrollView  extends  ScrollView  {
	/**
	 * The flag is static, so one setting affects every MyScrollView, and each constructor resets
	 * it to true.
	 */
	public  static  boolean  bTouchEfficent = true ;

	public  MyScrollView(Context context) {
		super (context);
		bTouchEfficent =  true ;
	}

	public  MyScrollView(Context context, AttributeSet attrs,  int  defStyle) {
		super (context, attrs, defStyle);
		bTouchEfficent =  true ;
	}

	public  MyScrollView(Context context, AttributeSet attrs) {
		super (context, attrs);
		bTouchEfficent =  true ;
	}

	@Override
	public  boolean  onInterceptTouchEvent(MotionEvent ev) {
		// When the flag is false this returns false, so touches go to the child views instead of
		// the scroll view.
		return  bTouchEfficent ? super .onInterceptTouchEvent(ev) : bTouchEfficent;

	}
}
