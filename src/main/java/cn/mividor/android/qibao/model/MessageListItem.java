/*
 * Carries one bank entry as an int bank code and five text fields, each with a plain getter and
 * setter and no checks. Unlike BankCardInfo, it does not implement Serializable, and it holds
 * BankAccountMd where BankCardInfo holds the full BankAccount.
 */
package cn.mividor.android.qibao.model;

public class MessageListItem {

	/**
	 * This is named BankCode here but Code in BankCardInfo. Any copy between the two classes has
	 * to map these fields by hand.
	 */
	private int BankCode;
	
	private String BankName;
	
	private String BankAcronym;
	
	private String LogoAddress;
	
	private String BankAccountLastFourNumber;
	
	/**
	 * Kept exactly as given; it is not derived here from any other field.
	 */
	private String BankAccountMd;

	public int getBankCode() {
		return BankCode;
	}

	public void setBankCode(int bankCode) {
		BankCode = bankCode;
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

	public String getBankAccountMd() {
		return BankAccountMd;
	}

	public void setBankAccountMd(String bankAccountMd) {
		BankAccountMd = bankAccountMd;
	}
	
	
}
