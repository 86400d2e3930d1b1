/*
 * Describes a single food item, held as strings behind plain getters and setters: its class id,
 * ordering, object type and id, name, price and file URL.
 */
package com.ct.lbs.gourmet.model;

import java.io.Serializable;

/****************************************************************************** 
 * 食品单品
 * 
******************************************************************************/
public class ShopRecipeModel implements Serializable {
	/**
	 * Shares its number with ShopModel, but Java serialization still tells the two apart by class
	 * name.
	 */
	private static final long serialVersionUID = 676222270669263597L;
	/**
	 * There is no explicit constructor, so only the implicit default exists and every field stays
	 * null until its setter is called.
	 */
	private String class_ID;
	private String commodity_Order;
	private String obj_Type;
	private String obj_ID;
	private String name;
	private String price;
	private String file_url;
	
	public String getClass_ID() {
		return class_ID;
	}
	public void setClass_ID(String class_ID) {
		this.class_ID = class_ID;
	}
	public String getObj_Type() {
		return obj_Type;
	}
	public void setObj_Type(String obj_Type) {
		this.obj_Type = obj_Type;
	}
	public String getObj_ID() {
		return obj_ID;
	}
	public void setObj_ID(String obj_ID) {
		this.obj_ID = obj_ID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getCommodity_Order() {
		return commodity_Order;
	}
	public void setCommodity_Order(String commodity_Order) {
		this.commodity_Order = commodity_Order;
	}
	

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getFile_url() {
		return file_url;
	}
	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}
	@Override
	public String toString() {
		// Emits a brace-wrapped key:"value" list whose keys spell oBJ_Type and oBJ_ID differently
		// from the field names; each value is placed between quotes as-is, so an unset name
		// appears as name:"null".
		return "ShopRecipeModel {class_ID:\""+class_ID+"\", oBJ_Type:\""+obj_Type+"\", oBJ_ID:\""+obj_ID+"\", name:\""+name
		   +"\", price:\""+price+"\", commodity_Order:\"" + commodity_Order+"\", file_url:\""+file_url+"\"}";
	}

}
