/*
 * Orders members by their sortLetters strings, counting null as "#" and placing "#" after every
 * other value.
 */
package com.fzh;

import java.util.Comparator;

/**
 * 按拼音首字母排序,"#" 排在 A-Z 之后
 */
public class PinyinComparator implements Comparator<GroupMemberBean> {

	@Override
	public int compare(GroupMemberBean o1, GroupMemberBean o2) {
		String s1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
		String s2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
		if (s1.equals(s2)) {
			return 0;
		} else if (s1.equals("#")) {
			return 1;
		} else if (s2.equals("#")) {
			return -1;
		}
		// Plain String comparison, so lowercase letters would sort after all uppercase ones.
		return s1.compareTo(s2);
	}
}
