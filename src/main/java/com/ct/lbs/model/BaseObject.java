/*
 * Empty Serializable base class that adds no fields, only a fixed serialVersionUID.
 */
package com.ct.lbs.model;

import java.io.Serializable;

/**
 * 可序列化的数据对象的基类
 */
public class BaseObject implements Serializable {

	private static final long serialVersionUID = 1L;

}
