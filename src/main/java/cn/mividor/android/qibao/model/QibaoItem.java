/*
 * Holds one listed item as a flat set of fields, with getters and setters and no logic between
 * them. Setters store the argument as given, with no check or conversion, so every price and date
 * stays in whatever text form it was set in. Primitive fields start at 0 or false when never set,
 * while the String fields and the Integer RebirthLevel start at null. toString is the only method
 * that reads all the fields together.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;

public class QibaoItem implements Serializable {
    /**
     * Kept separate from ItemOrderCode, ItemInfoCode and GameItemCode; nothing here links these
     * identifiers to one another.
     */
    private int id;
    private int ServerCode;
    private String ItemName;
    private String ItemNameNum;
    private String SaleAccount;
    private String SaleRoelId;
    private String GameItemCode;
    private String SaleRoleName;
    private int ItemTypeId;
    private String ItemTypeName;
    /**
     * Stored as received, and no parsing happens in this class, so any structure inside the text
     * is read elsewhere.
     */
    private String ItemXml;
    private String ItemImage;
    private int ItemLevel;
    private int ItemOrderCode;
    private int ItemInfoCode;
    /**
     * The price fields are text, so numeric sorting or sums need parsing by the caller; common
     * parsers such as Integer.parseInt or new BigDecimal throw on null or empty text.
     */
    private String CurrentItemPrice;
    private String OldReservePrice;
    private String NewReservePrice;
    /**
     * Dates are held as text with no format enforced here, so comparing PublicStartDate with
     * PublicEndDate as strings orders them correctly only when both use the same fixed-width
     * format.
     */
    private String PublicStartDate;
    private String PublicEndDate;
    private String BusinessStartDate;
    private String BusinessEndDate;
    private String OriginalPrice;
    private int MakeCount;
    /**
     * Both flags default to false, so an item built without them reads as neither locked nor
     * paused.
     */
    private boolean IsLock;
    private boolean IsPause;
    private String AppointRoleId;
    /**
     * An int price held apart from CurrentItemPrice and the other price strings; no setter here
     * keeps them in step.
     */
    private int UnitPriceInt;
    private String OrderTime;


    /**
     * RebirthTimes is a primitive and reads 0 when unset, while RebirthLevel is an Integer that
     * stays null until set, so callers must check it before unboxing it to int.
     */
    private int RebirthTimes;
    private Integer RebirthLevel;

    public String getOrderTime() {
        return OrderTime;
    }

    /**
     * The parameter differs from the field only in letter case, so the bare assignment writes the
     * field; the same holds for every other setter here that omits this.
     */
    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }

    public int getUnitPriceInt() {
        return UnitPriceInt;
    }

    public void setUnitPriceInt(int unitPriceInt) {
        UnitPriceInt = unitPriceInt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getServerCode() {
        return ServerCode;
    }

    public void setServerCode(int serverCode) {
        ServerCode = serverCode;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getItemNameNum() {
        return ItemNameNum;
    }

    public void setItemNameNum(String itemNameNum) {
        ItemNameNum = itemNameNum;
    }

    public String getSaleAccount() {
        return SaleAccount;
    }

    public void setSaleAccount(String saleAccount) {
        SaleAccount = saleAccount;
    }

    public String getSaleRoelId() {
        return SaleRoelId;
    }

    public void setSaleRoelId(String saleRoelId) {
        SaleRoelId = saleRoelId;
    }

    public String getGameItemCode() {
        return GameItemCode;
    }

    public void setGameItemCode(String gameItemCode) {
        GameItemCode = gameItemCode;
    }

    public String getSaleRoleName() {
        return SaleRoleName;
    }

    public void setSaleRoleName(String saleRoleName) {
        SaleRoleName = saleRoleName;
    }

    public int getItemTypeId() {
        return ItemTypeId;
    }

    public void setItemTypeId(int itemTypeId) {
        ItemTypeId = itemTypeId;
    }

    public String getItemTypeName() {
        return ItemTypeName;
    }

    public void setItemTypeName(String itemTypeName) {
        ItemTypeName = itemTypeName;
    }

    public String getItemImage() {
        return ItemImage;
    }

    public void setItemImage(String itemImage) {
        ItemImage = itemImage;
    }

    public int getItemLevel() {
        return ItemLevel;
    }

    public void setItemLevel(int itemLevel) {
        ItemLevel = itemLevel;
    }

    public int getItemOrderCode() {
        return ItemOrderCode;
    }

    public void setItemOrderCode(int itemOrderCode) {
        ItemOrderCode = itemOrderCode;
    }

    public int getItemInfoCode() {
        return ItemInfoCode;
    }

    public void setItemInfoCode(int itemInfoCode) {
        ItemInfoCode = itemInfoCode;
    }

    public String getCurrentItemPrice() {
        return CurrentItemPrice;
    }

    public void setCurrentItemPrice(String currentItemPrice) {
        CurrentItemPrice = currentItemPrice;
    }

    public String getOldReservePrice() {
        return OldReservePrice;
    }

    public void setOldReservePrice(String oldReservePrice) {
        OldReservePrice = oldReservePrice;
    }

    public String getNewReservePrice() {
        return NewReservePrice;
    }

    public void setNewReservePrice(String newReservePrice) {
        NewReservePrice = newReservePrice;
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

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        OriginalPrice = originalPrice;
    }

    public int getMakeCount() {
        return MakeCount;
    }

    public void setMakeCount(int makeCount) {
        MakeCount = makeCount;
    }

    /**
     * The accessor repeats the Is prefix because the field is named IsLock, so tools that derive
     * property names from accessors see a property named isLock; IsPause works the same way.
     */
    public boolean isIsLock() {
        return IsLock;
    }

    public void setIsLock(boolean isLock) {
        IsLock = isLock;
    }

    public boolean isIsPause() {
        return IsPause;
    }

    public void setIsPause(boolean isPause) {
        IsPause = isPause;
    }

    public String getPublicEndDate() {
        return PublicEndDate;
    }

    public void setPublicEndDate(String publicEndDate) {
        PublicEndDate = publicEndDate;
    }

    public String getAppointRoleId() {
        return AppointRoleId;
    }

    public void setAppointRoleId(String appointRoleId) {
        AppointRoleId = appointRoleId;
    }

    public String getItemXml() {
        return ItemXml;
    }

    public void setItemXml(String itemXml) {
        ItemXml = itemXml;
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

    /**
     * Lists all 31 fields in declaration order with their names, so unset Strings and RebirthLevel
     * print as null; an item with only id 5 set starts "QibaoItem [id=5, ServerCode=0,
     * ItemName=null,". The full ItemXml text and SaleAccount appear wherever the result is logged.
     */
    @Override
    public String toString() {
        return "QibaoItem [id=" + id + ", ServerCode=" + ServerCode + ", ItemName=" + ItemName + ", ItemNameNum="
                + ItemNameNum + ", SaleAccount=" + SaleAccount + ", SaleRoelId=" + SaleRoelId + ", GameItemCode="
                + GameItemCode + ", SaleRoleName=" + SaleRoleName + ", ItemTypeId=" + ItemTypeId + ", ItemTypeName="
                + ItemTypeName + ", ItemXml=" + ItemXml + ", ItemImage=" + ItemImage + ", ItemLevel=" + ItemLevel
                + ", ItemOrderCode=" + ItemOrderCode + ", ItemInfoCode=" + ItemInfoCode + ", CurrentItemPrice="
                + CurrentItemPrice + ", OldReservePrice=" + OldReservePrice + ", NewReservePrice=" + NewReservePrice
                + ", PublicStartDate=" + PublicStartDate + ", PublicEndDate=" + PublicEndDate + ", BusinessStartDate="
                + BusinessStartDate + ", BusinessEndDate=" + BusinessEndDate + ", OriginalPrice=" + OriginalPrice
                + ", MakeCount=" + MakeCount + ", IsLock=" + IsLock + ", IsPause=" + IsPause + ", AppointRoleId="
                + AppointRoleId + ", UnitPriceInt=" + UnitPriceInt + ", OrderTime=" + OrderTime
                + ", RebirthTimes=" + RebirthTimes
                + ", RebirthLevel=" + RebirthLevel + "]";
    }

}
