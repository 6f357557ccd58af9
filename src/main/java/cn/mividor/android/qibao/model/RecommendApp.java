/*
 * Serializable app entry with a summary, description, size and developers, all strings, exposed
 * through getters only.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;

public class RecommendApp implements Serializable {
	private String Summary;
	private String Description;
	private String Size;
	private String Developers;

	public String getSummary() {
		return Summary;
	}

	public String getDescription() {
		return Description;
	}

	public String getSize() {
		return Size;
	}

	public String getDevelopers() {
		return Developers;
	}
}
