/*
 * Holds one list row's text view and check box; both stay null until a caller assigns them.
 */
package com.drarolix.ui.listview;

import android.widget.CheckBox;
import android.widget.TextView;

//=====================================================//
//                listview item的成员变量                             //
//=====================================================//
public class ListViewItem {
    public TextView tv = null;
    public CheckBox cb = null; 
}
