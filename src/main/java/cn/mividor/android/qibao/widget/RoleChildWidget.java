/*
 * Shows a parsed child record as a scrolling list of colored text rows. Either setData overload
 * stores the record, then getEqitList turns it into an ordered list of QibaoText rows, each with a
 * color name. The private setData then hands that list to the adapter and attaches the adapter to
 * the list view. Both constructors run init first, which creates the adapter and finds the list
 * view before any data arrives.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.mividor.android.lib.widget.InSrollListView;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoChild;
import cn.mividor.android.qibao.model.QibaoSkill;
import cn.mividor.android.qibao.model.QibaoText;
import cn.mividor.android.qibao.utils.XMLHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout whose content is inflated from widget_children_list; callers fill it through
 * one of the public setData overloads.
 */
public class RoleChildWidget extends RelativeLayout {

	/**
	 * Found by id in init, so it stays null until the layout has been inflated.
	 */
	private InSrollListView listView;
	/**
	 * Made once in init and reused; each setData call passes it a freshly built row list.
	 */
	private EquipWidgetListAdapter adapter;

	/** 宠物 **/
	private QibaoChild qibaoChild;

	/**
	 * The rows from the latest getEqitList call; replaced whole on every setData.
	 */
	private List<QibaoText> myList;

	public RoleChildWidget(Context context) {
		super(context);
		init(context);
	}

	public RoleChildWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Parsing goes through XMLHelper, and any exception it throws reaches the caller before the
	 * widget's state changes.
	 */
	public void setData(String response) throws Exception {
		XMLHelper xml = new XMLHelper();
		qibaoChild = xml.getChildForString(response);
		myList = getEqitList();
		setData();
	}

	/**
	 * Builds and shows the rows right away, so the record must be non-null and carry a name, level
	 * and skill list.
	 */
	public void setData(QibaoChild qibaoChild) {
		this.qibaoChild = qibaoChild;
		myList = getEqitList();
		setData();

	}

	/**
	 * Inflating with this as the root attaches the layout's views to the widget, which lets
	 * findViewById locate the list below.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_children_list, this);
		adapter = new EquipWidgetListAdapter(context);
		listView = (InSrollListView) findViewById(R.id.childrenwidget_list);

	}

	/**
	 * The adapter is set again on every call, so the list view redraws with the new rows.
	 */
	private void setData() {
		adapter.setData(myList);
		listView.setAdapter(adapter);

	}

