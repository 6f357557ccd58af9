/*
 * Holds one bank card's details as plain mutable fields, each read and written through its own
 * getter and setter. It implements Serializable so an instance can be written with Java
 * serialization. Setters store what they are given without checks, and no field is derived from
 * another.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;

public class BankCardInfo implements Serializable {
    /**
     * Fixed at 1, so Java serialization keeps reading older serialized forms after fields are
     * added or removed. Changing a field's type still breaks reading them.
     */
    private static final long serialVersionUID = 1L;

	/**
	 * 银行名称code
	 */
	private int Code;
	/**
	 * 中国民生银行银行名称字段
	 */
	private String BankName;
	/**
	 * 民生银行 银行缩写
	 */
	private String BankAcronym;
	/**
	 * /Upload/BankLogo/cmb.jpg
	 */
	private String LogoAddress;
	/**
	 * 招商银行 招商银行 尾数信息
	 */
	private String BankAccountLastFourNumber;
	/**
	 * 存入招行卡号 这个是卡号
	 */
	private String BankAccount;
	
	
	public int getCode() {
		return Code;
	}
	/**
	 * Until this is called, getCode returns 0, the int default, not null.
	 */
	public void setCode(int code) {
		Code = code;
	}
	public String getBankName() {
		return BankName;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	public String getBankAcronym() {
		return BankAcronym;
	}
	public void setBankAcronym(String bankAcronym) {
		BankAcronym = bankAcronym;
	}
	public String getLogoAddress() {
		return LogoAddress;
	}
	public void setLogoAddress(String logoAddress) {
		LogoAddress = logoAddress;
	}
	public String getBankAccountLastFourNumber() {
		return BankAccountLastFourNumber;
	}
	public void setBankAccountLastFourNumber(String bankAccountLastFourNumber) {
		BankAccountLastFourNumber = bankAccountLastFourNumber;
	}
	/**
	 * Returns the full account string as it was set. Nothing here masks it or checks it against
	 * BankAccountLastFourNumber.
	 */
	public String getBankAccount() {
		return BankAccount;
	}
	public void setBankAccount(String bankAccount) {
		BankAccount = bankAccount;
	}
	
}
