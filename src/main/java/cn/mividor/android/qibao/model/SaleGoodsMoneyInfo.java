/*
 * Holds a boolean success flag, a message, an integer item code and a money amount kept as a
 * string, each with a getter and a setter. isSuccess and setSuccess map to the IsSuccess field.
 */
package cn.mividor.android.qibao.model;

public class SaleGoodsMoneyInfo {
	private boolean IsSuccess;
	private String Message;
	private int itemInfoCode;
	private String money;

	public boolean isSuccess() {
		return IsSuccess;
	}

	public void setSuccess(boolean success) {
		IsSuccess = success;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public int getItemInfoCode() {
		return itemInfoCode;
	}

	public void setItemInfoCode(int itemInfoCode) {
		this.itemInfoCode = itemInfoCode;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
