package com.galvedex.challenge30.item;

/**
 * One entry of the exercise menu: its title and its exercise type code.
 */
public class ExMenuItem {

	private String title;
	private int type;

	public ExMenuItem(String title, int type) {
		this.title = title;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}
}
