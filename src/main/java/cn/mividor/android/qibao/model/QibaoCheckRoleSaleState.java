/*
 * Holds a reply with a string success flag, a message and an integer code; only code can be set
 * after creation.
 */
package cn.mividor.android.qibao.model;

/** 是否处于出售角色后的24小时锁定期 */
public class QibaoCheckRoleSaleState {
	private String IsSuccess;
	private String Message;
	private int code;

	public String getIsSuccess() {
		return IsSuccess;
	}

	public String getMessage() {
		return Message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
