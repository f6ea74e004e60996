/*
 * Static string helpers: a reversible per-character shift, UTF-8 URL encoding and decoding,
 * character-class checks, tag stripping, weekday names, zero padding, random int arrays, an
 * in-place bubble sort and a red HTML highlight.
 */
package com.fendafen.lib.utils;

import android.text.Html;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Random;

/**
 * 字符串处理工具类
 */
public class StringUtils {
	
	/**
	 * 每个字符的偏移量
	 */
	private static final int OFFSET = 2;

	
	/**
	 * 加密函数, 把字符串中每个字符的ascii值+2
	 * @param data
	 * @return
	 */
	public static final String encode(String data) {
		
		// Null or blank input returns "", so a string such as "  " does not come back unchanged
		// through encode and decode.
		if(data == null || data.trim().equals("")) {
			data = "";
		}
		
		if(!data.trim().equals("")) {
			char[] cs = data.toCharArray();
			for(int i = 0; i < cs.length; i++) {
				// Each char moves up by OFFSET, so "abc" becomes "cde"; decode subtracts the same
				// amount.
				cs[i] += OFFSET;
			}
			data = new String(cs);
		}
		
		return data;
	}
	
	/**
	 * 解密函数, 把字符串中每个字符的ascii值-2
	 * @param data
	 * @return
	 */
	public static final String decode(String data) {
	
		if(data == null || data.trim().equals("")) {
			data = "";
		}
		
		if(!data.trim().equals("")) {
			char[] cs = data.toCharArray();
			for(int i = 0; i < cs.length; i++) {
				cs[i] -= OFFSET;
			}
			data = new String(cs);
		}
		
		return data;
	}
	
	/**
	 * URL解码
	 * @param url
	 * @return
	 */
	public static final String urlDecode(String url) {
		String result = null;
		
		try {
			// A null url gives ""; if the charset were rejected, result would stay null.
			result = url == null ? "" : URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * URL编码
	 * @param url
	 * @return
	 */
	public static final String urlEncode(String url) {
		String result = null;
		
		try {
			result = url == null ? "" : URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 检查字符串是否全部为汉字
	 * 通过找到汉字unicode值的最小最大范围来进行判断
	 * @param text
	 * @return
	 */
    public static final boolean isChinese(String text) {
		
 		boolean result = true;
 		char c;
 		for(int i = 0; i < text.length(); i++) {
 			c = text.charAt(i);
 			// Empty text returns true because the loop never runs, while null text throws
 			// NullPointerException.
 			if(c < 0x4e00 || c > 0x9fa5) {
 				result = false;
 				break;
 			}
 		}
 		
 		return result;
	}
    
    /**
     * 检查字符串是否全部为字母和数字
     * @param text
     * @return
     */
    public static final boolean isAlphanumeric(String text) {
    	boolean result = true;
    	char[] cs = text.toCharArray();
    	char c;
    	for(int i = 0; i < cs.length; i++) {
    		c = cs[i];
    		// Only ASCII a-z, A-Z and 0-9 pass; accented letters and full-width digits fail.
    		if(!(c >= 0x61 && c <= 0x7a) && 
   			   !(c >= 0x41 && c <= 0x5a) &&
   			   !(c >= 0x30 && c <= 0x39)) {
    			result = false;
    			break;
    		}
    	}
    	return result;
    }
    
    /**
     * 去掉字符串中所有的html标签, 包括字符实体
     * @param text
     * @return
     */
	public static final String stripTags(String text) {	
		if(text == null || text.trim().equals("")) {
			return "";
		} else {
			// Entities of 1-10 letters are removed first, then anything between < and >, then any
			// leftover ( / > ) < characters; e.g. "a&amp;<b>c</b>" becomes "ac".
			return text.replaceAll("&[a-zA-Z]{1,10};", "").replaceAll("<[^>]*>", "").replaceAll("[(/>)<]", "");
		}
	}
	
	/**
	 * 返回星期名称
	 * @param week
	 * @return
	 */
	public static final String weekdayName(int week) {
		String name = "";
		
		// week 8 gives 8 % 7 = 1, the case for 1; a negative week leaves a negative remainder,
		// matches no case and returns "".
		switch(week % 7) {
			case 0: name = "周六"; break;
			case 1: name = "周日"; break;
			case 2: name = "周一"; break;
			case 3: name = "周二"; break;
			case 4: name = "周三"; break;
			case 5: name = "周四"; break;
			case 6: name = "周五"; break;
		}
		
		return name;
	}
	
	/**
	 * 对数字左侧填充零
	 * @param number
	 * @param digit
	 * @return
	 */
	public static final String padNumber(int number, int digit) {
		String result;
		
		if(number < 0) {
			result = "0";
			return result;
		}
		
		if(digit == 1) {
			result = String.valueOf(number);
		} else {
			String str = String.valueOf(number);
			int len = str.length();
			if(len < digit) {
				String s = "";
				// e.g. padNumber(7, 3): "7" has length 1, so two zeros are prepended to give
				// "007"; a number already at least digit long is returned unchanged.
				for(int i = 0; i < digit - len; i++) {
					s += "0";
				}
				result = s + str;
			} else {
				result = str;
			}
		}
		
		return result;
	}
	
	/**
	 * 返回指定数量的随机整数
	 * @param bound
	 * @param n
	 * @param zero 是否允许出现0
	 * @param noRepeat 为false时不允许出现重复值
	 * @return
	 */
	public static final int[] randomInts(int bound, int n, boolean zero, boolean noRepeat) {
		int[] values = new int[n];
		Random random = new Random();
		int v;
		
		for(int i = 0; i < values.length; i++) {
			v = random.nextInt(bound);
			
			if(!zero && v == 0) {
				// A rejected value decrements i so the same slot is drawn again; the loop runs
				// until n acceptable values have been stored.
				i--;
				continue;
			}
			
			// As the parameter's doc states, duplicates are checked when noRepeat is false,
			// against slots 0 to i-1 only.
			if(!noRepeat) {
				boolean isRepeat = false;
				for(int j = 0; j < i; j++) {
					if(values[j] == v) {
						isRepeat = true;
						break;
					}
				}
				if(isRepeat) {
					i--;
					continue;
				}
			}
			
			values[i] = v;
		}
		
		return values;
	}
	
	/**
	 * 对整数数组进行冒泡排序
	 * @param source
	 * @param asc
	 * @return
	 */
	public static final int[] sortArray(int[] source, boolean asc) {
		if(source != null && source.length > 0) {
			if(asc) {
				for(int i = 0; i < source.length; i++) {
					// Each pass bubbles the largest remaining value to the end; e.g. sorting
					// [3,1,2] ascending swaps to [1,3,2], then to [1,2,3]. Sorting is done in
					// place and the same array object is returned.
					for(int j = 0; j < source.length - i - 1; j++) {
						if(source[j] > source[j + 1]) {
							int temp = source[j];
							source[j] = source[j + 1];
							source[j + 1] = temp;
						}
					}
				}
			} else {
				for(int i = 0; i < source.length; i++) {
					for(int j = 0; j < source.length - i - 1; j++) {
						if(source[j] < source[j + 1]) {
							int temp = source[j];
							source[j] = source[j + 1];
							source[j + 1] = temp;
						}
					}
				}
			}
		} else {
			// Empty input returns null, not an empty array.
			source = null;
		}
		return source;
	}
	
	/**
	 * 使字符串中的元素变成红色
	 * @param text
	 * @return
	 */
	public static final Spanned highlight(String text) {
		return text == null ? Html.fromHtml("") : Html.fromHtml("<font color=red>" + text + "</font>");
	}
}
