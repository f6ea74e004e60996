/*
 * Holds mutable static codes and a status-label map that starts empty.
 */
package com.cc.ccfinance.constants;

import java.util.HashMap;

public class StatusCodes {
	
	public static int firstLevelCode = 11;
	public static int secondLevelCode = 16;
	public static int thirdLevelCode = 18;
	
	public static String productCode1 = "ZCZP0800";
	public static String productCode2 = "ZTBB0G00";
	public static String productCode3 = "ZHKB0H01";
	public static String productCode4 = "ZKJP0700";
	
	/**
	 * 标的状态：已生效
	 */
	public static String defaultStatus = "1";
	
	/**
	 * Sent as the type field by GetInfoParamFiller.
	 */
	public static String defaultTypeCode = "41";
	

	/**
	 * 标的状态
	 */
	public static HashMap<String,String> statusMessages = new HashMap<String,String>();
	
	/**
	 * Adds eight status-code-to-label entries to the given map, replacing any entry with the same
	 * key; statusMessages stays empty until a caller passes it here.
	 */
	public static void fillStatusMessages(HashMap<String,String> map){
		map.put("2", "申请中");
		map.put("10", "已通过");
		map.put("16", "满标审核通过");
		map.put("20", "还款中");
		map.put("22", "结束还款");
		map.put("1", "已生效");
		map.put("-3", "失败");
		map.put("33", "激活中");
	}
}
