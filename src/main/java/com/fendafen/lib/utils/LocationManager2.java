/*
 * Holds one shared location client and listener in static fields and forwards their results to one
 * registered callback. start or startWithDefaults create and configure the client on first use,
 * then start it. pause and resume stop and restart the same client. stop unregisters the listener
 * and drops the client, so the next start builds a new one. Each location fix is written to
 * LocationCache before the callback sees it.
 */
package com.fendafen.lib.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fendafen.lib.data.LocationCache;

/**
 * 用来对百度LocationClient对象进行管理的包装类
 */
public final class LocationManager2 {
	
	private static LocationClient client = null;
	private static LocationCallback callback = null;
	private static LocationReceiver receiver = null;
	
	/**
	 * 启动服务
	 * @param ctx
	 * @param openGps
	 * @param scanSpan
	 * @param poiDistance
	 * @param poiNumber
	 */
	public static void start(Context ctx, 
			boolean openGps, int scanSpan, 
			int poiDistance, int poiNumber) {
		
		// Only the first start after creation or after stop applies these arguments; later calls
		// just start the existing client and ignore them.
		if(client == null) {
			client = new LocationClient(ctx);
			// The client must exist before applyOptions runs, because that method sets options
			// only on a non-null client.
			applyOptions(openGps, scanSpan, poiDistance, poiNumber);
			if(receiver == null) {
				receiver = new LocationReceiver();
			}
			client.registerLocationListener(receiver);
		}
		
		client.start();
	}
	
	/**
	 * 启动服务(使用默认的位置选项)
	 * @param ctx
	 */
	public static void startWithDefaults(Context ctx) {
		
		if(client == null) {
			client = new LocationClient(ctx);
			applyDefaultOptions();
			if(receiver == null) {
				receiver = new LocationReceiver();
			}
			client.registerLocationListener(receiver);
		}
		
		client.start();
	}
	
	/**
	 * 申请定位
	 */
	public static void requestLocation() {
		
		// Does nothing unless the client exists and has been started.
		if(client != null && client.isStarted()) {
			client.requestLocation();
		}
	}
	
	/**
	 * 申请POI
	 */
	public static void requestPoi() {
		
		if(client != null && client.isStarted()) {
			client.requestPoi();
		}
	}
	
	/**
	 * 继续服务
	 */
	public static void resume() {
		
		if(client != null && !client.isStarted()) {
			client.start();
		}
	}
	
	/**
	 * 暂停服务
	 */
	public static void pause() {
		
		if(client != null && client.isStarted()) {
			client.stop();
		}
	}
	
	/**
	 * 停止服务
	 */
	public static void stop() {
		
		if(client != null) {
			if(client.isStarted()) {
				client.stop();
			}
			if(receiver != null) {
				client.unRegisterLocationListener(receiver);
				receiver = null;
			}
			// Clearing client lets the next start create and register a fresh one.
			client = null;
		}
	}
	
	/**
	 * 应用定位选项
	 * @param openGps
	 * @param scanSpan
	 * @param poiDistance
	 * @param poiNumber
	 */
	public static void applyOptions(
			boolean openGps, int scanSpan, 
			int poiDistance, int poiNumber) {

		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all"); //返回的定位结果包含地址信息
		option.setPoiExtraInfo(true); //返回的POI包含额外信息
		option.setProdName("demo.example"); //设置产品线名称
		option.setOpenGps(openGps);
		option.setScanSpan(scanSpan); //设置发起定位请求的间隔时间(ms)
		option.setPoiDistance(poiDistance); //poi查询距离
		option.disableCache(true); //禁止启用缓存定位
		option.setCoorType("bd09ll"); //返回的定位结果是百度经纬度
		option.setPoiNumber(poiNumber); //最多返回POI个数   
		option.setPriority(2); //设置定位优先级
		// With no client, the option object is built and then dropped; if called after start, this
		// changes the running client's options.
		if(client != null) {
			client.setLocOption(option);
		}
	}
	
	/**
	 * 应用默认的定位选项
	 */
	public static void applyDefaultOptions() {
		// GPS on, a 500 ms request interval, a POI search distance of 1000 and at most 3 POIs.
		applyOptions(true, 500, 1000, 3);
	}
	
	/**
	 * 设置回调函数
	 * @param function
	 */
	public static void setCallback(LocationCallback function) {
		
		if(callback != null) {
			callback = null;
		}
		callback = function;
	}
	
	/**
	 * 回调函数类接口
	 */
	public interface LocationCallback {
		public void onLocation(BDLocation bdLocation);
		public void onPoi(BDLocation bdLocation);
	}
	
	private static class LocationReceiver implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// The cache is updated even when no callback is set.
			LocationCache.latitude = bdLocation.getLatitude();
			LocationCache.longitude = bdLocation.getLongitude();
			
			if(callback != null) {
				callback.onLocation(bdLocation);
			}
		}
		
		@Override
		public void onReceivePoi(BDLocation bdLocation) {
			
			if(callback != null) {
				callback.onPoi(bdLocation);
			}
		}
	}
}
