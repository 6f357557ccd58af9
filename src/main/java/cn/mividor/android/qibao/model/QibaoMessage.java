/*
 * Holds one message record as plain fields, with getters and setters that store values unchanged.
 * Flags are split across types: IsRead, IsExpired and isDel are booleans that default to false,
 * while IsNotice is a String whose meaning has to be read from its text. Dates are text, except
 * Time, which is a long that reads 0 when unset. toString reports only four fields.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;

public class QibaoMessage implements Serializable {
    private int id;
    private String MailTitle;
    private String MobileNote;
    private String SendDate;
    private String IsNotice;
    private String SmallNote;
    private int Code;
    private int ToUserId;
    private int FromUserId;
    private int OrderId;
    private boolean isDel;
    /**
     * A long rather than text, unlike SendDate and StartDate; nothing here derives it from those
     * strings.
     */
    private long Time;
    private String StartDate;
    private String MailNote;
    private String MobileSysStartDate;
    private String MobileSysEndDate;
    /**
     * belongUser and serverId are plain fields with no link to ToUserId or FromUserId, so the
     * class itself does not tie a message to a user.
     */
    private String belongUser;
    private int serverId;
    private boolean IsRead;
    private boolean IsExpired;

    /**
     * The accessor pair drops the Is prefix of the field, so accessor-based tools see a property
     * named expired; for the same reason, IsRead appears as read.
     */
    public boolean isExpired() {
        return IsExpired;
    }

    public void setExpired(boolean expired) {
        IsExpired = expired;
    }

    public boolean isRead() {
        return IsRead;
    }

    public void setRead(boolean read) {
        IsRead = read;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getBelongUser() {
        return belongUser;
    }

    public void setBelongUser(String belongUser) {
        this.belongUser = belongUser;
    }

    public String getMobileSysStartDate() {
        return MobileSysStartDate;
    }

    public void setMobileSysStartDate(String mobileSysStartDate) {
        MobileSysStartDate = mobileSysStartDate;
    }

    public String getMobileSysEndDate() {
        return MobileSysEndDate;
    }

    public void setMobileSysEndDate(String mobileSysEndDate) {
        MobileSysEndDate = mobileSysEndDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMailTitle() {
        return MailTitle;
    }

    public void setMailTitle(String mailTitle) {
        MailTitle = mailTitle;
    }

    public String getMobileNote() {
        return MobileNote;
    }

    public void setMobileNote(String mobileNote) {
        MobileNote = mobileNote;
    }

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String sendDate) {
        SendDate = sendDate;
    }

    public String getIsNotice() {
        return IsNotice;
    }

    public void setIsNotice(String isNotice) {
        IsNotice = isNotice;
    }

    public String getSmallNote() {
        return SmallNote;
    }

    public void setSmallNote(String smallNote) {
        SmallNote = smallNote;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public int getToUserId() {
        return ToUserId;
    }

    public void setToUserId(int toUserId) {
        ToUserId = toUserId;
    }

    public int getFromUserId() {
        return FromUserId;
    }

    public void setFromUserId(int fromUserId) {
        FromUserId = fromUserId;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    /**
     * The field and its getter share the name isDel, so the property derived from the accessors is
     * del.
     */
    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean isDel) {
        this.isDel = isDel;
    }

    public long getTime() {
        return Time;
    }

    public void setTime(long time) {
        Time = time;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getMailNote() {
        return MailNote;
    }

    public void setMailNote(String mailNote) {
        MailNote = mailNote;
    }

    @Override
    public String toString() {
        // Pieces are joined exactly as written, so belongUser "u1", serverId 3, Code 7 and IsRead
        // true give "belongUser is u1serverId is 3 Code is 7isRead true".
        return "belongUser is " + belongUser + "serverId is " + serverId + " Code is " + Code+"isRead "+IsRead;
    }
}
