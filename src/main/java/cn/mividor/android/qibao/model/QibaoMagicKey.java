/*
 * Carries one entry's fields as strings, together with two public lists: one of QibaoText
 * attributes and one of QibaoEquipSeal entries. The accessors store and return values unchanged.
 * Numeric-looking fields such as level, exp and exp_to_next_level are text, so any arithmetic
 * needs parsing first. The seal name, level, polar and rank description also exist as single
 * strings beside sealList, and nothing here keeps the two in step.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;
import java.util.List;

public class QibaoMagicKey implements Serializable{
	/**
	 * 本队列存放法宝返回字段
	 */
	private String amount;
	private String color;
	private String exp;
	/**
	 * Stored apart from exp rather than derived from level, so the two values are only as
	 * consistent as the source that set them.
	 */
	private String exp_to_next_level;
	private String extra_skill;
	private String extra_skill_level;
	private String icon;
	private String item_polar;
	private String level;
	private String name;
	private String nimbus;
	private String property_bind_attrib;
	private String recognize_recognized;
	private String req_level;
	private String source;
	
	/**
	 * Both lists are public and start as null rather than empty, so callers must null-check them
	 * before iterating; attribList also has accessors, while sealList is reached only through the
	 * field.
	 */
	public List<QibaoText> attribList;	//法宝属性list
	public List<QibaoEquipSeal> sealList;	//法宝铭文

	private String seallevel;
	private String sealname;
	private String sealpolar;
	private String sealrank_desc;
	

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
    
	public List<QibaoText> getAttribList() {
		return attribList;
	}
	/**
	 * The list reference is held as given, so a list passed in stays shared with the caller, and
	 * later changes on either side show through.
	 */
	public void setAttribList(List<QibaoText> attribList) {
		this.attribList = attribList;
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
	public String getExtra_skill() {
		return extra_skill;
	}
	public void setExtra_skill(String extra_skill) {
		this.extra_skill = extra_skill;
	}
	public String getExtra_skill_level() {
		return extra_skill_level;
	}
	public void setExtra_skill_level(String extra_skill_level) {
		this.extra_skill_level = extra_skill_level;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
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
	public String getProperty_bind_attrib() {
		return property_bind_attrib;
	}
	public void setProperty_bind_attrib(String property_bind_attrib) {
		this.property_bind_attrib = property_bind_attrib;
	}
	public String getRecognize_recognized() {
		return recognize_recognized;
	}
	public void setRecognize_recognized(String recognize_recognized) {
		this.recognize_recognized = recognize_recognized;
	}
	public String getReq_level() {
		return req_level;
	}
	public void setReq_level(String req_level) {
		this.req_level = req_level;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	
	

}
