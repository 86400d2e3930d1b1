/*
 * Groups everything shown for one shop into a single object: one Baseinfo, ShopPhones and
 * Notecounts, plus Lists of Scores, Shoppics, ShopNotes and Dishes. It can be built in one step
 * with the seven-argument constructor or part by part with setters. Nothing is checked, so any
 * part may be null.
 */
package com.ct.lbs.gourmet.model.shopdetail;

import java.util.List;

public class ShopDetailVo {
	private Baseinfo baseinfo;
	private List<Scores> scores;
	private List<Shoppics> shoppics;
	private ShopPhones shopPhones;
	private Notecounts notecounts;
	private List<ShopNotes> shopNotes;
	private List<Dishes> dishes;

	public ShopDetailVo() {
		super();
	}

	/**
	 * The Lists are stored as the references passed in, not copied, so later changes to a caller's
	 * list show through the getters, and changes made through a getter's list reach the caller.
	 */
	public ShopDetailVo( Baseinfo baseinfo,
			List<Scores> scores, List<Shoppics> shoppics, ShopPhones shopPhones,
			Notecounts notecounts, List<ShopNotes> shopNotes, List<Dishes> dishes) {
		super();
		this.baseinfo = baseinfo;
		this.scores = scores;
		this.shoppics = shoppics;
		this.shopPhones = shopPhones;
		this.notecounts = notecounts;
		this.shopNotes = shopNotes;
		this.dishes = dishes;
	}

	public Baseinfo getBaseinfo() {
		return baseinfo;
	}

	public void setBaseinfo(Baseinfo baseinfo) {
		this.baseinfo = baseinfo;
	}

	public List<Scores> getScores() {
		return scores;
	}

	public void setScores(List<Scores> scores) {
		this.scores = scores;
	}

	public List<Shoppics> getShoppics() {
		return shoppics;
	}

	public void setShoppics(List<Shoppics> shoppics) {
		this.shoppics = shoppics;
	}

	public ShopPhones getShopPhones() {
		return shopPhones;
	}

	public void setShopPhones(ShopPhones shopPhones) {
		this.shopPhones = shopPhones;
	}

	public Notecounts getNotecounts() {
		return notecounts;
	}

	public void setNotecounts(Notecounts notecounts) {
		this.notecounts = notecounts;
	}

	public List<ShopNotes> getShopNotes() {
		return shopNotes;
	}

	public void setShopNotes(List<ShopNotes> shopNotes) {
		this.shopNotes = shopNotes;
	}

	public List<Dishes> getDishes() {
		return dishes;
	}

	public void setDishes(List<Dishes> dishes) {
		this.dishes = dishes;
	}

	@Override
	public String toString() {
		// Each part is rendered through its own toString, and each List renders its elements in
		// turn, so the output nests, for example scores=[Scores [c_Dimension=...]]; a null part
		// prints as null.
		return "ShopDetailVo [baseinfo=" + baseinfo + ", scores=" + scores
				+ ", shoppics=" + shoppics + ", shopPhones=" + shopPhones
				+ ", notecounts=" + notecounts + ", shopNotes=" + shopNotes
				+ ", dishes=" + dishes + "]";
	}

}
