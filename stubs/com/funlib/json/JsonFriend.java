// Stand-in for the outside library com.funlib (not served by any registry): the members the app calls.
package com.funlib.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** JSON text to beans through fastjson; bad or empty text gives null. */
public class JsonFriend<T> {

	private final Class<T> mClass;

	public JsonFriend(Class<T> clazz) {
		mClass = clazz;
	}

	public List<T> parseArray(String text) {
		try {
			return JSON.parseArray(text, mClass);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public T parseObject(String text) {
		try {
			return JSON.parseObject(text, mClass);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static JSONObject parseJSONObject(String text) {
		try {
			return JSON.parseObject(text);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
