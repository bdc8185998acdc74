// Stand-in for AndBase's AbJsonUtil: JSON to object through Gson.
package com.ab.util;

import com.google.gson.Gson;

public class AbJsonUtil {

	/** The object read from json, or null when json is not valid for the class. */
	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return new Gson().fromJson(json, clazz);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
