/*
 * Orders contact items by their index strings using the case-sensitive String.compareTo; if either
 * index string is null, the first argument is ranked first.
 */
package com.drarolix.citylist.widget;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface>{

	@Override
	public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
		if (lhs.getItemForIndex() == null || rhs.getItemForIndex() == null){
			return -1;
		} else {
			return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
		}
	}

}
