/*
 * Singleton helper that reports facts about the installed app and device, using the Application
 * passed to setApplication. That call has to come before any instance method, because each one
 * reads _application and would otherwise throw a NullPointerException. clientUUID builds an id
 * once from the device id and the Wi-Fi MAC address, hashes it with the static md5, and stores it
 * in the private "settings" preferences so later calls reuse it.
 */
package com.evvarix.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.security.MessageDigest;

public class EvvarixCommonUtil {
	public static final String API_ROOT = "http://app.example/";
	public static final String AD_URL = "http://image.app.example/ad/ad.jpg";
	private Application _application;
	
	private static EvvarixCommonUtil _instance = null;
	/**
	 * Creates the instance on the first call and returns that same object afterwards; the private
	 * constructor makes this the only way to get one.
	 */
	public static EvvarixCommonUtil instance() {
		if (_instance == null) {
			_instance = new EvvarixCommonUtil();
		}
		return _instance;
	}
	
	private EvvarixCommonUtil() {
		// nothing todo
	}
	
	/// 机器唯一标识
	public String clientUUID() {
		// A stored value wins, so once saved the id stays the same across launches even if the
		// device id or MAC address changes.
		String uuid = _application.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("client_uuid", null);
		if (uuid == null) {
		        String imei = null;
		        String macAddr = null;
			TelephonyManager tel = (TelephonyManager)_application.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
			WifiManager wifiManager = (WifiManager)_application.getBaseContext().getSystemService(Context.WIFI_SERVICE);
			if (tel != null) { imei = tel.getDeviceId(); }
			if (wifiManager != null && wifiManager.getConnectionInfo() != null) { macAddr = wifiManager.getConnectionInfo().getMacAddress(); }
			// A null part is concatenated as the text "null", so a missing device id or MAC
			// address still yields a hash.
			uuid = EvvarixCommonUtil.md5(imei + macAddr);
			SharedPreferences.Editor shareData = _application.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
			shareData.putString("client_uuid", uuid);
			shareData.commit();
		}
		return uuid;
	}

	/// 客户端渠道来源
	public String clientSource()  {
		try {
			PackageManager pm = _application.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(_application.getPackageName(),PackageManager.GET_META_DATA);
			// Any failure, including an absent meta-data bundle, falls through to the catch and
			// yields an empty string.
			return ai.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
		    return "";
		}
	}
	
	/// 客户端版本号
	public String clientVersion()  {
		try {
		    PackageManager pm = _application.getPackageManager();
		    PackageInfo pi = pm.getPackageInfo(_application.getPackageName(),PackageManager.GET_CONFIGURATIONS);
		    return pi.versionName;
		} catch (Exception e) {
		    return "";
		}
	}
	
	/// 分辨率
	public String clientResolution() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)_application.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
	    // Width first, then height, in pixels, for example 1080*1920.
	    return dm.widthPixels +  "*" + dm.heightPixels;
	}
	
	/// 缓存文件夹绝对路径
	public String getCacheFolderPath() {
		return _application.getCacheDir().getAbsolutePath();
	}
	
	/// 设置应用配置实例
	public void setApplication(Application application) {
		_application = application;
	}
	/// 获取应用配置实例
	public Application getApplication() {
		return _application;
	}
	
	/// md5
	public static String md5(String s) {
	  	// Returned unchanged when hashing throws, including for a null input.
	  	String result ="d41d8cd98f00b204e9800998ecf8427e";
	    try {
	        MessageDigest m = MessageDigest.getInstance("MD5");
	        m.reset();
	        m.update(s.getBytes());
	        byte[] digest = m.digest();
	        StringBuilder hashtext = new StringBuilder();
	        for (byte b : digest) {
	            // Each of the 16 digest bytes becomes two lowercase hex digits, giving 32
	            // characters.
	            hashtext.append(String.format("%02x", b));
	        }
	        result = hashtext.toString();
	    } catch (Exception e) {}
	    return result;
	}
}
