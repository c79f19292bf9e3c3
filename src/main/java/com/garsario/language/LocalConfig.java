/*
 * String keys for localized text and account fields. Each value is the exact key text looked up,
 * so changing a value changes which entry is found, while renaming a constant does not.
 */
package com.garsario.language;

public class LocalConfig {

	public static final String KEY_COINS = "COINS";
	public static final String KEY_PAY_ACOUNT = "PAY_ACOUNT";
	/**
	 * The value differs from the constant's name, and lookups use the value.
	 */
	public static final String KEY_GET_CONINSE = "GET_CONINS";
	public static final String KEY_DOLLAR = "DOLLAR";
	public static final String KEY_SELECT_PAYMENT = "SELECT_PAYMENT";
	public static final String KEY_CHARGE_ACOUNT = "CHARGE_ACOUNT";
	public static final String KEY_PAYMENT = "PAYMENT";
	public static final String KEY_SMS_PAYMENT = "SMS_PAYMENT";
	public static final String KEY_CHARGE_CARD = "CHARGE_CARD";
	public static final String KEY_CHARGE = "CHARGE";
	public static final String KEY_SELECT_CHARGE = "SELECT_CHARGE";
	public static final String KEY_CHARGE_DESCRIPT = "CHARGE_DESCRIPT";
	public static final String KEY_CONFIRM_PAYMENT = "CONFIRM_PAYMENT";
	public static final String KEY_CONFIRM_DESCRIPT = "CONFIRM_DESCRIPT";
	public static final String KEY_PAYMENT_DESCRIPT = "PAYMENT_DESCRIPT";
	public static final String KEY_COINS_PAY = "COINS_PAY";
	
	/**
	 * Generic labels and prompts, including the no-network and no-SIM messages.
	 */
	public static final String KEY_BACK = "BACK";
	public static final String KEY_NO_NET = "NO_NET";
	public static final String KEY_NO_SIM = "NO_SIM";
	public static final String KEY_PRO = "PRO";
	public static final String KEY_TIP = "TIP";
	
	/**
	 * The PayPal description is split over a base key and two numbered follow-on keys.
	 */
	public static final String KEY_PAYPAL_CHARGE_DESCRIPT = "PAYPAL_CHARGE_DESCRIPT";
	public static final String KEY_PAYPAL_CHARGE_DESCRIPT_1 = "PAYPAL_CHARGE_DESCRIPT_1";
	public static final String KEY_PAYPAL_CHARGE_DESCRIPT_2 = "PAYPAL_CHARGE_DESCRIPT_2";
	
	public static final String KEY_PLAYID = "PLAYID";//登陆后用户ID
	/**
	 * Keys for account binding and the user's login and profile fields.
	 */
	public static final String KEY_ACCOUNT_BINDING = "ACCOUNT_BINDING";
	public static final String KEY_EMAIL = "EMAIL";
	public static final String KEY_USERNAME = "USERNAME";
	public static final String KEY_PASSWORD = "PASSWORD";
	public static final String KEY_NICKNAME = "NICKNAME";
}
