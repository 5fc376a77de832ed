/*
 * Builds the fast-scroll letter index for a list of contact items. The constructor first derives
 * the sections from the first letters present in the data, always led by "#". It then records, for
 * each section, the list position of its first item. Section, position and header lookups all read
 * these two arrays. The binary searches require mPositions to be non-decreasing, so the list must
 * already be ordered by section.
 */
package com.drarolix.citylist.widget;

import android.widget.SectionIndexer;

import com.drarolix.util.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactsSectionIndexer implements SectionIndexer {
	private static String OTHER = "#";
	/**
	 * This full alphabet is only a default; the constructor replaces it with the letters found in
	 * the data.
	 */
	private String[] mSections = {OTHER, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private static int OTHER_INDEX = 0;
	private int[] mPositions;
	private int mCount;

	/**
	 * 按照英文首字母进行索引排序
	 * @param contacts
	 */
	public ContactsSectionIndexer(List<ContactItemInterface> contacts){
		mCount = contacts.size();
		mSections=InitMap(contacts);
		initPositions(contacts);
	}
	 // 收集出现过的首字母，排序后放在"#"之后作为分区
	 private String[] InitMap(List<ContactItemInterface> contacts) {
	        	// Only a first character that is an ASCII letter adds a section, stored in upper
	        	// case; digits and other scripts fall under "#". A null or empty index string
	        	// throws inside the try and is skipped. For example, "beijing", "Baoding" and
	        	// "shanghai" give "#", "B", "S" in the order utils.MapAsc returns the map entries.
	        	HashMap<String,String> map = new HashMap<String, String>();
		        Pattern p = Pattern.compile("[a-zA-Z]");
	        	for(ContactItemInterface contact: contacts){
	        	    String value="";
	        	    try{
	        		value = String.valueOf(contact.getItemForIndex().charAt(0)).toUpperCase();;
	        		Matcher m =p.matcher(value);
                        if(m.matches()){
                      	  map.put(value, value);
                        }
                      
	                    }catch (Exception e) {
	                	   e.printStackTrace();
					}
	        		
	        	}
	        	List<Map.Entry<String, String>> listmap=utils.MapAsc(map);
	        	String[] strings = new String[listmap.size()+1];
	        	strings[0]=OTHER;
	        	for(int j = 0; j < listmap.size(); j++ ){
	    			Map.Entry<String, String> itemmap = listmap.get(j);
	    			strings[j+1] = itemmap.getKey();
	    		}
	        	return strings;
		}

	public String getSectionTitle(String indexableItem) {
		int sectionIndex = getSectionIndex(indexableItem);
		return mSections[sectionIndex];
	}

	public int getSectionIndex(String indexableItem) {
		if(indexableItem == null){
			return OTHER_INDEX;
		}
		// Unlike InitMap, this trims first. With sections "#", "B", "S": "shanghai" gives 2, while
		// "123" and a blank string give 0.
		indexableItem = indexableItem.trim();
		if(indexableItem.length() == 0){
			return OTHER_INDEX;
		}
		String firstLetter = String.valueOf(indexableItem.charAt(0)).toUpperCase();
		int sectionCount = mSections.length;
		for(int i = 0; i < sectionCount; i++){
			if(mSections[i].equals(firstLetter)){
				return i;
			}
		}
		return OTHER_INDEX;
	}

	@Override
	public int getPositionForSection(int section) {
		if(section < 0 || section >= mSections.length){
			return -1;
		}
		
		return mPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		if(position < 0 || position >= mCount){
		  return -1;
		}
		
		// With positions [-1, 0, 2] and position 1, the search misses with insertion point 2 and
		// returns -3, so -(-3)-2 = 1 selects section "B"; an exact hit returns its own index.
		int index = Arrays.binarySearch(mPositions, position);
		
		//Binary search wasn't found and it return negative value.
		return (index < 0)?(-index-2):index;
	}

	@Override
	public Object[] getSections() {
		return mSections;
	}

	/**
	 * @param contacts
	 */
	public void initPositions(List<ContactItemInterface> contacts){
		int size = mSections.length;
		
		mPositions = new int[size];
		Arrays.fill(mPositions, -1);
		
		int index = 0;
		
		for(ContactItemInterface contact:contacts){
			String indexableItem = contact.getItemForIndex();
			
			int secIndex = getSectionIndex(indexableItem);
			if(mPositions[secIndex] == -1) {
				// Only the first item of each section is recorded, which relies on the list being
				// grouped by section.
				mPositions[secIndex] = index;
			}
			
			index++;
		}
		
		//Fills empty sections if necessary.
		int count = -1;
		// An empty section takes the start of the section before it, and a leading empty "#" stays
		// -1. For example, "#", "B", "S" with items "Baoding", "Beijing", "Shanghai" gives [-1, 0,
		// 2].
		for(int i=0;i<size;i++){
			if(mPositions[i] == -1){
				mPositions[i] = count;
			}
			count = mPositions[i];
		}
	}

	/**
	 * @param position
	 * @return
	 */
	public boolean isFirstItemInSection(int position){
		// True exactly when the position equals some section's recorded start.
		int binarySearchResult = Arrays.binarySearch(mPositions,position);
		
		if(binarySearchResult > -1){
			return true;
		}
		return false;
		
	}
}
