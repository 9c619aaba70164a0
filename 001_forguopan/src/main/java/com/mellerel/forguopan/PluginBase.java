/*
 * Builds the login-verification JSON: uid and token with null mapped to "", the Base64 account
 * name under "time", and a fixed "extra" of "1".
 */
package com.mellerel.forguopan;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBase {
	public final static JSONObject loginParam(String uid, String token, String username){
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("uid", uid != null ? uid : "");
			jObj.put("token", token != null ? token : "");
			jObj.put("time", username != null ? Base64.encodeToString(username.getBytes(), Base64.NO_WRAP) : "");
			jObj.put("extra", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObj;
	}
}
