/*
 * Carries a shop as presented to clients. It holds identity, name, star rate, picture,
 * description, recommendation reason, delivery fee and time hints, distance, a service flag,
 * average spend, a nested address object and a food category id. Every value is a plain field
 * reached through a getter and setter with no validation. The class extends BaseObject rather than
 * declaring Serializable itself.
 */
package com.ct.lbs.gourmet.model;

import com.ct.lbs.model.BaseObject;

public class ShopVo extends BaseObject {

	private static final long serialVersionUID = -2953725275181868090L;
	/**
	 * id标识
	 */
	private String id;
	/**
	 * 商铺名称
	 */
	private String name;

	/**
	 * 评论星级
	 */
	private int rate;
	/**
	 * 商铺图片
	 */
	private String picUrl;
	/**
	 * 商铺描述
	 */
	private String shopDesc;
	/**
	 * 推荐理由
	 */
	private String recomReason;

	/**
	 * 配送费
	 */
	private String takeawayFeeTip;
	/**
	 * 配送时间
	 */
	private String takeawayTimeTip;
	/**
	 * 距离
	 */
	private String distance;
	/**
	 * 服务标识
	 */
	private String provideService;
	/**
	 * 人均消费
	 */
	private String perConsume;

	/**
	 * 地址对象
	 */
	private AddressVo addressVo;

	/**
	 * 餐饮类别id
	 */
	private String recipeCateId;

	/**
	 * The accessor pair is named getAddress/setAddress while the field is addressVo, so bean-based
	 * mapping sees a property called address, not addressVo; the setter stores the caller's own
	 * instance, so later changes to it show through here.
	 */
	public AddressVo getAddress() {
		return addressVo;
	}

	public void setAddress(AddressVo addressVo) {
		this.addressVo = addressVo;
	}

	public String getTakeawayFeeTip() {
		return takeawayFeeTip;
	}

	public void setTakeawayFeeTip(String takeawayFeeTip) {
		this.takeawayFeeTip = takeawayFeeTip;
	}

	public String getTakeawayTimeTip() {
		return takeawayTimeTip;
	}

	public void setTakeawayTimeTip(String takeawayTimeTip) {
		this.takeawayTimeTip = takeawayTimeTip;
	}

	public String getPerConsume() {
		return perConsume;
	}

	public void setPerConsume(String perConsume) {
		this.perConsume = perConsume;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getRecipeCateId() {
		return recipeCateId;
	}

	public void setRecipeCateId(String recipeCateId) {
		this.recipeCateId = recipeCateId;
	}

	public String getProvideService() {
		return provideService;
	}

	public void setProvideService(String provideService) {
		this.provideService = provideService;
	}

	/**
	 * Rate is the only primitive field, so an unset rate reads as 0 rather than null, and callers
	 * cannot tell a missing rating from a zero rating.
	 */
	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getShopDesc() {
		return shopDesc;
	}

	public void setShopDesc(String shopDesc) {
		this.shopDesc = shopDesc;
	}

	public String getRecomReason() {
		return recomReason;
	}

	public void setRecomReason(String recomReason) {
		this.recomReason = recomReason;
	}

}
