/*
 * Holds the QQ app ID, the app key used for signing, the merchant ID and one further key.
 */
package com.drarolix.ui.qqapi;

/**
 * QQ钱包支付所需的常量值
 */
public class ConstantsValue {

	public static final  String APPID = "YOUR_QQ_APP_ID";
	public static final  String APPKEY= "YOUR_QQ_APP_KEY";
	public static final  String KEY = "YOUR_QQ_KEY";
	public static final  String MCH_ID = "YOUR_QQ_MCH_ID";
	
}
