/*
 * Fills plain objects from XML through a pull parser and reflection. parseList creates one object
 * per element with the given item name. It copies that element's attributes into the object's
 * fields, then the text of each child element until the item's end tag, at which point the object
 * is appended. parseObject fills one root object from every matching tag, and opens a nested item
 * whenever a tag names a field declared as a generic List. Both hand each name and text to
 * setField, which matches field names case-insensitively. Any exception stops parsing; it is
 * logged and whatever was built so far is returned.
 */
package com.fendafen.lib.utils;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class XmlParser {

	public static <T> List<T> parseList(InputStream inputStream, Class<T> clazz, String itemName) {
		// START_DOCUMENT is the parser's first event, so the list is created before any item can
		// be added.
		List<T> ret = null;
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			T item = null;
			pullParser.setInput(inputStream, "UTF-8");

			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:// 判断当前事件是否是文档开始事件
					ret = new ArrayList<T>();
					break;

				case XmlPullParser.START_TAG:// 判断当前事件是否是标签元素开始事件
					String tagName = pullParser.getName();
					if (itemName.equals(tagName)) {
						item = clazz.newInstance();
						int attrCount = pullParser.getAttributeCount();
						for (int i = 0; i < attrCount; i++) {
							setField(item, pullParser.getAttributeName(i), pullParser.getAttributeValue(i));
						}
					} else {
						// Tags outside an item are ignored; nextText moves the parser to the
						// child's end tag, so that END_TAG never reaches the switch.
						if (item != null) {
							setField(item, tagName, pullParser.nextText());
						}
					}
					break;

				case XmlPullParser.END_TAG:// 判断当前事件是否是标签元素结束事件
					// The item is appended only at its own end tag and then cleared, so later
					// child tags are ignored until the next item starts.
					if (itemName.equals(pullParser.getName())) {
						ret.add(item);
						item = null;
					}
					break;
				}
				eventType = pullParser.next();
			}
		} catch (Exception e) {
			Log.e("xml pull error", e.toString());
		}
		return ret;
	}

	public static <T> T parseObject(InputStream inputStream, Class<T> clazz) {
		T ret = null;
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			// While non-null, the List element currently being filled; its child tags are written
			// into it instead of into ret.
			Object excludeItem = null;
			List<Object> extra = null;
			String fieldName = null;

			pullParser.setInput(inputStream, "UTF-8");

			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:// 判断当前事件是否是文档开始事件
					ret = clazz.newInstance();
					break;

				case XmlPullParser.START_TAG:// 判断当前事件是否是标签元素开始事件
					String tagName = pullParser.getName();
					Field[] fields;
					// Outside a list element, the attributes of every tag, the root included, are
					// copied onto ret.
					if (excludeItem == null) {
						fields = ret.getClass().getDeclaredFields();
						int attrCount = pullParser.getAttributeCount();
						for (int i = 0; i < attrCount; i++) {
							setField(ret, pullParser.getAttributeName(i), pullParser.getAttributeValue(i));
						}
					} else {
						fields = excludeItem.getClass().getDeclaredFields();
					}

					for (int i = 0; i < fields.length; i++) {
						if (fields[i].getName().equalsIgnoreCase(tagName)) {
							// The field's declared type must be exactly java.util.List, and its
							// element type is read from the generic argument to create each new
							// entry.
							if (fields[i].getType().getName().equals("java.util.List")) {
								Type fieldType = fields[i].getGenericType();
								if (fieldType instanceof ParameterizedType) {
									ParameterizedType pt = (ParameterizedType) fieldType;
									Class<?> genericClazz = (Class<?>) pt.getActualTypeArguments()[0];
									excludeItem = genericClazz.newInstance();
									fieldName = fields[i].getName();
									int attrCount = pullParser.getAttributeCount();
									for (int j = 0; j < attrCount; j++) {
										setField(excludeItem, pullParser.getAttributeName(j),
												pullParser.getAttributeValue(j));
									}

									// The list is created and stored in the field only once; every
									// later list element is appended to that same list.
									if (extra == null) {
										extra = new ArrayList<Object>();
										fields[i].setAccessible(true);
										fields[i].set(ret, extra);
									}
								}
								break;
							} else {
								if (excludeItem != null) {
									setField(excludeItem, tagName, pullParser.nextText());
								} else {
									setField(ret, tagName, pullParser.nextText());
								}
								break;
							}
						}
					}
					break;

				case XmlPullParser.END_TAG:// 判断当前事件是否是标签元素结束事件
					if (excludeItem != null) {
						// An entry ends at the end tag whose name matches its field,
						// case-insensitively; then it is added and tracking is reset.
						if (fieldName.equalsIgnoreCase(pullParser.getName())) {
							extra.add(excludeItem);
							fieldName = null;
							excludeItem = null;
						}
					}
					break;
				}
				eventType = pullParser.next();
			}
		} catch (Exception e) {
			Log.e("xml pull error", e.getMessage());
		}
		return ret;
	}

	/**
	 * Each field whose name equals the tag or attribute name, ignoring case, is converted by its
	 * type. String and seven primitive types are handled; any other type receives the raw string.
	 * A failed parse or set is logged and stops the loop, so any later matching fields are left
	 * unchanged.
	 */
	private static void setField(Object target, String fieldName, String value) {
		try {
			Field[] fields = target.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getName().equalsIgnoreCase(fieldName)) {
					fields[i].setAccessible(true);
					Class<?> clazz = fields[i].getType();
					if (clazz == String.class) {
						fields[i].set(target, value);
					} else if (clazz == int.class) {
						fields[i].set(target, Integer.parseInt(value));
					} else if (clazz == float.class) {
						fields[i].set(target, Float.parseFloat(value));
					} else if (clazz == double.class) {
						fields[i].set(target, Double.parseDouble(value));
					} else if (clazz == long.class) {
						fields[i].set(target, Long.parseLong(value));
					} else if (clazz == short.class) {
						fields[i].set(target, Short.parseShort(value));
					} else if (clazz == boolean.class) {
						fields[i].set(target, Boolean.parseBoolean(value));
					} else {
						fields[i].set(target, value);
					}
				}
			}
		} catch (Exception e) {
			Log.e("xml error", e.toString());
		}
	}
}
