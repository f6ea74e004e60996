/*
 * Computes the great-circle distance in kilometres between two latitude/longitude points given in
 * degrees, using the haversine formula on a spherical Earth.
 */
package com.fendafen.lib.utils;

/**
 * 地理计算工具类
 */
public final class GeoUtils {
	
	/**
	 * 地球半径(KM)
	 */
	private static final double EARTH_RADIUS_KM = 6378.137;
	
	/**
	 * 角度换算
	 * @param degress
	 * @return
	 */
	private static double toRadians(double degress) {
		return Math.PI * degress / 180.0;
	}
	
	/**
	 * 通过经纬度计算两个坐标点间的直线距离(KM)
	 * @param latitude1
	 * @param longitude1
	 * @param latitude2
	 * @param longitude2
	 * @return
	 */
	public static final double haversineDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        double radLatitude1 = toRadians(latitude1);
        double radLatitude2 = toRadians(latitude2);
        double a = radLatitude1 - radLatitude2;
        double b = toRadians(longitude1) - toRadians(longitude2);
        // c is the central angle in radians; e.g. two points one degree of latitude apart on one
        // meridian give a ≈ 0.017453, b = 0, c = a, so the distance is ≈ 0.017453 × 6378.137 ≈
        // 111.32 km.
        double c = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
            Math.cos(radLatitude1) * Math.cos(radLatitude2) * Math.pow(Math.sin(b / 2), 2)));
        double distance = c * EARTH_RADIUS_KM;
        
        return distance;
	}
}
