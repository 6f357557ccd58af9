/*
 * Holds one entry of the list carried by QibaoPay, with getters and setters that store values
 * unchanged. Prices, times, state and sale type are strings, so callers interpret their text;
 * ItemLevel and ItemInfoCode are ints that read 0 when unset.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;

public class QibaoPayItem implements Serializable {
	/**
	 * Kept as text, so a code with leading zeros keeps them.
	 */
	private String  GpayOrderCode;
	private String ItemImage;
	private String ItemTypeBase;
	private String ItemType;
	private String ItemName;
	private int ItemLevel;
	private String EndTradingTime;
	/**
	 * The price stays text as given, with no parsing or formatting here.
	 */
	private String ShowItemPrice;

	private int ItemInfoCode;
	private String SaleType;

	/**
	 * RebirthTimes reads 0 when unset, but RebirthLevel is an Integer that stays null, so
	 * assigning getRebirthLevel() to an int throws NullPointerException until a value is set.
	 */
	private int RebirthTimes;
	private Integer RebirthLevel;
	/**
	 * State is free text with no set of allowed values enforced, so comparisons must match the
	 * exact string.
	 */
	private String State;

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getSaleType() {
		return SaleType;
	}

	public void setSaleType(String saleType) {
		SaleType = saleType;
	}

	public int getItemInfoCode() {
		return ItemInfoCode;
	}

	public void setItemInfoCode(int itemInfoCode) {
		ItemInfoCode = itemInfoCode;
	}

	public String getGpayOrderCode() {
		return GpayOrderCode;
	}

	public void setGpayOrderCode(String gpayOrderCode) {
		GpayOrderCode = gpayOrderCode;
	}

	public String getItemImage() {
		return ItemImage;
	}

	public void setItemImage(String itemImage) {
		ItemImage = itemImage;
	}

	public String getItemTypeBase() {
		return ItemTypeBase;
	}

	public void setItemTypeBase(String itemTypeBase) {
		ItemTypeBase = itemTypeBase;
	}

	public String getItemType() {
		return ItemType;
	}

	public void setItemType(String itemType) {
		ItemType = itemType;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public int getItemLevel() {
		return ItemLevel;
	}

	public void setItemLevel(int itemLevel) {
		ItemLevel = itemLevel;
	}

	public String getEndTradingTime() {
		return EndTradingTime;
	}

	public void setEndTradingTime(String endTradingTime) {
		EndTradingTime = endTradingTime;
	}

	public String getShowItemPrice() {
		return ShowItemPrice;
	}

	public void setShowItemPrice(String showItemPrice) {
		ShowItemPrice = showItemPrice;
	}

	/**
	 * 飞升次数
	 * @param rebirthTimes
	 */
	public void setRebirthTimes(int rebirthTimes) {
		RebirthTimes = rebirthTimes;
	}

	public int getRebirthTimes() {
		return RebirthTimes;
	}

	/**
	 * 可成仙等级
	 * @param rebirthLevel
	 */
	public void setRebirthLevel(Integer rebirthLevel) {
		RebirthLevel = rebirthLevel;
	}

	public Integer getRebirthLevel() {
		return RebirthLevel;
	}

}
