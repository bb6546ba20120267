/*
 * Serializable holder for one category. Its id, name, total logo count and light icon id are fixed
 * by the constructor. The answered count, dark icon, sequence number and unlocked flag can change
 * later. It starts locked with sequence 0, and unlocking is one-way because no method clears the
 * flag.
 */
package com.solrirel.guessthemovie.category;

import java.io.Serializable;

public class Category implements Serializable {
	private int categoryId;
	private String categoryName = null;
	private int totalLogos;
	private int categoryIconResourceId;
	private int darkIconResourceId;
	private int answeredLogos;
	/**
	 * Only setUnlocked changes this field, and only to true.
	 */
	private boolean isUnlocked = false;
	private int sequenceId = 0;
	
	public Category(int id, int toatalLogos, String categoryname, int iconResourceId,int darkIconId) {
		categoryId= id;
		this.totalLogos = toatalLogos;
		this.categoryName = categoryname;
		categoryIconResourceId = iconResourceId;
		this.darkIconResourceId = darkIconId;
	}
	
	public int getCategoryId() {
		return categoryId;
	}

	public int getToatalLogos() {
		return totalLogos;
	}
	
	public String getCategoryname() {
		return categoryName;
	}
	
	public int getCategoryIconResourceId() {
		return categoryIconResourceId;
	}
	
	public int getAnsweredLogos() {
		return answeredLogos;
	}
	
	public void setAnsweredLogos(int logos) {
		answeredLogos = logos;
	}
	
	public boolean isUnlocked() {
		return isUnlocked;
	}
	
	/**
	 * Takes no argument and cannot re-lock a category.
	 */
	public void setUnlocked() {
		isUnlocked = true;
	}

	public int getSequenceId() {
		return sequenceId;
	}

	public void setSequenceId(int sequenceId) {
		this.sequenceId = sequenceId;
	}

	public int getDarkIconResourceId() {
		return darkIconResourceId;
	}

	public void setDarkIconResourceId(int darkIconResourceId) {
		this.darkIconResourceId = darkIconResourceId;
	}
	
}
