/*
 * Serializable name and number pair with plain getters and setters; both values are kept as
 * strings.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;

public class QibaoPetMedicine_used implements Serializable {
	private String name;
	private String number;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
