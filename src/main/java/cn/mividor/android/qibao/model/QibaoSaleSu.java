/*
 * Holds one sale record of an item: its price text, item fields, state fields and several time
 * values, all plain fields set one by one. The only method with logic is getEndOrderTime, which
 * picks one of five time strings depending on which are empty. setEndOrderTime writes
 * EndTradingTime instead, so setting a value and then reading it back can return a different
 * field. toString lists most fields and then repeats them through their getters, which also runs
 * getEndOrderTime, hashCode and Object.toString. The class implements Serializable, so Java
 * serialization writes every field.
 */
package cn.mividor.android.qibao.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 关于我发布的销售信息,商品各种操作状态
 */
public class QibaoSaleSu implements Serializable {

    /**
     * @param businessEndDate the businessEndDate to set
     */
    public void setBusinessEndDate(String businessEndDate) {
        BusinessEndDate = businessEndDate;
    }

    private String BusinessEndDate;//售完或购买成功移除收藏的时间

    public String getBusinessEndDate() {
        return BusinessEndDate;
    }


    /**
     * @param currentState the currentState to set
     */
    public void setCurrentState(String currentState) {
        CurrentState = currentState;
    }


    /**
     * @param currentStateName the currentStateName to set
     */
    public void setCurrentStateName(String currentStateName) {
        CurrentStateName = currentStateName;
    }

    private String CurrentState;//最新状态

    public String getCurrentState() {
        return CurrentState;
    }

    private String CurrentStateName;//最新状态对应的中文

    public String getCurrentStateName() {
        return CurrentStateName;
    }

    /**
     * @param isCollected the isCollected to set
     */
    public void setCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    /**
     * Starts true, while the other fields start null or zero, so a record counts as collected
     * until setCollected(false) is called.
     */
    private boolean isCollected = true;//是否仍在收藏中

    public boolean isCollected() {
        return isCollected;
    }


    /**
     * @param businessValidDate the businessValidDate to set
     */
    public void setBusinessValidDate(String businessValidDate) {
        BusinessValidDate = businessValidDate;
    }


    private String BusinessValidDate;//审核通过的日期，最新状态

    public String getBusinessValidDate() {
        return BusinessValidDate;
    }

    /**
     * @param recentBrowseTime the recentBrowseTime to set
     */
    public void setRecentBrowseTime(String recentBrowseTime) {
        RecentBrowseTime = recentBrowseTime;
    }


    private String RecentBrowseTime;//最新浏览时间

    public String getRecentBrowseTime() {
        return RecentBrowseTime;
    }


    /**
     * @param state the state to set
     */
    public void setState(String state) {
        State = state;
    }


    private String State;//售卖状态

    public String getState() {
        return State;
    }

    /**
     * Primitive int, so an unset id reads 0 rather than null.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Also a primitive int defaulting to 0; ItemLevel and RebirthTimes below behave the same way.
     */
    private int ItemInfoCode;

    private String OrderTime;

    private String BusinessEndTime;

    private String EndTradingTime;

    /**
     * Its accessors are spelled getPublictiyEndTime and setPublictiyEndTime, which differs from
     * the field name, so any code that finds accessors by name must use that spelling.
     */
    private String PublicityEndTime;//公示期结束时间

    private String SaleType;

    /**
     * CreateOrderTime can be set and appears in toString, but getEndOrderTime does not consider
     * it, and only EndTime among these three takes part in that choice.
     */
    private String EndTime;
    private String GpayOrderCode;
    private String CreateOrderTime;

    private String PayTime;

