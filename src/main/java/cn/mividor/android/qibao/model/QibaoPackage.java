/*
 * Holds one bag entry as sixteen strings, with getters and setters that store values unchanged,
 * even for counts, durability and effects, so any arithmetic needs parsing first. Unset fields
 * stay null.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;

public class QibaoPackage implements Serializable{
	/**
	 * 背包物品返回字段
	 */
	private String amount;	//"1",			//数量
	/**
	 * Integer.parseInt("ffffffff", 16) throws because the value exceeds the int range, while
	 * Integer.parseUnsignedInt, or Long.parseLong followed by a cast, yields the int form.
	 */
	private String color;	//"ffffffff",		//颜色，ARGB格式
	/**
	 * Integer.parseInt accepts a leading plus sign, so "+25" parses to 25; values with suffixes,
	 * such as the extra_desc sample "+5%气血", do not parse, and an empty phy_effect is rejected by
	 * parsing as well.
	 */
	private String dex_effect;	//"+25",		//物品基本效果（如立即回复气血物品）
	/**
	 * durability and max_durability are independent strings, and nothing here keeps durability at
	 * or below max_durability.
	 */
	private String durability;	//"0",			//当前耐久度
	private String extra_desc;	//"+5%气血",		//其他介绍
	private String icon;	//图标的ID
	private String locality;	//"0",		//位置
	private String max_durability;	//"100",		//耐久度上限
	private String name;			//"洗髓丹",	名称
	private String nimbus;			//瑞气
	private String phy_effect;		//""		物品基本效果（如立即回复气血物品）
	private String property_bind_attrib;	//"绑定"
	private String source;	//其他介绍
	private String str_effect;	//"+5",		//物品基本效果（如立即回复气血物品）
	private String upgrade;	//"20",			//升级费用
	private String wit_effect;	//"+10",		//物品基本效果（如立即回复气血物品）
	/**
	 * No conversion happens in these accessors, so locality "0" comes back as the string "0", not
	 * as a number.
	 */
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
	public String getDex_effect() {
		return dex_effect;
	}
	public void setDex_effect(String dex_effect) {
		this.dex_effect = dex_effect;
	}
	public String getDurability() {
		return durability;
	}
	public void setDurability(String durability) {
		this.durability = durability;
	}
	public String getExtra_desc() {
		return extra_desc;
	}
	public void setExtra_desc(String extra_desc) {
		this.extra_desc = extra_desc;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getMax_durability() {
		return max_durability;
	}
	public void setMax_durability(String max_durability) {
		this.max_durability = max_durability;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNimbus() {
		return nimbus;
	}
	public void setNimbus(String nimbus) {
		this.nimbus = nimbus;
	}
	public String getPhy_effect() {
		return phy_effect;
	}
	public void setPhy_effect(String phy_effect) {
		this.phy_effect = phy_effect;
	}
	public String getProperty_bind_attrib() {
		return property_bind_attrib;
	}
	public void setProperty_bind_attrib(String property_bind_attrib) {
		this.property_bind_attrib = property_bind_attrib;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getStr_effect() {
		return str_effect;
	}
	public void setStr_effect(String str_effect) {
		this.str_effect = str_effect;
	}
	public String getWit_effect() {
		return wit_effect;
	}
	public void setWit_effect(String wit_effect) {
		this.wit_effect = wit_effect;
	}
}
