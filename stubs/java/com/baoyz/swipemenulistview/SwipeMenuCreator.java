package com.baoyz.swipemenulistview;

/** Stand-in for the SwipeMenuListView library's menu builder (not served): the app implements it. */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