    public String getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }

    public String getBusinessEndTime() {
        return BusinessEndTime;
    }

    public void setBusinessEndTime(String businessEndTime) {
        BusinessEndTime = businessEndTime;
    }


    public String getEndTradingTime() {
        return EndTradingTime;
    }

    public void setEndTradingTime(String endTradingTime) {
        EndTradingTime = endTradingTime;
    }

    public String getPublictiyEndTime() {
        return PublicityEndTime;
    }

    public void setPublictiyEndTime(String publictiyEndTime) {
        this.PublicityEndTime = publictiyEndTime;
    }

    public String getSaleType() {
        return SaleType;
    }

    public void setSaleType(String saleType) {
        SaleType = saleType;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getPayTime() {
        return PayTime;
    }

    public String getGpayOrderCode() {
        return GpayOrderCode;
    }

    public void setGpayOrderCode(String gpayOrderCode) {
        GpayOrderCode = gpayOrderCode;
    }

    /**
     * 返回唯一一个非空的时间字段，都不满足时返回支付时间
     */
    public String getEndOrderTime() {
        // TextUtils.isEmpty counts both null and "" as empty. Each of the four branches needs
        // PayTime and three other fields to be empty, so a non-empty PayTime always reaches the
        // else. Example: with only OrderTime set to "A", the second branch returns "A". With
        // OrderTime "A" and EndTime "C" both set, no branch matches and the empty PayTime comes
        // back. When all five fields are empty, the first branch returns EndTime, which is itself
        // null or empty.
        if ((TextUtils.isEmpty(EndTradingTime)) && (TextUtils.isEmpty(PayTime))
                && (TextUtils.isEmpty(OrderTime)) && (TextUtils.isEmpty(BusinessEndTime))) {
            return EndTime;
        } else if ((TextUtils.isEmpty(EndTradingTime)) && (TextUtils.isEmpty(EndTime))
                && (TextUtils.isEmpty(PayTime)) && (TextUtils.isEmpty(BusinessEndTime))) {
            return OrderTime;
        } else if ((TextUtils.isEmpty(OrderTime)) && (TextUtils.isEmpty(EndTime))
                && (TextUtils.isEmpty(PayTime)) && (TextUtils.isEmpty(BusinessEndTime))) {
            return EndTradingTime;
        } else if ((TextUtils.isEmpty(OrderTime)) && (TextUtils.isEmpty(EndTime))
                && (TextUtils.isEmpty(PayTime)) && (TextUtils.isEmpty(EndTradingTime))) {
            return BusinessEndTime;
        } else {
            return PayTime;
        }
    }

    /**
     * Writes EndTradingTime, which getEndOrderTime returns only when OrderTime, EndTime, PayTime
     * and BusinessEndTime are all empty. If any of them is set, the value read back differs from
     * the one written.
     */
    public void setEndOrderTime(String endOrderTime) {
        this.EndTradingTime = endOrderTime;
    }


    /**
     * @return the itemName
     */
    public String getItemName() {
        return ItemName;
    }

    /**
     * @param itemName the itemName to set
     */
    public void setItemName(String itemName) {
        ItemName = itemName;
    }


    /**
     * @return the itemLevel
     */
    public int getItemLevel() {
        return ItemLevel;
    }

    /**
     * @param itemLevel the itemLevel to set
     */
    public void setItemLevel(int itemLevel) {
        ItemLevel = itemLevel;
    }

    private int ItemLevel;

    /**
     * @return the itemType
     */
    public String getItemType() {
        return ItemType;
    }

    /**
     * @param itemType the itemType to set
     */
    public void setItemType(String itemType) {
        ItemType = itemType;
    }

    public String getItemTypeBase() {
        return ItemTypeBase;
    }

    public void setItemTypeBase(String itemTypeBase) {
        ItemTypeBase = itemTypeBase;
    }

    /**
     * @return the itemImage
     */
    public String getItemImage() {
        return ItemImage;
    }

    public void setItemImage(String itemImage) {
        ItemImage = itemImage;
    }

    private String ItemName;

    /**
     * @return the itemInfoCode
     */
    public int getItemInfoCode() {
        return ItemInfoCode;
    }

    /**
     * @param itemInfoCode the itemInfoCode to set
     */
    public void setItemInfoCode(int itemInfoCode) {
        ItemInfoCode = itemInfoCode;
    }

    /**
     * @return the showItemPrice
     */
    public String getShowItemPrice() {
        return ShowItemPrice;
    }

    /**
     * @param showItemPrice the showItemPrice to set
     */
    public void setShowItemPrice(String showItemPrice) {
        ShowItemPrice = showItemPrice;
    }

    /**
     * Both prices are kept as display text, not numbers; no method here compares ShowItemPrice
     * with ShowItemOriginalPrice.
     */
    private String ShowItemPrice;

    private String ItemTypeBase;

    private String ItemImage;
    private String ItemType;

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public void setCreateOrderTime(String createOrderTime) {
        this.CreateOrderTime = createOrderTime;
    }

    public void setPayTime(String payTime) {
        PayTime = payTime;
    }

    /**
     * @return the showItemOriginalPrice
     */
    public String getShowItemOriginalPrice() {
        return ShowItemOriginalPrice;
    }

    /**
     * @param showItemOriginalPrice the showItemOriginalPrice to set
     */
    public void setShowItemOriginalPrice(String showItemOriginalPrice) {
        ShowItemOriginalPrice = showItemOriginalPrice;
    }

    private String ShowItemOriginalPrice;

    @Override
    public String toString() {
        // Calling getEndOrderTime, hashCode and super.toString here puts the class name and hash
        // code into the text, and each listed value appears twice, once from the field and once
        // from its getter. ShowItemOriginalPrice is not included.
        return "QibaoSaleSu [id=" + id + ", GpayOrderCode="
                + GpayOrderCode + ", EndTradingTime=" + EndTradingTime
                + ", EndTime=" + EndTime + ", CreateOrderTime="
                + CreateOrderTime + ", PublicityEndTime=" + PublicityEndTime
                + ", PayTime=" + PayTime + ", BusinessEndTime=" + BusinessEndTime + ", OrderTime=" + OrderTime
                + ", ItemName=" + ItemName + ", ItemLevel=" + ItemLevel
                + ", ItemType=" + ItemType + ", ItemTypeBase=" + ItemTypeBase
                + ", ItemImage=" + ItemImage
                + ", ItemInfoCode=" + ItemInfoCode + ", ShowItemPrice="
                + ShowItemPrice + ", SaleType=" + SaleType
                + ", BusinessValidDate=" + BusinessValidDate + ", RecentBrowseTime=" + RecentBrowseTime + ", BusinessEndDate=" + BusinessEndDate
                + ", CurrentState=" + CurrentState + ", CurrentStateName=" + CurrentStateName + ", isCollected=" + isCollected
                + ", State=" + State + ", getBusinessEndDate()="
                + getBusinessEndDate() + ", getCurrentState()="
                + getCurrentState() + ", getCurrentStateName()="
                + getCurrentStateName() + ", isCollected()=" + isCollected()
                + ", getBusinessValidDate()=" + getBusinessValidDate()
                + ", getRecentBrowseTime()=" + getRecentBrowseTime()
                + ", getState()=" + getState() + ", getId()=" + getId()
                + ", getOrderTime()=" + getOrderTime()
                + ", getBusinessEndTime()=" + getBusinessEndTime()
                + ", getEndTradingTime()=" + getEndTradingTime()
                + ", getPublictiyEndTime()=" + getPublictiyEndTime()
                + ", getSaleType()=" + getSaleType() + ", getEndTime()="
                + getEndTime() + ", getPayTime()=" + getPayTime()
                + ", getGpayOrderCode()=" + getGpayOrderCode()
                + ", getEndOrderTime()=" + getEndOrderTime()
                + ", getItemName()=" + getItemName() + ", getItemLevel()="
                + getItemLevel() + ", getItemType()=" + getItemType()
                + ", getItemTypeBase()=" + getItemTypeBase()
                + ", getItemImage()=" + getItemImage() + ", getItemInfoCode()="
                + getItemInfoCode() + ", getShowItemPrice()="
                + getShowItemPrice() + ", getClass()=" + getClass()
                + ", hashCode()=" + hashCode() + " ,RebirthTimes=" + getRebirthTimes()
                + " ,RebirthLevel=" + getRebirthLevel() + ", toString()=" + super.toString()
                + "]";
    }

    /**
     * Primitive int, so an unset count reads 0, whereas RebirthLevel is an Integer and reads null
     * until set.
     */
    public int getRebirthTimes() {
        return RebirthTimes;
    }

    /**
     * @param rebirthTimes the rebirthTimes to set
     */
    public void setRebirthTimes(int rebirthTimes) {
        RebirthTimes = rebirthTimes;
    }

    private int RebirthTimes;

    /**
     * @param rebirthLevel the rebirthLevel to set
     */
    public void setRebirthLevel(Integer rebirthLevel) {
        // Takes an Integer, so null can be stored here; toString then prints "null" for it.
        RebirthLevel = rebirthLevel;
    }

    /**
     * @return the rebirthLevel
     */
    public Integer getRebirthLevel() {
        return RebirthLevel;
    }

    /**
     * Boxed Integer: a caller that unboxes it to int gets a NullPointerException when it was never
     * set.
     */
    private Integer RebirthLevel;


}
