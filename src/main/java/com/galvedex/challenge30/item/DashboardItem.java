package com.galvedex.challenge30.item;

/**
 * One challenge in progress: its table name as title, its type code, its start date (yyyyMMdd) and
 * the number of days done.
 */
public class DashboardItem {

	private String title;
	private int type;
	private String startDate;
	private int exCount;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public int getExCount() {
		return exCount;
	}

	public void setExCount(int exCount) {
		this.exCount = exCount;
	}
}
