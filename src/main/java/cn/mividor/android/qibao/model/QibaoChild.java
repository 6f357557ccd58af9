/*
 * Holds one record of named stats, mostly as String fields with plain getters and setters, plus a
 * list of QibaoSkill entries. Every value that looks numeric is a String, so any arithmetic or
 * comparison needs a parse by the caller. A field that was never set reads null. Setters store
 * what they get without checks, and no field is derived from another.
 */
package cn.mividor.android.qibao.model;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so an instance starts with every field null and
 * is filled one setter at a time. It does not implement Serializable.
 */
public class QibaoChild {

	private String capacity;

	private String child_damage_reduce;

	/**
	 * child_ir_earth through child_ir_wood form a set of five, one per suffix: earth, fire, metal,
	 * water and wood. The same five suffixes repeat in the child_rd_ fields below, so adding or
	 * renaming one suffix means touching both sets.
	 */
	private String child_ir_earth;

	private String child_ir_fire;

	private String child_ir_metal;

	private String child_ir_water;
	
	private String child_ir_wood;

	/**
	 * This second five-field set uses the same suffixes as the child_ir_ set. A value here has no
	 * link to its child_ir_ counterpart.
	 */
	private String child_rd_earth;

	private String child_rd_fire;

	private String child_rd_metal;

	private String child_rd_water;

	private String child_rd_wood;

	/**
	 * Independent of child_damage_reduce; setting either leaves the other unchanged.
	 */
	private String child_reduce_phy;

	/**
	 * The four child_score_ fields are separate values. Nothing here sums them or checks them
	 * against one another.
	 */
	private String child_score_book;

	private String child_score_equip;

	private String child_score_lv;

	private String child_score_skill;

	/**
	 * dex pairs with dex_effect, as str pairs with str_effect and phy_power with phy_effect. Each
	 * pair is two independent strings, and setting one leaves the other as it was.
	 */
	private String dex;

	private String dex_effect;

	private String exp;

	/**
	 * Not computed from exp or level; it changes only when setExp_to_next_level is called.
	 */
	private String exp_to_next_level;

	/**
	 * food has max_food and mood has max_mood as counterparts, but the setters enforce no bound.
	 * For example, food can be set to "120" while max_food holds "100".
	 */
	private String food;

	/**
	 * Stored as given text; nothing here resolves it to an image.
	 */
	private String icon;

	private String intimacy;

	private String level;

	private String mag_power;

	private String max_food;

	private String max_mood;

	private String mood;

	/**
	 * May be null or any text; no format or uniqueness is checked.
	 */
	private String name;

	private String phy_effect;

	private String phy_power;

	private String physique;

	/**
	 * Plain text here. QibaoEquipmentWeapon and QibaoGuard also carry a polar field of the same
	 * String type, with no link between them.
	 */
	private String polar;

	private String rank;

	private String stamina;

	private String str;

	private String str_effect;

	private String wisdom;

	private String wit_effect;

	/**
	 * Null until setSkillList is called, so iterating it before then throws NullPointerException.
	 */
	private List<QibaoSkill> skillList;
	
	


	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getChild_damage_reduce() {
		return child_damage_reduce;
	}

	public void setChild_damage_reduce(String child_damage_reduce) {
		this.child_damage_reduce = child_damage_reduce;
	}

	public String getChild_ir_earth() {
		return child_ir_earth;
	}

	public void setChild_ir_earth(String child_ir_earth) {
		this.child_ir_earth = child_ir_earth;
	}

	public String getChild_ir_fire() {
		return child_ir_fire;
	}

	public void setChild_ir_fire(String child_ir_fire) {
		this.child_ir_fire = child_ir_fire;
	}

	public String getChild_ir_metal() {
		return child_ir_metal;
	}

	public void setChild_ir_metal(String child_ir_metal) {
		this.child_ir_metal = child_ir_metal;
	}

	public String getChild_ir_water() {
		return child_ir_water;
	}

	public void setChild_ir_water(String child_ir_water) {
		this.child_ir_water = child_ir_water;
	}

