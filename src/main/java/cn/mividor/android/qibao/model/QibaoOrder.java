/*
 * Holds a payment result as three strings, so the code in is_success is compared as text, not as a
 * number, and message carries the accompanying text.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;

public class QibaoOrder implements Serializable {
	private String is_success;	//"222",			
	private String gpay_order_id;	//订单号
	private String message;				//"钱包余额不足"
	
	public String getIs_success() {
		return is_success;
	}
	public void setIs_success(String is_success) {
		this.is_success = is_success;
	}
	public String getGpay_order_id() {
		return gpay_order_id;
	}
	public void setGpay_order_id(String gpay_order_id) {
		this.gpay_order_id = gpay_order_id;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

}
