/*
 * Groups one role's data for display: a QibaoRole, a second QibaoRole under qibaoupgrade, an
 * integer ItemID, and lists of attribute text, pets, guards, children, equipped items and package
 * items. Every accessor only reads or assigns its field, so lists are shared by reference and stay
 * null until set.
 */
package cn.mividor.android.qibao.model;

import java.util.List;

/**
 * Unlike QibaoRoleEquip, this class does not implement Serializable, so passing it to Java
 * serialization throws NotSerializableException.
 */
public class QibaoRoleInfo {
    private QibaoRole qibaoRole;

    /**
     * Primitive int, so an unset value reads 0.
     */
    private int ItemID;

    private List<QibaoText> attribList;

    public List<QibaoRoleEquip> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<QibaoRoleEquip> packageList) {
        this.packageList = packageList;
    }

    /**
     * packageList and equipList share the element type QibaoRoleEquip but are separate lists;
     * setting one does not affect the other.
     */
    private List<QibaoRoleEquip> packageList;

    public List<QibaoText> getAttribList() {
        return attribList;
    }

    public void setAttribList(List<QibaoText> attribList) {
        this.attribList = attribList;
    }

    public int getItemID() {
        return ItemID;
    }

    public void setItemID(int itemID) {
        ItemID = itemID;
    }

    public QibaoRole getQibaoRole() {
        return qibaoRole;
    }

    public void setQibaoRole(QibaoRole qibaoRole) {
        this.qibaoRole = qibaoRole;
    }

    public QibaoRole getQibaoupgrade() {
        return qibaoupgrade;
    }

    public void setQibaoupgrade(QibaoRole qibaoupgrade) {
        this.qibaoupgrade = qibaoupgrade;
    }

    private QibaoRole qibaoupgrade;
    private List<QibaoPet> petList;

    public List<QibaoPet> getPetList() {
        return petList;
    }

    public void setPetList(List<QibaoPet> petList) {
        this.petList = petList;
    }

    public List<QibaoGuard> getGuardList() {
        return guardList;
    }

    public void setGuardList(List<QibaoGuard> guardList) {
        this.guardList = guardList;
    }

    public List<QibaoChild> getChildList() {
        return childList;
    }

    public void setChildList(List<QibaoChild> childList) {
        this.childList = childList;
    }

    public List<QibaoRoleEquip> getEquipList() {
        return equipList;
    }

    public void setEquipList(List<QibaoRoleEquip> equipList) {
        this.equipList = equipList;
    }

    private List<QibaoGuard> guardList;

    private List<QibaoChild> childList;

    private List<QibaoRoleEquip> equipList;
}
