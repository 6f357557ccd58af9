/*
 * Holds one record of sixteen text stats plus a list of QibaoText attribute entries, each with a
 * plain getter and setter that stores values unchecked. It shares field names such as icon and
 * polar with QibaoChild and QibaoEquipmentWeapon, but has no link to those classes.
 */
package cn.mividor.android.qibao.model;

import java.util.List;

public class QibaoGuard {

	/**
	 * def pairs with def_effect, as speed does with speed_effect. Both fields of a pair are set
	 * independently.
	 */
	private String def;
	
	private String def_effect;
	
	private String icon;
	
	/**
	 * life and max_life are separate strings, and the setters do not keep life at or below
	 * max_life.
	 */
	private String life;
	
	private String mag_effect;
	
	private String max_life;
	
	private String mag_power;
	
	private String name;
	
	private String phy_effect;
	
	private String phy_power;
	
	private String polar;
	
	private String recognize_recognized;
	
	private String religion;
	
	private String speed;
	
	private String speed_effect;
	
	private String suit_icon;
	
	public String getDef() {
		return def;
	}

	public void setDef(String def) {
		this.def = def;
	}

	public String getDef_effect() {
		return def_effect;
	}

	public void setDef_effect(String def_effect) {
		this.def_effect = def_effect;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLife() {
		return life;
	}

	public void setLife(String life) {
		this.life = life;
	}

	public String getMag_effect() {
		return mag_effect;
	}

	public void setMag_effect(String mag_effect) {
		this.mag_effect = mag_effect;
	}

	public String getMag_power() {
		return mag_power;
	}

	public void setMag_power(String mag_power) {
		this.mag_power = mag_power;
	}

	

	public String getMax_life() {
		return max_life;
	}

	public void setMax_life(String max_life) {
		this.max_life = max_life;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhy_effect() {
		return phy_effect;
	}

	public void setPhy_effect(String phy_effect) {
		this.phy_effect = phy_effect;
	}

	public String getPhy_power() {
		return phy_power;
	}

	public void setPhy_power(String phy_power) {
		this.phy_power = phy_power;
	}

	public String getPolar() {
		return polar;
	}

	public void setPolar(String polar) {
		this.polar = polar;
	}

	public String getRecognize_recognized() {
		return recognize_recognized;
	}

	public void setRecognize_recognized(String recognize_recognized) {
		this.recognize_recognized = recognize_recognized;
	}

	public String getReligion() {
		return religion;
	}

	public void setReligion(String religion) {
		this.religion = religion;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getSpeed_effect() {
		return speed_effect;
	}

	public void setSpeed_effect(String speed_effect) {
		this.speed_effect = speed_effect;
	}

	public String getSuit_icon() {
		return suit_icon;
	}

	public void setSuit_icon(String suit_icon) {
		this.suit_icon = suit_icon;
	}

	/**
	 * Declared after the accessors, which Java allows. Field order matters only for initializers,
	 * and this field has none, so it still starts null.
	 */
	private List<QibaoText> attribList;

	public List<QibaoText> getAttribList() {
		return attribList;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes by the caller show through
	 * getAttribList.
	 */
	public void setAttribList(List<QibaoText> attribList) {
		this.attribList = attribList;
	}
	
	
}
