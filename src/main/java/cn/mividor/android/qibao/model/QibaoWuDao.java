/*
 * Plain data holder whose public string fields are read and written directly.
 */
package cn.mividor.android.qibao.model;

public class QibaoWuDao {
	public String wudao_stage;
	public String def;
	public String life;
	public String power;
	public String speed;
	public String extra_attrib;
}
