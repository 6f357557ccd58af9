/*
 * Holds a result made of a success flag, four validation flags, a message and an int code. Every
 * flag is a String, so callers compare its text rather than test a boolean, and an unset flag
 * reads null.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to this class's members changes the derived value
 * and breaks reading earlier serialized instances.
 */
public class QibaoCheckState implements Serializable {
	private String IsSuccess;
	private String Is_Ekey_Validate;
	private String Is_Phone_Validate;
	private String Message;
	/**
	 * The only int field here. It reads 0 until set, while the String fields read null.
	 */
	private int code;
	private String Is_App_Validate;
	private String Is_RealEkey_Validate;

	public String getIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		IsSuccess = isSuccess;
	}

	public String getIs_Ekey_Validate() {
		return Is_Ekey_Validate;
	}

	public void setIs_Ekey_Validate(String is_Ekey_Validate) {
		Is_Ekey_Validate = is_Ekey_Validate;
	}

	public String getIs_Phone_Validate() {
		return Is_Phone_Validate;
	}

	public void setIs_Phone_Validate(String is_Phone_Validate) {
		Is_Phone_Validate = is_Phone_Validate;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getIs_App_Validate() {
		return Is_App_Validate;
	}

	public void setIs_App_Validate(String is_App_Validate) {
		Is_App_Validate = is_App_Validate;
	}

	public String getIs_RealEkey_Validate() {
		return Is_RealEkey_Validate;
	}

	public void setIs_RealEkey_Validate(String is_RealEkey_Validate) {
		Is_RealEkey_Validate = is_RealEkey_Validate;
	}
	
}
