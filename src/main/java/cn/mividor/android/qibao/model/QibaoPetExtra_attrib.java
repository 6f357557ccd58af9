/*
 * Holds a name and a level, both kept as strings, with getters and setters; implementing
 * Serializable lets Java serialization write it.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;

public class QibaoPetExtra_attrib implements Serializable {
	private String name;
	private String level;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
