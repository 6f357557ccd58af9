/*
 * Holds one summoned pet's data, with every stat, rate and count kept as a String, so values pass
 * through unparsed and any field never set stays null. Most fields are private behind a getter and
 * setter that store or return the value exactly as given, with no validation or conversion. Nested
 * model objects sit in lists: medicines used, extra attributes and skills behind accessors, and
 * books in a public field. Because the class is Serializable, default serialization writes every
 * non-transient field, these lists and their elements included. No method calls another, so the
 * accessors may be used in any order.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;
import java.util.List;

public class QibaoPet implements Serializable {

	/**
	 * 该类用于召唤兽的信息
	 */
	
	private String namecolor;
	/**
	 * Kept as text like every field here; a caller needing arithmetic must parse it and handle
	 * null or non-numeric values itself.
	 */
	private String longevity;
	/**
	 * Stored apart from max_nimbus; this class never compares or clamps the current value against
	 * the maximum.
	 */
	private String nimbus;
	/**
	 * 内丹对怪
	 */
	private String inborn_stone_attrib_pve;  
	/**
	 * 内丹对精
	 */
	private String inborn_stone_attrib_pvp;  
	
	/**
	 * Any string is accepted; nothing here checks it against level or the stat fields.
	 */
	private String attrib_point;

	/**
	 * 成就
	 */
	private String rank;
	
	/**
	 * 法防重生炼骨等级
	 */
	private String mag_rebuild_level;
	
	/**
	 * 法防重生概率
	 */
	private String mag_rebuild_rate;
	
	/**
	 * 物防重生炼骨等级
	 */
	private String phy_rebuild_level;
	
	/**
	 * 物防重生概率
	 */
	private String phy_rebuild_rate;
	
	/**
	 * 兽型（根骨类型）
	 */
	private String shape;
	
	/**
	 * 体质成长
	 */
	private String life;
	/**
	 * 体质资质(百科中为体质资质，造型中为体质成长)
	 */
	private String pet_life_shape;
	
	/**
	 * 法力成长
	 */
	private String mana;
	/**
	 * 法力资质
	 */
	private String pet_mana_shape;
	
	/**
	 * 力量成长
	 */
	private String martial;
	/**
	 * 力量资质
	 */
	private String pet_phy_shape;
	
	/**
	 * 法术成长
	 */
	private String wiz;
	/**
	 * 法术资质
	 */
	private String pet_mag_shape;
	
	/**
	 * 速度成长
	 */
	private String speed;
	/**
	 * 速度资质
	 */
	private String pet_speed_shape;
	
	

	/**
	 * Current value, held apart from default_capacity_level; neither is derived from the other in
	 * this class.
	 */
	private String capacity_level;
	/**
	 * Stored as given with no range check, as are intimacy and loyalty below.
	 */
	private String cheer;
	private String con;
	private String def;
	private String default_capacity_level;
	private String dex;// 辅助
	/**
	 * A count stored as text, so decrementing it means parsing, changing and setting it back.
	 */
	private String dunwu_left_times;
	private String eclosion;
	private String eclosion_rank;
	private String enchant;
	private String evolve;
	/**
	 * Independent of exp_to_next_level and level; no level-up logic runs here, so a caller
	 * changing one must keep the others consistent.
	 */
	private String exp;
	private String exp_to_next_level;
	/**
	 * A flag held as a String rather than a boolean, so tests must compare its text, and null
	 * means it was never set.
	 */
	private String has_upgraded;
	private String icon;
	private String intimacy;
	private String level;
	private String loyalty;
	private String mag_power;
	/**
	 * Stored only; nothing here caps another field by these maximums.
	 */
	private String max_life;
	private String max_mana;
	private String max_nimbus;
	private String merge_rate;
	/**
	 * One counter per stat, matching the five aptitude fields by name part: life, mag, mana, phy
	 * and speed.
	 */
	private String morph_life_times;
	private String morph_mag_times;
	private String morph_mana_times;
	private String morph_phy_times;
	private String morph_speed_times;
	private String mount_type;
	/**
	 * Set independently of raw_name; changing one leaves the other untouched.
	 */
	private String name;
	private String phy_power;

	private String polar;
	private String property_bind_attrib;
	private String raw_name;
	private String recognize_recognized;
	private String req_level;
	/**
	 * Each resistance is its own field and accessor pair with no shared map or loop, so adding one
	 * means a new field, getter and setter.
	 */
	private String resist_cage;
	private String resist_confusion;
	private String resist_earth;
	private String resist_fire;
	private String resist_forgotten;
	private String resist_frozen;
	private String resist_lock;
	private String resist_lost;
	private String resist_melt;
	private String resist_metal;
	/**
	 * Held beside the single resist values but never summed from or checked against them here.
	 */
	private String resist_point;
	private String resist_poison;
	private String resist_repress;
	private String resist_sleep;
	private String resist_water;
	private String resist_wood;

	private String str;// 攻击

	/**
	 * Aptitude getters; each pairs with a growth field declared beside it (life, mana, martial,
	 * wiz, speed) that is read through its own getter further down.
	 */
	public String getPet_life_shape() {
		return pet_life_shape;
	}

	public void setPet_life_shape(String pet_life_shape) {
		this.pet_life_shape = pet_life_shape;
	}

	public String getPet_mana_shape() {
		return pet_mana_shape;
	}

	public void setPet_mana_shape(String pet_mana_shape) {
		this.pet_mana_shape = pet_mana_shape;
	}

	public String getPet_phy_shape() {
		return pet_phy_shape;
	}

	public void setPet_phy_shape(String pet_phy_shape) {
		this.pet_phy_shape = pet_phy_shape;
	}

	public String getPet_mag_shape() {
		return pet_mag_shape;
	}

	public void setPet_mag_shape(String pet_mag_shape) {
		this.pet_mag_shape = pet_mag_shape;
	}

	public String getPet_speed_shape() {
		return pet_speed_shape;
	}

	public void setPet_speed_shape(String pet_speed_shape) {
		this.pet_speed_shape = pet_speed_shape;
	}

	public String getLongevity() {
		return longevity;
	}

	public void setLongevity(String longevity) {
		this.longevity = longevity;
	}

	public String getPhy_rebuild_rate() {
		return phy_rebuild_rate;
	}

	public void setPhy_rebuild_rate(String phy_rebuild_rate) {
		this.phy_rebuild_rate = phy_rebuild_rate;
	}

	public String getNimbus() {
		return nimbus;
	}

	public void setNimbus(String nimbus) {
		this.nimbus = nimbus;
	}

	public String getMount_type() {
		return mount_type;
	}

	public void setMount_type(String mount_type) {
		this.mount_type = mount_type;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits through the result change this pet;
	 * null until the setter runs.
	 */
	public List<QibaoPetMedicine_used> getMedicine_used() {
		return medicine_used;
	}

	/**
	 * Keeps the caller's reference without copying, so later changes to that list show up here;
	 * null is accepted.
	 */
	public void setMedicine_used(List<QibaoPetMedicine_used> medicine_used) {
		this.medicine_used = medicine_used;
	}

	/**
	 * Same sharing as the medicine list: the live list, or null, is returned.
	 */
	public List<QibaoPetExtra_attrib> getExtra_attrib() {
		return extra_attrib;
	}

	public void setExtra_attrib(List<QibaoPetExtra_attrib> extra_attrib) {
		this.extra_attrib = extra_attrib;
	}

	/**
	 * Both lists start null rather than empty, so readers must check before iterating.
	 */
	private List<QibaoPetMedicine_used> medicine_used;
	private List<QibaoPetExtra_attrib> extra_attrib;

	public String getAttrib_point() {
		return attrib_point;
	}

	public void setAttrib_point(String attrib_point) {
		this.attrib_point = attrib_point;
	}

	public String getCapacity_level() {
		return capacity_level;
	}

	public void setCapacity_level(String capacity_level) {
		this.capacity_level = capacity_level;
	}

	public String getCheer() {
		return cheer;
	}

	public void setCheer(String cheer) {
		this.cheer = cheer;
	}

	public String getCon() {
		return con;
	}

	public void setCon(String con) {
		this.con = con;
	}

	public String getDef() {
		return def;
	}

	public void setDef(String def) {
		this.def = def;
	}

	public String getDefault_capacity_level() {
		return default_capacity_level;
	}

	public void setDefault_capacity_level(String default_capacity_level) {
		this.default_capacity_level = default_capacity_level;
	}

	public String getDex() {
		return dex;
	}

	public void setDex(String dex) {
		this.dex = dex;
	}

	public String getDunwu_left_times() {
		return dunwu_left_times;
	}

	public void setDunwu_left_times(String dunwu_left_times) {
		this.dunwu_left_times = dunwu_left_times;
	}

	public String getEclosion() {
		return eclosion;
	}

	public void setEclosion(String eclosion) {
		this.eclosion = eclosion;
	}

	public String getEclosion_rank() {
		return eclosion_rank;
	}

	public void setEclosion_rank(String eclosion_rank) {
		this.eclosion_rank = eclosion_rank;
	}

	public String getEnchant() {
		return enchant;
	}

	public void setEnchant(String enchant) {
		this.enchant = enchant;
	}

	public String getEvolve() {
		return evolve;
	}

	public void setEvolve(String evolve) {
		this.evolve = evolve;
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

	public String getHas_upgraded() {
		return has_upgraded;
	}

	public void setHas_upgraded(String has_upgraded) {
		this.has_upgraded = has_upgraded;
	}

	/**
	 * Returns the icon value as stored; nothing here resolves it to an image.
	 */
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

	/**
	 * Stores the level text only; req_level, exp and exp_to_next_level are not touched.
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	public String getLoyalty() {
		return loyalty;
	}

	public void setLoyalty(String loyalty) {
		this.loyalty = loyalty;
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

	public String getMax_mana() {
		return max_mana;
	}

	public void setMax_mana(String max_mana) {
		this.max_mana = max_mana;
	}

	public String getMax_nimbus() {
		return max_nimbus;
	}

	public void setMax_nimbus(String max_nimbus) {
		this.max_nimbus = max_nimbus;
	}

	/**
	 * Returned as stored; a rate kept as text carries whatever format the setter received, with no
	 * percent handling here.
	 */
	public String getMerge_rate() {
		return merge_rate;
	}

	public void setMerge_rate(String merge_rate) {
		this.merge_rate = merge_rate;
	}

	public String getMorph_life_times() {
		return morph_life_times;
	}

	public void setMorph_life_times(String morph_life_times) {
		this.morph_life_times = morph_life_times;
	}

	public String getMorph_mag_times() {
		return morph_mag_times;
	}

	public void setMorph_mag_times(String morph_mag_times) {
		this.morph_mag_times = morph_mag_times;
	}

	public String getMorph_mana_times() {
		return morph_mana_times;
	}

	public void setMorph_mana_times(String morph_mana_times) {
		this.morph_mana_times = morph_mana_times;
	}

	public String getMorph_phy_times() {
		return morph_phy_times;
	}

	public void setMorph_phy_times(String morph_phy_times) {
		this.morph_phy_times = morph_phy_times;
	}

	public String getMorph_speed_times() {
		return morph_speed_times;
	}

	public void setMorph_speed_times(String morph_speed_times) {
		this.morph_speed_times = morph_speed_times;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getProperty_bind_attrib() {
		return property_bind_attrib;
	}

	public void setProperty_bind_attrib(String property_bind_attrib) {
		this.property_bind_attrib = property_bind_attrib;
	}

	public String getRaw_name() {
		return raw_name;
	}

	public void setRaw_name(String raw_name) {
		this.raw_name = raw_name;
	}

	public String getRecognize_recognized() {
		return recognize_recognized;
	}

	public void setRecognize_recognized(String recognize_recognized) {
		this.recognize_recognized = recognize_recognized;
	}

	/**
	 * Held apart from level; this class never compares the two.
	 */
	public String getReq_level() {
		return req_level;
	}

	public void setReq_level(String req_level) {
		this.req_level = req_level;
	}

	public String getResist_cage() {
		return resist_cage;
	}

	public void setResist_cage(String resist_cage) {
		this.resist_cage = resist_cage;
	}

	public String getResist_confusion() {
		return resist_confusion;
	}

	public void setResist_confusion(String resist_confusion) {
		this.resist_confusion = resist_confusion;
	}

	public String getResist_earth() {
		return resist_earth;
	}

	public void setResist_earth(String resist_earth) {
		this.resist_earth = resist_earth;
	}

	public String getResist_fire() {
		return resist_fire;
	}

	public void setResist_fire(String resist_fire) {
		this.resist_fire = resist_fire;
	}

	public String getResist_forgotten() {
		return resist_forgotten;
	}

	public void setResist_forgotten(String resist_forgotten) {
		this.resist_forgotten = resist_forgotten;
	}

	public String getResist_frozen() {
		return resist_frozen;
	}

	public void setResist_frozen(String resist_frozen) {
		this.resist_frozen = resist_frozen;
	}

	public String getResist_lock() {
		return resist_lock;
	}

	public void setResist_lock(String resist_lock) {
		this.resist_lock = resist_lock;
	}

	public String getResist_lost() {
		return resist_lost;
	}

	public void setResist_lost(String resist_lost) {
		this.resist_lost = resist_lost;
	}

	public String getResist_melt() {
		return resist_melt;
	}

	public void setResist_melt(String resist_melt) {
		this.resist_melt = resist_melt;
	}

	public String getResist_metal() {
		return resist_metal;
	}

	public void setResist_metal(String resist_metal) {
		this.resist_metal = resist_metal;
	}

	public String getResist_point() {
		return resist_point;
	}

	public void setResist_point(String resist_point) {
		this.resist_point = resist_point;
	}

	public String getResist_poison() {
		return resist_poison;
	}

	public void setResist_poison(String resist_poison) {
		this.resist_poison = resist_poison;
	}

	public String getResist_repress() {
		return resist_repress;
	}

	public void setResist_repress(String resist_repress) {
		this.resist_repress = resist_repress;
	}

	public String getResist_sleep() {
		return resist_sleep;
	}

	public void setResist_sleep(String resist_sleep) {
		this.resist_sleep = resist_sleep;
	}

	public String getResist_water() {
		return resist_water;
	}

	public void setResist_water(String resist_water) {
		this.resist_water = resist_water;
	}

	public String getResist_wood() {
		return resist_wood;
	}

	/**
	 * Last of the resistance setters; like the rest it overwrites the field with no check.
	 */
	public void setResist_wood(String resist_wood) {
		this.resist_wood = resist_wood;
	}

	public String getShape() {
		return shape;
	}

	public void setShape(String shape) {
		this.shape = shape;
	}

	/**
	 * Growth value; its aptitude partner is read through getPet_speed_shape.
	 */
	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	/**
	 * Growth partner of getPet_mag_shape, stored and read separately.
	 */
	public String getWiz() {
		return wiz;
	}

	public void setWiz(String wiz) {
		this.wiz = wiz;
	}

	/**
	 * Live list or null, as with the other list getters; callers share it with this pet.
	 */
	public List<QibaoSkill> getSkillList() {
		return skillList;
	}

	public void setSkillList(List<QibaoSkill> skillList) {
		this.skillList = skillList;
	}

	/**
	 * Declared after its accessors; starts null like every list field in this class.
	 */
	private List<QibaoSkill> skillList;

	/**
	 * The pve and pvp values are separate strings; setting one never changes the other.
	 */
	public String getInborn_stone_attrib_pve() {
		return inborn_stone_attrib_pve;
	}

	public void setInborn_stone_attrib_pve(String inborn_stone_attrib_pve) {
		this.inborn_stone_attrib_pve = inborn_stone_attrib_pve;
	}

	public String getInborn_stone_attrib_pvp() {
		return inborn_stone_attrib_pvp;
	}

	public void setInborn_stone_attrib_pvp(String inborn_stone_attrib_pvp) {
		this.inborn_stone_attrib_pvp = inborn_stone_attrib_pvp;
	}

	/**
	 * Returned exactly as set; no conversion to a color value happens here.
	 */
	public String getNamecolor() {
		return namecolor;
	}

	public void setNamecolor(String namecolor) {
		this.namecolor = namecolor;
	}

	/**
	 * Public with no accessors, so code reads and writes it directly; it starts null like the
	 * private lists.
	 */
	public List<QibaoPropDayBook> godBooks;

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	/**
	 * Level and rate are separate fields; setting the level does not recompute the rate.
	 */
	public String getMag_rebuild_level() {
		return mag_rebuild_level;
	}

	public void setMag_rebuild_level(String mag_rebuild_level) {
		this.mag_rebuild_level = mag_rebuild_level;
	}

	public void setMag_rebuild_rate(String mag_rebuild_rate) {
		this.mag_rebuild_rate = mag_rebuild_rate;
	}

	/**
	 * Paired with phy_rebuild_rate, which has its own accessors near the top; neither updates the
	 * other.
	 */
	public String getPhy_rebuild_level() {
		return phy_rebuild_level;
	}

	public void setPhy_rebuild_level(String phy_rebuild_level) {
		this.phy_rebuild_level = phy_rebuild_level;
	}

	/**
	 * Growth value; its aptitude partner is read through getPet_life_shape.
	 */
	public String getLife() {
		return life;
	}

	public void setLife(String life) {
		this.life = life;
	}

	/**
	 * Growth partner of getPet_mana_shape.
	 */
	public String getMana() {
		return mana;
	}

	public void setMana(String mana) {
		this.mana = mana;
	}

	/**
	 * Growth partner of getPet_phy_shape; the growth field is named martial, not phy.
	 */
	public String getMartial() {
		return martial;
	}

	public void setMartial(String martial) {
		this.martial = martial;
	}
}
