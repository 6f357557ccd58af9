/*
 * Holds one character's attributes as Strings, so numbers such as cash, experience and scores pass
 * through unparsed and unset fields stay null. Each private field has a getter and setter that
 * store or return the value as given, with no checks; the skill list and the QibaoWuDao object are
 * held by reference, not copied. Because the class is Serializable, default serialization writes
 * every field, the skill list and the QibaoWuDao object included. No accessor calls another, so
 * they may be used in any order.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;
import java.util.List;

public class QibaoRole implements Serializable {
	/**
	 * 该类用于存角色属性
	 */
	private String religion; // 角色的阵营
	/**
	 * Stored apart from pot and polar_point; no field here is recomputed when another changes.
	 */
	private String attrib_point; // 角色可增加点数
	/**
	 * Money kept as text; a caller adding to it must parse it and handle null or non-numeric
	 * values.
	 */
	private String cash; // 银票
	private String con; // 体质
	private String dex; // 潜力点来加点类型
	/**
	 * One of five element values (earth, fire, metal, water, wood), each its own field with no
	 * shared structure.
	 */
	private String earth; // 元素抗性
	private String exp;
	private String exp_to_next_level; // 经验值
	private String fire; // 元素抗性
	/**
	 * Returned exactly as set; nothing here checks its format.
	 */
	private String gid;
	private String icon;
	private String level;
	private String max_stamina;
	/**
	 * Stored apart from polar_point; neither is derived from the other here.
	 */
	private String medicine_polar_point;
	private String medicine_used_baohua_yuluwan; // 用药性格
	/**
	 * Each medicine has its own counter field, unlike QibaoPet, which keeps medicines in a list.
	 */
	private String medicine_used_jiuzhuan_xianlinglu;
	private String medicine_used_sanqingwan;
	private String metal; // 元素抗性
	private String name;
	private String party_contrib;
	private String party_name;
	private String polar;
	/**
	 * Starts null, not empty, until setSkillList runs.
	 */
	private List<QibaoSkill> skillList;
	/**
	 * Current and maximum stamina are separate; nothing caps stamina at max_stamina.
	 */
	private String stamina;
	private String str;// 攻击
	private String suit_icon;
	private String tao;
	private String title;
	private String total_score;
	private String upgrade_immortal;
	private String upgrade_magic;
	/**
	 * Kept apart from upgrade_immortal and upgrade_magic; this class never sums them into it.
	 */
	private String upgrade_total;
	private String water;// 元素抗性
	private String wiz;
	private String wood;
	private String reputation;
	private QibaoWuDao qibaoWD; // 在角色属性中添加悟道数据
	/**
	 * Stored separately from polar; setting one does not change the other.
	 */
	private String polar_point;
	private String pot; //潜力点

	
	public String getReligion() {
		return religion;
	}
	
	public void setReligion(String religion) {
		this.religion = religion;
	}
	
	public String getReputation() {
		return reputation;
	}

	public void setReputation(String reputation) {
		this.reputation = reputation;
	}

	/**
	 * Keeps the given reference, null allowed; read it back with getQibaoWuDao, whose name differs
	 * from this setter's.
	 */
	public void setQibaoWD(QibaoWuDao qibaoWD) {
		this.qibaoWD = qibaoWD;
	}

	/**
	 * Returns the same object last passed to setQibaoWD, or null if it was never set.
	 */
	public QibaoWuDao getQibaoWuDao() {
		return this.qibaoWD;
	}

	public String getMedicine_polar_point() {
		return medicine_polar_point;
	}

	public void setMedicine_polar_point(String medicine_polar_point) {
		this.medicine_polar_point = medicine_polar_point;
	}

	public String getAttrib_point() {
		return attrib_point;
	}

	public void setAttrib_point(String attrib_point) {
		this.attrib_point = attrib_point;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getCon() {
		return con;
	}

	public void setCon(String con) {
		this.con = con;
	}

	public String getDex() {
		return dex;
	}

	public void setDex(String dex) {
		this.dex = dex;
	}

	public String getEarth() {
		return earth;
	}

	public void setEarth(String earth) {
		this.earth = earth;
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

	public String getFire() {
		return fire;
	}

	public void setFire(String fire) {
		this.fire = fire;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * Updates level only; exp, exp_to_next_level and the upgrade fields are left as they were.
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	public String getMax_stamina() {
		return max_stamina;
	}

	public void setMax_stamina(String max_stamina) {
		this.max_stamina = max_stamina;
	}

	public String getMedicine_used_baohua_yuluwan() {
		return medicine_used_baohua_yuluwan;
	}

	/**
	 * Overwrites the count with the given text; no adding to the previous value happens here.
	 */
	public void setMedicine_used_baohua_yuluwan(
			String medicine_used_baohua_yuluwan) {
		this.medicine_used_baohua_yuluwan = medicine_used_baohua_yuluwan;
	}

	public String getMedicine_used_jiuzhuan_xianlinglu() {
		return medicine_used_jiuzhuan_xianlinglu;
	}

	public void setMedicine_used_jiuzhuan_xianlinglu(
			String medicine_used_jiuzhuan_xianlinglu) {
		this.medicine_used_jiuzhuan_xianlinglu = medicine_used_jiuzhuan_xianlinglu;
	}

	public String getMedicine_used_sanqingwan() {
		return medicine_used_sanqingwan;
	}

	public void setMedicine_used_sanqingwan(String medicine_used_sanqingwan) {
		this.medicine_used_sanqingwan = medicine_used_sanqingwan;
	}

	public String getMetal() {
		return metal;
	}

	public void setMetal(String metal) {
		this.metal = metal;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParty_contrib() {
		return party_contrib;
	}

	public void setParty_contrib(String party_contrib) {
		this.party_contrib = party_contrib;
	}

	public String getParty_name() {
		return party_name;
	}

	public void setParty_name(String party_name) {
		this.party_name = party_name;
	}

	public String getPolar() {
		return polar;
	}

	public void setPolar(String polar) {
		this.polar = polar;
	}

	public String getPolar_point() {
		return polar_point;
	}

	public void setPolar_point(String polar_point) {
		this.polar_point = polar_point;
	}

	/**
	 * Returns the stored text as set, with no default when unset.
	 */
	public String getPot() {
		return pot;
	}
	
	public void setPot(String pot) {
		this.pot = pot;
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

	public String getSuit_icon() {
		return suit_icon;
	}

	public void setSuit_icon(String suit_icon) {
		this.suit_icon = suit_icon;
	}

	public String getTao() {
		return tao;
	}

	public void setTao(String tao) {
		this.tao = tao;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTotal_score() {
		return total_score;
	}

	public void setTotal_score(String total_score) {
		this.total_score = total_score;
	}

	public String getUpgrade_total() {
		return upgrade_total;
	}

	public void setUpgrade_total(String upgrade_total) {
		this.upgrade_total = upgrade_total;
	}

	public String getUpgrade_immortal() {
		return upgrade_immortal;
	}

	public void setUpgrade_immortal(String upgrade_immortal) {
		this.upgrade_immortal = upgrade_immortal;
	}

	public String getUpgrade_magic() {
		return upgrade_magic;
	}

	public void setUpgrade_magic(String upgrade_magic) {
		this.upgrade_magic = upgrade_magic;
	}

	public String getWater() {
		return water;
	}

	public void setWater(String water) {
		this.water = water;
	}

	public String getWiz() {
		return wiz;
	}

	public void setWiz(String wiz) {
		this.wiz = wiz;
	}

	public String getWood() {
		return wood;
	}

	public void setWood(String wood) {
		this.wood = wood;
	}

	/**
	 * Returns the stored list itself, so edits through it change this role.
	 */
	public List<QibaoSkill> getSkillList() {
		return skillList;
	}

	/**
	 * Keeps the caller's list without copying; later changes to it show up here.
	 */
	public void setSkillList(List<QibaoSkill> skillList) {
		this.skillList = skillList;
	}

}