	public String getChild_ir_wood() {
		return child_ir_wood;
	}

	public void setChild_ir_wood(String child_ir_wood) {
		this.child_ir_wood = child_ir_wood;
	}

	public String getChild_rd_earth() {
		return child_rd_earth;
	}

	public void setChild_rd_earth(String child_rd_earth) {
		this.child_rd_earth = child_rd_earth;
	}

	public String getChild_rd_fire() {
		return child_rd_fire;
	}

	public void setChild_rd_fire(String child_rd_fire) {
		this.child_rd_fire = child_rd_fire;
	}

	public String getChild_rd_metal() {
		return child_rd_metal;
	}

	public void setChild_rd_metal(String child_rd_metal) {
		this.child_rd_metal = child_rd_metal;
	}

	public String getChild_rd_water() {
		return child_rd_water;
	}

	public void setChild_rd_water(String child_rd_water) {
		this.child_rd_water = child_rd_water;
	}

	public String getChild_rd_wood() {
		return child_rd_wood;
	}

	public void setChild_rd_wood(String child_rd_wood) {
		this.child_rd_wood = child_rd_wood;
	}

	public String getChild_reduce_phy() {
		return child_reduce_phy;
	}

	public void setChild_reduce_phy(String child_reduce_phy) {
		this.child_reduce_phy = child_reduce_phy;
	}

	public String getChild_score_book() {
		return child_score_book;
	}

	public void setChild_score_book(String child_score_book) {
		this.child_score_book = child_score_book;
	}

	public String getChild_score_equip() {
		return child_score_equip;
	}

	public void setChild_score_equip(String child_score_equip) {
		this.child_score_equip = child_score_equip;
	}

	public String getChild_score_lv() {
		return child_score_lv;
	}

	public void setChild_score_lv(String child_score_lv) {
		this.child_score_lv = child_score_lv;
	}

	public String getChild_score_skill() {
		return child_score_skill;
	}

	public void setChild_score_skill(String child_score_skill) {
		this.child_score_skill = child_score_skill;
	}

	public String getDex() {
		return dex;
	}

	public void setDex(String dex) {
		this.dex = dex;
	}

	public String getDex_effect() {
		return dex_effect;
	}

	public void setDex_effect(String dex_effect) {
		this.dex_effect = dex_effect;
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

	public String getFood() {
		return food;
	}

	public void setFood(String food) {
		this.food = food;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIntimacy() {
		return intimacy;
	}

	public void setIntimacy(String intimacy) {
		this.intimacy = intimacy;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getMag_power() {
		return mag_power;
	}

	public void setMag_power(String mag_power) {
		this.mag_power = mag_power;
	}

	public String getMax_food() {
		return max_food;
	}

	public void setMax_food(String max_food) {
		this.max_food = max_food;
	}

	public String getMax_mood() {
		return max_mood;
	}

	public void setMax_mood(String max_mood) {
		this.max_mood = max_mood;
	}

	public String getMood() {
		return mood;
	}

	public void setMood(String mood) {
		this.mood = mood;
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

	public String getPhysique() {
		return physique;
	}

	public void setPhysique(String physique) {
		this.physique = physique;
	}

	public String getPolar() {
		return polar;
	}

	public void setPolar(String polar) {
		this.polar = polar;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getStamina() {
		return stamina;
	}

	public void setStamina(String stamina) {
		this.stamina = stamina;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public String getStr_effect() {
		return str_effect;
	}

	public void setStr_effect(String str_effect) {
		this.str_effect = str_effect;
	}

	public String getWisdom() {
		return wisdom;
	}

	public void setWisdom(String wisdom) {
		this.wisdom = wisdom;
	}

	public String getWit_effect() {
		return wit_effect;
	}

	public void setWit_effect(String wit_effect) {
		this.wit_effect = wit_effect;
	}

	public List<QibaoSkill> getSkillList() {
		return skillList;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getSkillList.
	 */
	public void setSkillList(List<QibaoSkill> skillList) {
		this.skillList = skillList;
	}
}
