/*
 * Holds the five order values that GBdpay.pay joins into its order string, all plain strings with
 * getters and setters.
 */
package cn.mividor.android.qibao.model;

/** 百付宝支付参数 */
public class QibaoBaiPayInfo {
	private String item;
	private String orderNo;
	/** 金额，单位分 */
	private String price;
	/**
	 * In GBdpay.pay, notifyUrl is sent as return_url, item as goods_name, description as
	 * goods_desc, price as total_amount and orderNo as order_no.
	 */
	private String notifyUrl;
	private String description;

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