	/**
	 * Builds rows in a fixed order: name, optional level, stats, experience, one row per skill,
	 * damage rows, growth rows, scores and total. Most missing values show as "0", but name, level
	 * and the skill list are used without null checks.
	 */
	private List<QibaoText> getEqitList() {
		List<QibaoText> list = new ArrayList<QibaoText>();
		List<QibaoSkill> qibaoSkillList = new ArrayList<QibaoSkill>();

		qibaoSkillList = qibaoChild.getSkillList();

		QibaoText qibaoText = new QibaoText(qibaoChild.getName().replaceAll(
				"\"", ""), "green");

		list.add(qibaoText);

		// The level row is left out only when the level is exactly the string "0".
		if (!qibaoChild.getLevel().equals("0")) {
			qibaoText = new QibaoText("等级：" + qibaoChild.getLevel(), "green");
			list.add(qibaoText);
		}

		// Each stat that comes back null is shown as "0" so the label never reads "null".
		String food = qibaoChild.getFood();
		if (food == null)
			food = "0";

		String maxfood = qibaoChild.getMax_food();
		if (maxfood == null)
			maxfood = "0";

		String mood = qibaoChild.getMood();
		if (mood == null)
			mood = "0";

		String maxmood = qibaoChild.getMax_mood();
		if (maxmood == null)
			maxmood = "0";

		String phy_power = qibaoChild.getPhy_power();
		if (phy_power == null)
			phy_power = "0";

		String str = qibaoChild.getStr();
		if (str == null)
			str = "0";

		String mag_power = qibaoChild.getMag_power();
		if (mag_power == null)
			mag_power = "0";

		String wisdom = qibaoChild.getWisdom();
		if (wisdom == null)
			wisdom = "0";

		String child_damage_reduce = qibaoChild.getChild_damage_reduce();
		if (child_damage_reduce == null)
			child_damage_reduce = "0";

		String dex = qibaoChild.getDex();
		if (dex == null)
			dex = "0";

		String intimacy = qibaoChild.getIntimacy();
		if (intimacy == null)
			intimacy = "0";

		String physique = qibaoChild.getPhysique();
		if (physique == null)
			physique = "0";

		String stamina = qibaoChild.getStamina();
		if (stamina == null)
			stamina = "0";

		String capacity = qibaoChild.getCapacity();
		if (capacity == null)
			capacity = "0";

		// Each stat row pairs two values with spaces between them, and all stat rows use green.
		qibaoText = new QibaoText("饱食度：" + food + "/" + maxfood, "green");
		list.add(qibaoText);

		qibaoText = new QibaoText("心情度：" + mood + "/" + maxmood, "green");
		list.add(qibaoText);

		qibaoText = new QibaoText("物伤：" + phy_power + "      力气：" + str,
				"green");
		list.add(qibaoText);

		qibaoText = new QibaoText("法伤：" + mag_power + "      智慧：" + wisdom,
				"green");
		list.add(qibaoText);

		qibaoText = new QibaoText("伤害化解：" + child_damage_reduce + "   灵敏："
				+ dex, "green");
		list.add(qibaoText);

		qibaoText = new QibaoText("亲密度：" + intimacy + "     体魄：" + physique,
				"green");
		list.add(qibaoText);

		qibaoText = new QibaoText("体力：" + stamina + "      潜质：" + capacity,
				"green");
		list.add(qibaoText);

		String exp = qibaoChild.getExp();
		if (exp == null)
			exp = "0";

		String exp_to_next_level = qibaoChild.getExp_to_next_level();
		if (exp_to_next_level == null)
			exp_to_next_level = "0";

		// Because of the short-circuit, exp is parsed only when exp_to_next_level is not "0". That
		// keeps a zero divisor out of getPercent, and a negative exp also falls into this fixed
		// 0.0% branch. A non-numeric value makes parseInt throw NumberFormatException.
		if (exp_to_next_level.equals("0")
				|| Integer.parseInt(exp) < 0) {
			qibaoText = new QibaoText("经验："

			+ qibaoChild.getExp() + "/" + qibaoChild.getExp_to_next_level()
					+ "(0.0%)", "green");
			list.add(qibaoText);
		} else {
			// With exp "250" and exp_to_next_level "1000", the row reads 250/1000 followed by
			// (25.0%).
			qibaoText = new QibaoText("经验："
					+ exp
					+ "/"
					+ exp_to_next_level
					+ "("
					+ getPercent(Integer.parseInt(exp),
							Integer.parseInt(exp_to_next_level)) + ")", "green");
			list.add(qibaoText);
		}

		// One golden row per skill, in list order; an empty skill list adds no rows.
		for (int i = 0; i < qibaoSkillList.size(); i++) {
			String skillname = qibaoSkillList.get(i).getSkillName().toString();
			String skilllevel = qibaoSkillList.get(i).getSkillLevel()
					.toString();
			qibaoText = new QibaoText("技能：" + skillname + "  等级：" + skilllevel,
					"golden");
			list.add(qibaoText);
		}

		String child_reduce_phy = qibaoChild.getChild_reduce_phy();
		if (child_reduce_phy == null)
			child_reduce_phy = "0";

		String child_rd_metal = qibaoChild.getChild_rd_metal();
		if (child_rd_metal == null)
			child_rd_metal = "0";

		String child_rd_wood = qibaoChild.getChild_rd_wood();
		if (child_rd_wood == null)
			child_rd_wood = "0";

		String child_rd_water = qibaoChild.getChild_rd_water();
		if (child_rd_water == null)
			child_rd_water = "0";

		String child_rd_fire = qibaoChild.getChild_rd_fire();
		if (child_rd_fire == null)
			child_rd_fire = "0";

		String child_rd_earth = qibaoChild.getChild_rd_earth();
		if (child_rd_earth == null)
			child_rd_earth = "0";

		String child_ir_metal = qibaoChild.getChild_ir_metal();
		if (child_ir_metal == null)
			child_ir_metal = "0";

		String child_ir_wood = qibaoChild.getChild_ir_wood();
		if (child_ir_wood == null)
			child_ir_wood = "0";

		String child_ir_water = qibaoChild.getChild_ir_water();
		if (child_ir_water == null)
			child_ir_water = "0";

		String child_ir_fire = qibaoChild.getChild_ir_fire();
		if (child_ir_fire == null)
			child_ir_fire = "0";

		String child_ir_earth = qibaoChild.getChild_ir_earth();
		if (child_ir_earth == null)
			child_ir_earth = "0";

		String phy_effect = qibaoChild.getPhy_effect();
		if (phy_effect == null)
			phy_effect = "0";

		String str_effect = qibaoChild.getStr_effect();
		if (str_effect == null)
			str_effect = "0";

		String wit_effect = qibaoChild.getWit_effect();
		if (wit_effect == null)
			wit_effect = "0";

		String dex_effect = qibaoChild.getDex_effect();
		if (dex_effect == null)
			dex_effect = "0";

		String child_score_lv = qibaoChild.getChild_score_lv();
		if (child_score_lv == null)
			child_score_lv = "0";

		String child_score_skill = qibaoChild.getChild_score_skill();
		if (child_score_skill == null)
			child_score_skill = "0";

		String child_score_equip = qibaoChild.getChild_score_equip();
		if (child_score_equip == null)
			child_score_equip = "0";

		String child_score_book = qibaoChild.getChild_score_book();
		if (child_score_book == null)
			child_score_book = "0";

		// The damage reduction and ignore-resistance rows use blue. The growth and score rows
		// below use white.
		qibaoText = new QibaoText("化解物理伤害：" + child_reduce_phy + "   化解金系伤害："
				+ child_rd_metal, "blue");
		list.add(qibaoText);

		qibaoText = new QibaoText("化解木系伤害：" + child_rd_wood + "   化解水系伤害："
				+ child_rd_water, "blue");
		list.add(qibaoText);

		qibaoText = new QibaoText("化解火系伤害：" + child_rd_fire + "   化解土系伤害："
				+ child_rd_earth, "blue");
		list.add(qibaoText);

		qibaoText = new QibaoText("忽视抗金：" + child_ir_metal + "   忽视抗木："
				+ child_ir_wood, "blue");
		list.add(qibaoText);

		qibaoText = new QibaoText("忽视抗水：" + child_ir_water + "   忽视抗火："
				+ child_ir_fire, "blue");
		list.add(qibaoText);

		qibaoText = new QibaoText("忽视抗土：" + child_ir_earth, "blue");
		list.add(qibaoText);

		qibaoText = new QibaoText("体魄成长：" + phy_effect + "   力气成长："
				+ str_effect, "white");
		list.add(qibaoText);

		qibaoText = new QibaoText("智慧成长：" + wit_effect + "   灵敏成长："
				+ dex_effect, "white");
		list.add(qibaoText);

		qibaoText = new QibaoText("等级评分：" + child_score_lv + "   技能评分："
				+ child_score_skill, "white");
		list.add(qibaoText);

		qibaoText = new QibaoText("装备评分：" + child_score_equip + "   秘籍评分："
				+ child_score_book, "white");
		list.add(qibaoText);

		// The total is computed by getallscore from the same four score fields, not from the
		// strings above. It throws if any of them is not an integer.
		int allscore = getallscore();
		qibaoText = new QibaoText("总评分：" + allscore, "white");
		list.add(qibaoText);

		return list;
	}

