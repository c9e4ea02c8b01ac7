/*
 * Static JSONObject readers that return a default (0, 0.0, false or an empty string) instead of
 * throwing when the key is missing or its value cannot be converted. The object itself must not be
 * null, because that exception is not caught.
 */
package com.evvarix.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    
	private static final String JSON_NULL = "null";
	
	public static int getInt(final String name,final JSONObject jsonObject) {
		int v = 0;
		try { v = jsonObject.getInt(name);} catch (JSONException e) {}
		return v;
	}
	public static double getDouble(final String name,final JSONObject jsonObject) {
		double v = 0;
		try { v = jsonObject.getDouble(name); } catch (JSONException e) {}
		return v;
	}
	public static float getFloat(final String name,final JSONObject jsonObject) {
		return (float)getDouble(name, jsonObject);
	}
	public static boolean getBoolean(final String name,final JSONObject jsonObject) {
		boolean v = false;
		try { v = jsonObject.getBoolean(name); } catch (JSONException e) {}
		return v;
	}
	public static String getString(final String name,final JSONObject jsonObject) {
		String v = "";
		try { 
			String tv = jsonObject.getString(name);
			// A JSON null read as a string comes back as "null", which is mapped to an empty
			// string here.
			if (tv == null || tv.equals(JSON_NULL)) { tv = ""; }
			v = tv; 
		} catch (JSONException e) {}
		return v;
	}
}
