/*
 * Holds the data for one order entry: item identity, order code, display price, fee, timing
 * windows, state and rebirth values. Each value is stored exactly as passed to its setter, with no
 * validation or conversion, and read back through the matching getter. Dates, prices and fees are
 * kept as strings, so any parsing, comparison or arithmetic falls to callers. toString joins most
 * fields into one line for logging.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization, and every field is a
 * String, int or Integer, so the whole object serializes with it.
 */
public class QibaoUnPayItem implements Serializable{
	private String BusinessValidDate;
	private String PublicEndDate; // 公示时长截止时间
	private String PublicStartDate; // 公示开始时间
	private String BusinessStartDate; // 交易开始时间
	private String BusinessEndDate; // 交易结束时间
	private String State; // 状态标识
	private String AssureServiceCharge; // 担保手续费
	private String ItemAppointBuyRoleid;// 指定购买人角色id
	private String SaleType; // 商品属性
	/**
	 * A primitive int, so it reads 0 until set rather than null, and callers cannot tell an unset
	 * code from a real 0.
	 */
	private int ItemInfoCode; // 商品ID
	private String GpayOrderCode; // 订单号
	private String ItemImage; // 商品图片地址
	private String ItemTypeBase; // 商品服务器
	private String ItemType; // 商品位置
	private String ItemName; // 商品名字
	/**
	 * Like ItemInfoCode, defaults to 0 when the setter is never called.
	 */
	private int ItemLevel; // 商品等级
	private String OrderTime; // 下单时间
	/**
	 * Kept as text, so the caller must parse it before doing any numeric work with it.
	 */
	private String ShowItemPrice; // 商品价格

	/**
	 * Boxed Integer, unlike RebirthTimes, so it stays null until set; unboxing getRebirthLevel
	 * into an int in that case throws a NullPointerException.
	 */
	private Integer  RebirthLevel;
	/**
	 * Primitive, so an unset value reads as 0.
	 */
	private int RebirthTimes;
	
	
	
	public String getBusinessValidDate()
	{
		return BusinessValidDate;
	}
	public void setBusinessValidDate(String businessValidDate)
	{
		BusinessValidDate = businessValidDate;
	}
	public String getPublicEndDate() {
		return PublicEndDate;
	}
	public void setPublicEndDate(String publicEndDate) {
		PublicEndDate = publicEndDate;
	}
	public String getPublicStartDate() {
		return PublicStartDate;
	}
	public void setPublicStartDate(String publicStartDate) {
		PublicStartDate = publicStartDate;
	}
	public String getBusinessStartDate() {
		return BusinessStartDate;
	}
	public void setBusinessStartDate(String businessStartDate) {
		BusinessStartDate = businessStartDate;
	}
	public String getBusinessEndDate() {
		return BusinessEndDate;
	}
	public void setBusinessEndDate(String businessEndDate) {
		BusinessEndDate = businessEndDate;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getAssureServiceCharge() {
		return AssureServiceCharge;
	}
	public void setAssureServiceCharge(String assureServiceCharge) {
		AssureServiceCharge = assureServiceCharge;
	}
	public String getItemAppointBuyRoleid() {
		return ItemAppointBuyRoleid;
	}
	public void setItemAppointBuyRoleid(String itemAppointBuyRoleid) {
		ItemAppointBuyRoleid = itemAppointBuyRoleid;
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
	public String getOrderTime() {
		return OrderTime;
	}
	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}
	public String getShowItemPrice() {
		return ShowItemPrice;
	}
	public void setShowItemPrice(String showItemPrice) {
		ShowItemPrice = showItemPrice;
	}
	
	public void setRebirthTimes(int rebirthTimes)
	{
		this.RebirthTimes = rebirthTimes;
		
	}
	public int getRebirthTimes()
	{
		return this.RebirthTimes;
	}

	public void setRebirthLevel(Integer rebirthLevel)
	{
		this.RebirthLevel = rebirthLevel;
		
	}
	/**
	 * Returns null if setRebirthLevel was never called or was given null.
	 */
	public Integer getRebirthLevel()
	{
		return this.RebirthLevel;
	}
	
	
	/**
	 * Leaves out RebirthLevel and RebirthTimes, and any unset string field prints as the word
	 * null.
	 */
	@Override
	public String toString() {
		return "QibaoUnPayItem [ItemInfoCode=" + ItemInfoCode
				+ ", GpayOrderCode=" + GpayOrderCode + ", ItemImage="
				+ ItemImage + ", ItemTypeBase=" + ItemTypeBase + ", ItemType="
				+ ItemType + ", ItemName=" + ItemName + ", ItemLevel="
				+ ItemLevel + ", OrderTime=" + OrderTime + ", ShowItemPrice="
				+ ShowItemPrice + ", SaleType=" + SaleType
				+ ", AssureServiceCharge=" + AssureServiceCharge
				+ ", ItemAppointBuyRoleid=" + ItemAppointBuyRoleid
				+ ", PublicStartDate=" + PublicStartDate
				+ ", BusinessStartDate=" + BusinessStartDate
				+ ", BusinessEndDate=" + BusinessEndDate + ", PublicEndDate="
				+ PublicEndDate + ", BusinessValidDate=" + BusinessValidDate + ", State=" + State + "]";
	}
	
}
