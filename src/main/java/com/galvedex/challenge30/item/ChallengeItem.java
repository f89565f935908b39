package com.galvedex.challenge30.item;

/**
 * One day of a challenge as read from an exercise table: the exercise type code, the day label,
 * the start date (yyyyMMdd), the count and the result ("Y" when done).
 */
public class ChallengeItem {

	private int type;
	private String day;
	private String date;
	private String count;
	private String result;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
