/*
 * Adds no state or behaviour to QibaoText; its constructor only passes the text and the colour on.
 */
package cn.mividor.android.qibao.model;

/** 装备星孔：textStr为孔位置(pos)，value为孔内容 */
public class QibaoEquipStar extends QibaoText {
	public QibaoEquipStar(String textStr, String color) {
		super(textStr, color);
	}
}
