/*
 * Converts between JSON text and objects through one shared Gson instance; parse failures come
 * back as null or an empty object instead of exceptions.
 */
package com.cc.ccfinance.utils;

import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.util.Map;

import org.json.JSONObject;

public  class JsonUtils {

	private static Gson gson = new Gson();

	/**
	 * 将json字符串转换为相应的实体类数据
	 */
	public static final <T> T parseJson(String jsonStr, Class<T> bean) {
		T object = null;
		// Null or empty input returns null without parsing.
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				// Parsing through JSONObject first accepts only a JSON object; an array or bad
				// text throws, is caught, and yields null.
				JSONObject mJsonObject = new JSONObject(jsonStr);
				object = gson.fromJson(mJsonObject.toString(), bean);
			} catch (Exception e) {
				AppLogger.print("json数据转换为响应类数据时出现异常，无法实现转换!");
				e.printStackTrace();
			}
		}

		return object;
	}

	public static <T> T fromJson(String jsonStr, Class<T> bean) {
		return parseJson(jsonStr, bean);
	}

	/**
	 * An empty JSONObject when the string is no JSON object.
	 */
	public static JSONObject parse(String jsonStr) {
		try {
			return new JSONObject(jsonStr);
		} catch (Exception e) {
			// Any failure, including null input, yields a new empty object.
			return new JSONObject();
		}
	}

	/**
	 * 把map转换为json串
	 */
	public static <T> String mapToJson(Map<String, T> map) {
		return new Gson().toJson(map);
	}

	/**
	 * 直接将对象bean转换为json串
	 */
	public static String toJsonString(Object bean) {
		if(bean==null){
			// A null bean serialises to the text "null".
			return gson.toJson(JsonNull.INSTANCE);
		}else{
		   return gson.toJson(bean);
		}
	}

}
