/*
 * Holds one item record as twenty text fields plus a list of QibaoText attribute entries, each
 * read and written through its own getter and setter. Values that look numeric, such as the req_
 * and rebuild_ fields, are Strings, so callers must parse them before arithmetic. An unset field
 * reads null. Nothing validates input or derives one field from another.
 */
package cn.mividor.android.qibao.model;

import java.util.List;

public class QibaoEquipmentWeapon {

	private String name;
	
	/**
	 * The five req_ fields, req_level through req_con, are independent strings. Nothing here
	 * compares them with one another or with any other value.
	 */
	private String req_level;
	
	private String req_wiz;
	
	private String req_str;
	
	private String req_dex;
	
	private String req_con;
	
	/**
	 * rebuild_level and rebuild_cumulate_rate are stored separately, and neither is derived from
	 * the other.
	 */
	private String rebuild_level;
	
	private String rebuild_cumulate_rate;
	
	private String recognize_recognized;
	
	private String property_bind_attrib;
	
	private String basic_attrib;
	
	private String source;
	
	/**
	 * attrib is a single string, while attribList holds QibaoText entries. The two are set apart,
	 * and nothing keeps them consistent with each other.
	 */
	private String attrib;
	
	/**
	 * Held as text, not an int, so an unset amount reads null rather than 0.
	 */
	private String amount;
	
	private String color;
	
	private String gender;
	
	private String icon;
	
	private String polar;
	
	/**
	 * Separate from polar; setting one does not change the other.
	 */
	private String suit_polar;
	
	private String seal_icon;
	
	/**
	 * Null until setAttribList is called. The list is stored by reference, so later changes by the
	 * caller show through getAttribList.
	 */
	private List<QibaoText> attribList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReq_level() {
		return req_level;
	}

	public void setReq_level(String req_level) {
		this.req_level = req_level;
	}

	public String getReq_wiz() {
		return req_wiz;
	}

	public void setReq_wiz(String req_wiz) {
		this.req_wiz = req_wiz;
	}

	public String getReq_str() {
		return req_str;
	}

	public void setReq_str(String req_str) {
		this.req_str = req_str;
	}

	public String getReq_dex() {
		return req_dex;
	}

	public void setReq_dex(String req_dex) {
		this.req_dex = req_dex;
	}

	public String getReq_con() {
		return req_con;
	}

	public void setReq_con(String req_con) {
		this.req_con = req_con;
	}

	public String getRebuild_level() {
		return rebuild_level;
	}

	public void setRebuild_level(String rebuild_level) {
		this.rebuild_level = rebuild_level;
	}

	public String getRebuild_cumulate_rate() {
		return rebuild_cumulate_rate;
	}

	public void setRebuild_cumulate_rate(String rebuild_cumulate_rate) {
		this.rebuild_cumulate_rate = rebuild_cumulate_rate;
	}

	public String getRecognize_recognized() {
		return recognize_recognized;
	}

	public void setRecognize_recognized(String recognize_recognized) {
		this.recognize_recognized = recognize_recognized;
	}

	public String getProperty_bind_attrib() {
		return property_bind_attrib;
	}

	public void setProperty_bind_attrib(String property_bind_attrib) {
		this.property_bind_attrib = property_bind_attrib;
	}

	public String getBasic_attrib() {
		return basic_attrib;
	}

	public void setBasic_attrib(String basic_attrib) {
		this.basic_attrib = basic_attrib;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAttrib() {
		return attrib;
	}

	public void setAttrib(String attrib) {
		this.attrib = attrib;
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

	public String getPolar() {
		return polar;
	}

	public void setPolar(String polar) {
		this.polar = polar;
	}

	public String getSuit_polar() {
		return suit_polar;
	}

	public void setSuit_polar(String suit_polar) {
		this.suit_polar = suit_polar;
	}

	public String getSeal_icon() {
		return seal_icon;
	}

	public void setSeal_icon(String seal_icon) {
		this.seal_icon = seal_icon;
	}

	public List<QibaoText> getAttribList() {
		return attribList;
	}

	public void setAttribList(List<QibaoText> attribList) {
		this.attribList = attribList;
	}
	
	
	
}
