/*
 * Holds static strings for web content: banner and column codes, and help-page addresses built by
 * appending a help?code= query to CCApp.apiBaseUrl. The help addresses are computed once, when
 * this class is initialized, from whatever CCApp.apiBaseUrl holds at that moment, so later changes
 * to it are not reflected. Every field is non-final and can be reassigned at runtime.
 */
package com.cc.ccfinance.constants;

import com.cc.ccfinance.ui.CCApp;

public class WebUrls {
	
	/**
	 * 轮播图接口对应的参数
	 */
	public static String bannerHome = "mob_home_banner";
	/**
	 * Another banner parameter value, like bannerHome.
	 */
	public static String bannerInvest = "mob_invest";
	public static String bannerQuestion = "mob_ques";
	
	/**
	 * 官网栏目
	 */
	public static String pubWebsite = "pub-website";
	/**
	 * 产品栏目
	 */
	public static String pubProd = "pub-prod";
	/**
	 * 帮助子栏目
	 */
	public static String helpSafetyPlatform = CCApp.apiBaseUrl + "help?code=safety-platform";
	/**
	 * Each help field below follows the same pattern: the base address plus a code query
	 * parameter.
	 */
	public static String helpSafetySupport = CCApp.apiBaseUrl + "help?code=safety-support";
	public static String helpSafetyLaws = CCApp.apiBaseUrl + "help?code=safety-laws";
	public static String helpSafetyPrivacy = CCApp.apiBaseUrl + "help?code=safety-privacy";
	public static String helpPdCar = CCApp.apiBaseUrl+ "help?code=pd-che";
	public static String helpPdTrade = CCApp.apiBaseUrl+ "help?code=pd-maoyilitong";
	public static String helpPdYichengyoupin = CCApp.apiBaseUrl+ "help?code=pd-yichengyoupin";
	/**
	 * Holds the same address as helpPdCar, since both use code pd-che.
	 */
	public static String helpPdCarAlt = CCApp.apiBaseUrl+ "help?code=pd-che";
	public static String helpPdHouse = CCApp.apiBaseUrl+ "help?code=pd-fang";
	public static String helpPdLianyoudai = CCApp.apiBaseUrl+ "help?code=pd-lianyoudai";
	/**
	 * Same address as helpSafetyPrivacy.
	 */
	public static String helpSafetyPrivacyAlt = CCApp.apiBaseUrl+ "help?code=safety-privacy";
	public static String helpFundManage = CCApp.apiBaseUrl+ "help?code=fundmanage";
	public static String helpAuthorityLetter = CCApp.apiBaseUrl+ "help?code=authority_letter";
	public static String helpRiskNotification = CCApp.apiBaseUrl+ "help?code=risk_notification";
	public static String helpServiceProtocol = CCApp.apiBaseUrl+ "help?code=serviceprotocol";
	public static String helpPrivacyPolicy = CCApp.apiBaseUrl+ "help?code=privacypolicy";
	public static String helpAboutUs = CCApp.apiBaseUrl+ "help?code=m-aboutus";
	public static String helpShareholders = CCApp.apiBaseUrl+ "help?code=m-shareholders";
	public static String helpTeam = CCApp.apiBaseUrl+ "help?code=m-team";
	public static String helpPlatform = CCApp.apiBaseUrl+ "help?code=m-platform";
	public static String helpRules = CCApp.apiBaseUrl+ "help?code=m-rules";
	public static String helpHelp = CCApp.apiBaseUrl+ "help?code=m-help";
	public static String helpContactUs = CCApp.apiBaseUrl+ "help?code=m-contactus";
	public static String helpActivity = CCApp.apiBaseUrl+ "help?code=m-activity";
	public static String helpSecurityGuarantee = CCApp.apiBaseUrl + "help?code=m-anquanbaozhang";
	public static String helpCcPub = CCApp.apiBaseUrl+ "help?code=ccpub";
	/**
	 * Same address as helpAboutUs, both using code m-aboutus.
	 */
	public static String helpAboutUsAlt = CCApp.apiBaseUrl+ "help?code=m-aboutus";
	
	/**
	 * An absolute address, not derived from CCApp.apiBaseUrl, so it stays fixed whatever that base
	 * holds.
	 */
	public static String earningsActivityUrl = "http://www.site.example/activity/earnings1";
	
}
