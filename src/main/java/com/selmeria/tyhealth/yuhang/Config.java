/*
 * Holds the app-wide state that screens share through static fields: the server base addresses
 * every request uses, the logged-in user and credentials, the hospital, department and doctor
 * chosen so far, the last position, and fixed codes. A screen writes fields before it starts the
 * next screen, and later screens read them. A field is therefore valid only after the screen that
 * sets it has run. Nothing here guards access between threads.
 */
package com.selmeria.tyhealth.yuhang;

import java.util.HashMap;
import java.util.Map;

import com.selmeria.tyhealth.yuhang.entity.PhUser;

/**
 * Server addresses and the app state shared between screens.
 * The addresses point at the stub server on this machine.
 */
public class Config {

	/** JSON API (GsonServlet) */
	public static String url = "http://127.0.0.1:8787/api";
	/** XML service, e.g. xmzy_url + "IDoctorAdvice.asmx/GetStdDeptList" */
	public static String xmzy_url = "http://127.0.0.1:8787/xml/";
	/** token service (op 0) */
	public static String ghw_url = "http://127.0.0.1:8787/api";
	/** base of pictures and files the server names by a relative path */
	public static String down_path = "http://127.0.0.1:8787/files/";
	/**
	 * Shares its base with down_path.
	 */
	public static String img = "http://127.0.0.1:8787/files/";
	/** health-consult page opened by WebViewActivity */
	public static String consult_url = "http://127.0.0.1:8787/consult/";
	/** product id of the health-consult page in the token request (op 0) */
	public static String consult_product_id = "jkzx";

	/** logged-in user, null when nobody is logged in */
	public static PhUser phUsers;
	/**
	 * EditPassWordActivity replaces userPassword after the server accepts a new password.
	 */
	public static String userName = "";
	public static String userPassword = "";
	/** TWZX access token */
	public static String token;

	/**
	 * The current selection, where "" means nothing chosen yet. GHWOrderRegisterActivity sets
	 * hosId and hosName when a hospital is tapped. DoctorInfoActivity reads hosName, docName and
	 * doctorId, so these must be set before it opens.
	 */
	public static String hosId = "";
	public static String hosName = "";
	public static String deptId = "";
	public static String deptName = "";
	public static String doctorId = "";
	public static String docName = "";
	public static String expertId = "";
	public static String cityId = "";
	public static String cityName = "";

	/** last known position, 0 when unknown */
	public static double latitude;
	public static double longitude;

	/** fee types from the FEES_TYPE dictionary: key -> name */
	public static Map<String, String> fees_types = new HashMap<String, String>();

	/** statistics event ids: home entries 0-5, guide entries 6-10 */
	public static String[] events = { "ghyy", "dltx", "zndz", "jkxj", "bgcx", "grzx",
			"ayyzzj", "ajbzzj", "zhcx", "fjyy", "rtdz" };
	public static String EVENT_TYPE1 = "";
	public static String PASS1 = "";
	public static String EVENT_TYPE2 = "";
	public static String PASS2 = "";

	public static String mobile = "android";
	public static String mobile_type = "android";
	/** contact sex codes ("0" is unknown) */
	public static String man = "1";
	public static String woman = "2";
}
