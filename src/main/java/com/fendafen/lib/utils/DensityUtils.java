package com.fendafen.lib.utils;

/**
 * 长度单位转换工具类
 */
public class DensityUtils {
	
	/**
	 * 根据指定的密度来将像素转换为DIP(设备独立像素)
	 * @param px
	 * @param density
	 * @return
	 */
	public static int pxToDp(float px, float density) {
		return (int) (px / density + 0.5f); //四舍五入处理
	}
	
	/**
	 * 根据指定的密度来将DIP转换为像素
	 * @param dp
	 * @param density
	 * @return
	 */
	public static int dpToPx(float dp, float density) {
		return (int) (dp * density + 0.5f);
	}
	
	/**
	 * 根据指定的密度来将像素转换为SP(缩放无关像素)
	 * @param px
	 * @param scaledDensity
	 * @return
	 */
	public static int pxToSp(float px, float scaledDensity) {
		return (int) (px / scaledDensity + 0.5f);
	}
	
	/**
	 * 根据指定的密度来将SP转换为像素
	 * @param sp
	 * @param scaledDensity
	 * @return
	 */
	public static int spToPx(float sp, float scaledDensity) {
		return (int) (sp * scaledDensity + 0.5f);
	}
}
