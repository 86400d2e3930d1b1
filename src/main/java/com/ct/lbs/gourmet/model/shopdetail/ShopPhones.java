package com.ct.lbs.gourmet.model.shopdetail;

/**
 * 商铺电话（ShopDetailVo.shopPhones）
 */
public class ShopPhones {

}
