/*
 * Serializable record of one skill's name, type, level and colour, each kept as a string with a
 * plain getter and setter.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;

public class QibaoSkill implements Serializable {
	private String skillName;
	private String skillType;
	/**
	 * Kept as text, e.g. "120", not as a number.
	 */
	private String skillLevel;
	private String skillcolor;

	public String getSkillName() {
		return skillName;
	}

	public void setSkillName(String skillName) {
		this.skillName = skillName;
	}

	public String getSkillType() {
		return skillType;
	}

	public void setSkillType(String skillType) {
		this.skillType = skillType;
	}

	public String getSkillLevel() {
		return skillLevel;
	}

	public void setSkillLevel(String skillLevel) {
		this.skillLevel = skillLevel;
	}

	public String getSkillcolor() {
		return skillcolor;
	}

	public void setSkillcolor(String skillcolor) {
		this.skillcolor = skillcolor;
	}
}
