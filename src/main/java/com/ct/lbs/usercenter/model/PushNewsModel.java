/*
 * Title and picture pair for a pushed news item, both held as raw strings that are filled through
 * the setters.
 */
package com.ct.lbs.usercenter.model;

/**
 * 推送新闻
 */
public class PushNewsModel {
	private String pushtitle;
	private String pushpic;

	public String getPushtitle() {
		return pushtitle;
	}

	public void setPushtitle(String pushtitle) {
		this.pushtitle = pushtitle;
	}

	public String getPushpic() {
		return pushpic;
	}

	public void setPushpic(String pushpic) {
		this.pushpic = pushpic;
	}
}
