/*
 * Holds one entry's display data as strings plus a list of attribute entries, each a type, value
 * and color; fields start null and accessors store or return values unchanged. toString renders
 * every field on one line for logging.
 */
package cn.mividor.android.qibao.model;

import java.util.List;

public class QibaoPropDayBook {
	/**
	 * 该类用于存储主人的当前经文信息
	 */
	private String amount;
	private String color;
	private String icon;
	private String important_item;
	private String level;
	private String name;
	private String nimbus;
	private String req_level;
	private String prop_desc;
	/**
	 * Starts null, not empty, until setAttributeArray runs; the getter returns the stored list
	 * itself.
	 */
	private List<Attribute> attributeArray;

	public List<Attribute> getAttributeArray() {
		return attributeArray;
	}

	public void setAttributeArray(List<Attribute> attributeArray) {
		this.attributeArray = attributeArray;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getImportant_item() {
		return important_item;
	}

	public void setImportant_item(String important_item) {
		this.important_item = important_item;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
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

	public String getReq_level() {
		return req_level;
	}

	public void setReq_level(String req_level) {
		this.req_level = req_level;
	}

	public String getProp_desc() {
		return prop_desc;
	}

	public void setProp_desc(String prop_desc) {
		this.prop_desc = prop_desc;
	}

	// 经文属性信息
	public class Attribute {
		/**
		 * Public fields with no accessors; as a non-static inner class, an Attribute can only be
		 * created with an enclosing book, as in book.new Attribute().
		 */
		public String type;
		public String value;
		public String color;
	}

	/**
	 * Joins all fields into one line; null fields print as null, and each list entry prints as
	 * Object's default text because Attribute has no toString.
	 */
	@Override
	public String toString() {
		return "QibaoPropDayBook [amount=" + amount + ", color=" + color
				+ ", icon=" + icon + ", important_item=" + important_item
				+ ", level=" + level + ", name=" + name + ", nimbus=" + nimbus
				+ ", req_level=" + req_level + ", prop_desc=" + prop_desc
				+ ", attributeArray=" + attributeArray + "]";
	}

}
