/*
 * Withdrawal record of an order id, amount, status and creation time, all strings, exposed through
 * getters only.
 */
package cn.mividor.android.qibao.model;

public class QibaoWithdrawalRecord {
	private String OrderId;
	private String Money;
	/** 如"提现失败"、"退款审核中" */
	private String Status;
	private String CreateTime;

	public String getOrderId() {
		return OrderId;
	}

	public String getMoney() {
		return Money;
	}

	public String getStatus() {
		return Status;
	}

	public String getCreateTime() {
		return CreateTime;
	}
}
