/*
 * Serializable class with no fields, so its instances carry no data.
 */
package com.ct.lbs.gourmet.model;

import java.io.Serializable;

/**
 * 商铺地址对象（ShopVo.addressVo）
 */
public class AddressVo implements Serializable {

	private static final long serialVersionUID = 1L;

}