	/**
	 * Adds the level, skill, equipment and book scores, with any null treated as 0. For example,
	 * 10, 20, 30 and 40 give 100. The sum is plain int addition.
	 */
	private int getallscore() {
		String child_score_lv = qibaoChild.getChild_score_lv();
		if (child_score_lv == null)
			child_score_lv = "0";

		String child_score_skill = qibaoChild.getChild_score_skill();
		if (child_score_skill == null)
			child_score_skill = "0";

		String child_score_equip = qibaoChild.getChild_score_equip();
		if (child_score_equip == null)
			child_score_equip = "0";

		String child_score_book = qibaoChild.getChild_score_book();
		if (child_score_book == null)
			child_score_book = "0";

		int lv = Integer.parseInt(child_score_lv);
		int skill = Integer.parseInt(child_score_skill);
		int equip = Integer.parseInt(child_score_equip);
		int book = Integer.parseInt(child_score_book);
		int answer = lv + skill + equip + book;
		return answer;
	}

	/**
	 * Returns x divided by total as a percentage string with one decimal place.
	 */
	private String getPercent(int x, int total) {
		String result = "";// 接受百分比的值
		double x_double = x * 1.0;
		// The division is done in double, so whole-number values such as 1 and 3 give 0.333… and
		// not 0.
		double tempresult = x_double * 1.0 / (total * 1.0);
		// 百分比格式，保留一位小数
		DecimalFormat df1 = new DecimalFormat("0.0%");
		// The "0.0%" pattern multiplies by 100 and keeps one decimal, so 0.3333 becomes "33.3%"
		// and 0.25 becomes "25.0%".
		result = df1.format(tempresult);
		return result;
	}

}
