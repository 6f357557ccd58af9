/*
 * Holds a reply with a success flag kept as a string, a message and one BindingBankInfo payload,
 * readable through getters only.
 */
package cn.mividor.android.qibao.model;

public class BindingBankPack {
	private String IsSuccess;
	private String Message;
	private BindingBankInfo Data;

	public String getIsSuccess() {
		return IsSuccess;
	}

	public String getMessage() {
		return Message;
	}

	public BindingBankInfo getData() {
		return Data;
	}
}
