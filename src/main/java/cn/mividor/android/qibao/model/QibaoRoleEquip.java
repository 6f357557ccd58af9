/*
 * Holds one equipment item's display data as loose text: nearly every value, including levels,
 * stat requirements and durability, is a String. Groups of entries are kept as lists of QibaoText,
 * QibaoEquipSeal or QibaoEquipStar. The class does no parsing, validation or defaulting, and every
 * accessor only reads or assigns its field, so each value stays null until something sets it. Some
 * fields are public and also have accessors while others are private, so a public value can be
 * changed either directly or through its setter with the same effect. QibaoRoleInfo keeps lists of
 * these objects for its equip and package entries.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so Java serialization writes every non-transient field, including the
 * contents of the lists. Any element placed in these lists must itself be serializable at runtime,
 * or writing the object throws NotSerializableException.
 */
public class QibaoRoleEquip implements Serializable {

    /**
     * 属性栏
     */
    public List<QibaoText> attribList;

    /**
     * Public like attribList but set and read separately from it; nothing in this class copies
     * entries between the two lists.
     */
    public List<QibaoText> basic_attribList;

    /**
     * 非强化属性
     */
    public List<QibaoText> basic_limitList;

    /**
     * 数量
     */
    public String amount;

    /**
     * 颜色
     */
    public String color;

    /**
     * 性别
     */
    public String gender;
    /**
     * 图标
     */
    public String icon;

    /**
     * 名称
     */
    public String name;
    /**
     * 属性
     */
    public String polar;

    /**
     * 星座图标
     */
    public String seal_icon;
    /**
     * 戒灵属性
     */
    public String property_bind_attrib;

    /**
     * Kept as raw text like the other flags here; the class never interprets it, so callers decide
     * which string values count as set.
     */
    public String recognize_recognized;

    public String rebuild_cumulate_rate;
    /**
     * 洗练等级
     */
    public String rebuild_level;

    /**
     * The five req_ values are Strings, so comparing them with a character's stats needs parsing
     * first. A null or non-numeric value reaches the caller unchanged and must be handled there.
     */
    public String req_con;
    public String req_dex;
    public String req_level;
    public String req_str;
    public String req_wiz;

    public String source;

    public String suit_polar;

    /**
     * Private, unlike most fields above, so it is reachable only through getLocality and
     * setLocality; the same holds for upgrade below.
     */
    private String locality;

    /**
     * 是否可进阶
     */
    private String upgrade;

    /**
     * 基础属性
     */
    public String basic_attrib;

    /**
     * 档次
     */
    public String nimbus;

    /**
     * 耐久度
     */
    public String durability;
    /**
     * 最大耐久度
     */
    public String max_durability;

    /**
     * Seal entries as QibaoEquipSeal objects. This is a different field from seallist further
     * down, which holds QibaoText and is reached through getSeallist rather than getSealList.
     */
    public List<QibaoEquipSeal> sealList;

    /**
     * @return the sealList
     */
    public List<QibaoEquipSeal> getSealList() {
        // Returns the stored list itself, not a copy, so changes the caller makes to it change
        // this object; the result is null when nothing was set. Every list getter in this class
        // behaves the same way.
        return sealList;
    }

    /**
     * basic_attrib is a single String kept apart from basic_attribList; setting one leaves the
     * other as it was.
     */
    public String getBasic_attrib() {
        return basic_attrib;
    }

    public void setBasic_attrib(String basic_attrib) {
        this.basic_attrib = basic_attrib;
    }

    public String getNimbus() {
        return nimbus;
    }

    public void setNimbus(String nimbus) {
        this.nimbus = nimbus;
    }

    public String getDurability() {
        return durability;
    }

    public void setDurability(String durability) {
        this.durability = durability;
    }

    public String getMax_durability() {
        return max_durability;
    }

    public void setMax_durability(String max_durability) {
        this.max_durability = max_durability;
    }

    public void setSealList(List<QibaoEquipSeal> sealList) {
        this.sealList = sealList;
    }

    /**
     * @return the attribList
     */
    public List<QibaoText> getAttribList() {
        return attribList;
    }

    /**
     * @param attribList the attribList to set
     */
    public void setAttribList(List<QibaoText> attribList) {
        this.attribList = attribList;
    }

    public List<QibaoText> getBasic_limitList() {
        return basic_limitList;
    }

    public void setBasic_limitList(List<QibaoText> basic_limitList) {
        this.basic_limitList = basic_limitList;
    }

    public List<QibaoText> getBasic_attribList() {
        return basic_attribList;
    }

    public void setBasic_attribList(List<QibaoText> basic_attribList) {
        this.basic_attribList = basic_attribList;
    }

    /**
     * 敏捷加成
     */

    private String dex_effect;

    public String getDex_effect() {
        return dex_effect;
    }

    public void setDex_effect(String dex_effect) {
        this.dex_effect = dex_effect;
    }

    /**
     * 特效
     */
    private String extra_desc;

    public String getExtra_desc() {
        return extra_desc;
    }

    public void setExtra_desc(String extra_desc) {
        this.extra_desc = extra_desc;
    }

    /**
     * 体力加成
     */
    private String phy_effect;

    public String getPhy_effect() {
        return phy_effect;
    }

    public void setPhy_effect(String phy_effect) {
        this.phy_effect = phy_effect;
    }

    /**
     * 力量加成
     */

    private String str_effect;

    public String getStr_effect() {
        return str_effect;
    }

    public void setStr_effect(String str_effect) {
        this.str_effect = str_effect;
    }

    /**
     * 智力加成
     *
     */
    private String wit_effect;

