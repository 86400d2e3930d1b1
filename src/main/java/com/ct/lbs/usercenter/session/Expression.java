package com.ct.lbs.usercenter.session;

/**
 * 一个表情: 图片资源和它在文字里的代码, 如 "[#1]"; drableId 为 -1 时是退格键
 */
public class Expression {
	public int drableId;
	public String code;

	public Expression(int drableId, String code) {
		this.drableId = drableId;
		this.code = code;
	}

	public int getDrableId() {
		return drableId;
	}
}
