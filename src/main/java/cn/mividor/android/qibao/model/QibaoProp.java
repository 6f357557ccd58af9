/*
 * Carries one item's name, level and current and maximum durability as strings; durability is
 * never compared with its maximum here.
 */
package cn.mividor.android.qibao.model;

public class QibaoProp{
	
	public String PropName;
	private String durability;
	private String level;
	private String max_durability;
	
	public String getDurability() {
		return durability;
	}
	public void setDurability(String durability) {
		this.durability = durability;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getMax_durability() {
		return max_durability;
	}
	public void setMax_durability(String max_durability) {
		this.max_durability = max_durability;
	}
	
	public String getPropName() {
		return PropName;
	}
	/**
	 * The parameter differs from the public field only in case, so this assigns PropName directly.
	 */
	public void setPropName(String propName) {
		PropName = propName;
	}

}
