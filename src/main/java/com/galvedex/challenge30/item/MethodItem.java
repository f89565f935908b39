package com.galvedex.challenge30.item;

/**
 * How one exercise is done, as an entry of assets/method.json gives it.
 */
public class MethodItem {

	private String title;
	private String method;

	public MethodItem(String title, String method) {
		this.title = title;
		this.method = method;
	}

	public String getTitle() {
		return title;
	}

	public String getMethod() {
		return method;
	}
}
