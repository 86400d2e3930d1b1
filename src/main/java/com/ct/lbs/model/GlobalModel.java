/*
 * Plain serializable bean of account, vehicle and profile strings for the current user. It does no
 * checking, so any field may be null until it is set.
 */
package com.ct.lbs.model;

import java.io.Serializable;

/**
 * 用户资料，LBSApplication 把它序列化到 files/global
 */
public class GlobalModel implements Serializable {

	/**
	 * Keeping this at 1 lets copies written earlier still deserialize after compatible field
	 * changes. Changing it makes existing saved copies fail to read with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String password;
	private String phoneNumber;
	private String hashcode;
	private String imsi;
	private String carid;
	private String nickName;
	private String vehicle_name;
	private String plateNo;
	private String vehicleIdCode;
	private String userid;
	private String userphoto;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getHashcode() {
		return hashcode;
	}

	public void setHashcode(String hashcode) {
		this.hashcode = hashcode;
	}

	/**
	 * imsi and vehicle_name can be set but have no getter here, so they travel only inside the
	 * serialized object.
	 */
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setVehicle_name(String vehicle_name) {
		this.vehicle_name = vehicle_name;
	}

	public String getPlateNo() {
		return plateNo;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	public String getVehicleIdCode() {
		return vehicleIdCode;
	}

	public void setVehicleIdCode(String vehicleIdCode) {
		this.vehicleIdCode = vehicleIdCode;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserphoto() {
		return userphoto;
	}

	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
	}
}