    public String getWit_effect() {
        return wit_effect;
    }

    public void setWit_effect(String wit_effect) {
        this.wit_effect = wit_effect;
    }

    /**
     * exp, exp_to_next_level and level are private and stored as text, so any arithmetic on them
     * must parse them first and handle null.
     */
    private String exp;

    private String exp_to_next_level;

    private String item_polar;

    private String level;

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getExp_to_next_level() {
        return exp_to_next_level;
    }

    public void setExp_to_next_level(String exp_to_next_level) {
        this.exp_to_next_level = exp_to_next_level;
    }

    public String getItem_polar() {
        return item_polar;
    }

    public void setItem_polar(String item_polar) {
        this.item_polar = item_polar;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Stored separately from exp; no method here relates the two values or keeps them in step.
     */
    private String cur_exp;

    /*
     * 进化等级
     */
    private String evolve_level;

    /*
     * 进阶类型
     */
    private String upgrade_type;

    /**
     * Differs from sealList only in letter case, yet it is an unrelated field with a different
     * element type. Renaming either field changes which getter and setter a caller reaches.
     */
    public List<QibaoText> seallist;

    /**
     * @return the seallist
     */
    public List<QibaoText> getSeallist() {
        return seallist;
    }

    /**
     * @param seallist the seallist to set
     */
    public void setSeallist(List<QibaoText> seallist) {
        this.seallist = seallist;
    }

    public String getCur_exp() {
        return cur_exp;
    }

    public void setCur_exp(String cur_exp) {
        this.cur_exp = cur_exp;
    }

    /**
     * The getter appears before its field's declaration. Java allows this because the order of
     * declarations inside a class does not limit method access to fields.
     */
    public String getExtra_skill_level() {
        return extra_skill_level;
    }

    private String extra_skill_level;

    public void setExtra_skill_level(String extra_skill_level) {
        this.extra_skill_level = extra_skill_level;
    }

    private String extra_skill;

    public String getExtra_skill() {
        return extra_skill;
    }

    public void setExtra_skill(String extra_skill) {
        this.extra_skill = extra_skill;
    }

    public String getAmount() {
        return amount;
    }


    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPolar() {
        return polar;
    }

    public void setPolar(String polar) {
        this.polar = polar;
    }

    public String getProperty_bind_attrib() {
        return property_bind_attrib;
    }

    public void setProperty_bind_attrib(String property_bind_attrib) {
        this.property_bind_attrib = property_bind_attrib;
    }

    public String getRebuild_cumulate_rate() {
        return rebuild_cumulate_rate;
    }

    public void setRebuild_cumulate_rate(String rebuild_cumulate_rate) {
        this.rebuild_cumulate_rate = rebuild_cumulate_rate;
    }

    public String getRebuild_level() {
        return rebuild_level;
    }

    public void setRebuild_level(String rebuild_level) {
        this.rebuild_level = rebuild_level;
    }


    public String getRecognize_recognized() {
        return recognize_recognized;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    public void setRecognize_recognized(String recognize_recognized) {
        this.recognize_recognized = recognize_recognized;
    }

    public String getReq_con() {
        return req_con;
    }

    public void setReq_con(String req_con) {
        this.req_con = req_con;
    }

    public String getReq_dex() {
        return req_dex;
    }

    public void setReq_dex(String req_dex) {
        this.req_dex = req_dex;
    }

    public String getReq_level() {
        return req_level;
    }

    public void setReq_level(String req_level) {
        this.req_level = req_level;
    }

    public String getReq_str() {
        return req_str;
    }

    public void setReq_str(String req_str) {
        this.req_str = req_str;
    }

    public String getReq_wiz() {
        return req_wiz;
    }

    public void setReq_wiz(String req_wiz) {
        this.req_wiz = req_wiz;
    }


    public String getSeal_icon() {
        return seal_icon;
    }

    public void setSeal_icon(String seal_icon) {
        this.seal_icon = seal_icon;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSuit_polar() {
        return suit_polar;
    }

    public void setSuit_polar(String suit_polar) {
        this.suit_polar = suit_polar;
    }


    public String getEvolve_level() {
        return evolve_level;
    }

    public void setEvolve_level(String evolve_level) {
        this.evolve_level = evolve_level;
    }

    public String getUpgrade_type() {
        return upgrade_type;
    }

    public void setUpgrade_type(String upgrade_type) {
        this.upgrade_type = upgrade_type;
    }


    /**
     * These seal text fields sit on the item itself, apart from both seal lists; nothing keeps
     * them consistent with the list contents.
     */
    private String seallevel;

    private String sealname;

    private String sealrank_desc;

    private String sealpolar;

    /**
     * Private list of QibaoEquipStar; like the other lists, it is stored and returned by
     * reference.
     */
    private List<QibaoEquipStar> starlist;

    public List<QibaoEquipStar> getStarlist() {
        return starlist;
    }

    public void setStarlist(List<QibaoEquipStar> starlist) {
        this.starlist = starlist;
    }

    public String getSealpolar() {
        return sealpolar;
    }

    public void setSealpolar(String sealpolar) {
        this.sealpolar = sealpolar;
    }

    public String getSealrank_desc() {
        return sealrank_desc;
    }

    public void setSealrank_desc(String sealrank_desc) {
        this.sealrank_desc = sealrank_desc;
    }

    public String getSeallevel() {
        return seallevel;
    }

    public void setSeallevel(String seallevel) {
        this.seallevel = seallevel;
    }

    public String getSealname() {
        return sealname;
    }

    public void setSealname(String sealname) {
        this.sealname = sealname;
    }

}
