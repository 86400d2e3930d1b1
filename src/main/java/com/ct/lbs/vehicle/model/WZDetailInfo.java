/*
 * Declares a serializable type with no fields beyond its fixed version id.
 */
package com.ct.lbs.vehicle.model;

import java.io.Serializable;

/**
 * 违章详情（爱车详情页只声明未使用）
 */
public class WZDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
