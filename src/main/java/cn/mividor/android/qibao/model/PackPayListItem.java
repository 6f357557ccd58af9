/*
 * Bundles six result lists, an error message and a length into one holder, so a single object can
 * carry whichever list a caller fills. Each list is stored by reference and reads null until its
 * setter is called. Nothing here keeps length in step with the size of any list.
 */
package cn.mividor.android.qibao.model;

import java.util.List;

public class PackPayListItem {

	private List<BankCardInfo> BankCardInfoTtems;
	
	private List<QibaoWithdrawalRecord> withdrawalrecordItems;
	
	private List<QibaoItem> qibaoItems;

	/**
	 * Held beside the lists with no link to them. Setting a message does not clear any list, so a
	 * message and filled lists can be present at once.
	 */
	private String errorMessage;

	private List<QibaoSaleSu> saleItems;
	
	private List<QibaoUnPayItem> unPayItems;
	
	private List<QibaoPayItem> payItems;

	/**
	 * Set only through setLength and not computed from the lists. A caller relying on it must set
	 * it together with the list it describes.
	 */
	private int length;
	
	public List<BankCardInfo> getBankCardInfoTtems() {
		return BankCardInfoTtems;
	}

	/**
	 * Keeps the passed list itself, not a copy, so later changes made by the caller show through
	 * getBankCardInfoTtems.
	 */
	public void setBankCardInfoTtems(List<BankCardInfo> cardInfoTtems) {
		BankCardInfoTtems = cardInfoTtems;
	}

	public List<QibaoWithdrawalRecord> getWithdrawalrecordItems() {
		return withdrawalrecordItems;
	}

	public void setWithdrawalrecordItems(
			List<QibaoWithdrawalRecord> withdrawalrecordItems) {
		this.withdrawalrecordItems = withdrawalrecordItems;
	}

	public List<QibaoItem> getQibaoItems() {
		return qibaoItems;
	}

	public void setQibaoItems(List<QibaoItem> qibaoItems) {
		this.qibaoItems = qibaoItems;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public List<QibaoSaleSu> getSaleItems() {
		return saleItems;
	}

	public void setSaleItems(List<QibaoSaleSu> saleItems) {
		this.saleItems = saleItems;
	}

	public List<QibaoUnPayItem> getUnPayItems() {
		return unPayItems;
	}

	public void setUnPayItems(List<QibaoUnPayItem> unPayItems) {
		this.unPayItems = unPayItems;
	}

	public List<QibaoPayItem> getPayItems() {
		return payItems;
	}

	public void setPayItems(List<QibaoPayItem> payItems) {
		this.payItems = payItems;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
	
	
	
}
