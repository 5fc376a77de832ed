/*
 * Plain holder for one member row. PinyinComparator orders instances by sortLetters and treats
 * null as "#".
 */
package com.fzh;

/**
 * 会员列表的一行:原 JSON 中的位置、昵称、头像、性别和分组字母
 */
public class GroupMemberBean {
	/**
	 * Stays with the row through sorting, so it still points to the member's original entry.
	 */
	private int index;
	private String name;
	private String imgurl;
	private String sex;
	private String sortLetters;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
