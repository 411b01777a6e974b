/*
 * Holds the app-wide settings as mutable static strings. The pay app id and key go to
 * MiCommplatform.Init, the ad app id, key and token go to MimoSdk.init, and the per-slot ad codes
 * are passed to MainActivity's ad workers.
 */
package com.norlelix.terror2.mi;

/**
 * 存储一些常量静态变量
 * 
 */
public class Constans {

	/**
	 * 游戏APPID
	 */
	public static String MI_PAY_APPID = "YOUR_MI_PAY_APPID";

	/**
	 * 游戏KEY
	 */
	public static String MI_PAY_APPKEY = "YOUR_MI_PAY_APPKEY";

	/**
	 * 游戏SECRET
	 */
	public static String MI_PAY_APPSECRET = "YOUR_MI_PAY_APPSECRET";

	/**
	 * MI广告id
	 */
	public static String MI_AD_APPID = "YOUR_MI_AD_APPID";
	public static String MI_AD_APP_KEY = "fake_app_key";
	public static String MI_AD_APP_TOKEN = "fake_app_token";

	public static String MI_SplashL_ID = "YOUR_MI_SPLASH_AD_ID";
	public static String MI_INTERSTIAL_ID = "YOUR_MI_INTERSTITIAL_AD_ID";
	public static String MI_VIDEO_ID = "YOUR_MI_VIDEO_AD_ID";
	public static String MI_Banner_ID = "YOUR_MI_BANNER_AD_ID";
}
