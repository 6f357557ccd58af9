/*
 * Describes one bank as an int code and six text fields, each read and written through its own
 * getter and setter. The setters store values without validation, and unset text fields read null.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's members. Changing those
 * members changes the derived value, and earlier serialized instances then fail to read back with
 * InvalidClassException.
 */
public class CanBindBankInfo implements Serializable {
	/**
	 * Code": "银行名称code"
BankName": "招商银行
BankAcronym": "招商 银行缩写
LogoAddress": "资源地址"
RemarkAddress": "HTML文本路径"
RemarkImageLinkUrl": " /Images/F13.jpg",//说明
	 */
	private int Code;

	private String BankName;

	private String BankAcronym;

	/**
	 * Type is not among the keys listed above. It is held as free text, and no fixed set of values
	 * is enforced here.
	 */
	private String Type;

	private String LogoAddress;

	private String RemarkAddress;

	private String RemarkImageLinkUrl;

	/**
	 * Returns 0 until setCode is called.
	 */
	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getLogoAddress() {
		return LogoAddress;
	}

	public void setLogoAddress(String logoAddress) {
		LogoAddress = logoAddress;
	}

	public String getRemarkAddress() {
		return RemarkAddress;
	}

	public void setRemarkAddress(String remarkAddress) {
		RemarkAddress = remarkAddress;
	}

	public String getRemarkImageLinkUrl() {
		return RemarkImageLinkUrl;
	}

	public void setRemarkImageLinkUrl(String remarkImageLinkUrl) {
		RemarkImageLinkUrl = remarkImageLinkUrl;
	}

	public String getBankAcronym() {
		return BankAcronym;
	}

	public void setBankAcronym(String bankAcronym) {
		BankAcronym = bankAcronym;
	}

}
