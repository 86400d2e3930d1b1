package com.ct.lbs.gourmet.model.shopdetail;

/**
 * 商铺点评数（ShopDetailVo.notecounts）
 */
public class Notecounts {

}
