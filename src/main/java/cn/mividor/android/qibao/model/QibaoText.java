/*
 * Serializable line of text with a colour and a value. The constructor sets the text and colour;
 * the value starts as null until setValue is called, and the colour has no setter.
 */
package cn.mividor.android.qibao.model;

import java.io.Serializable;

/** 一行带颜色的文字，textStr可含%s，由value填充 */
public class QibaoText implements Serializable {
	private String textStr;
	private String color;
	private String value;

	public QibaoText(String textStr, String color) {
		this.textStr = textStr;
		this.color = color;
	}

	public String getTextStr() {
		return textStr;
	}

	public void setTextStr(String textStr) {
		this.textStr = textStr;
	}

	public String getColor() {
		return color;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
