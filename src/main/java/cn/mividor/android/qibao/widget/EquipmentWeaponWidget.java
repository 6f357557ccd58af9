/*
 * Shows one piece of equipment in a custom layout. A star row, three hole icons, header texts and
 * a list of attribute rows are all filled from a QibaoRoleEquip. init inflates the layout once and
 * collects the star and hole image views into indexed lists; the drawable lookup table is filled
 * there too. Each setData(QibaoRoleEquip) call stores the item in qibaoWeapon and builds the row
 * list. It hands the rows to the adapter, then sets the header texts and stars, then the hole
 * icons. The private steps read the shared qibaoWeapon and context fields.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoEquipStar;
import cn.mividor.android.qibao.model.QibaoRoleEquip;
import cn.mividor.android.qibao.model.QibaoText;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class EquipmentWeaponWidget extends RelativeLayout {
	/**
	 * Reused across setData calls; it gets a new row list and is re-attached to listView each
	 * time.
	 */
	private EquipWidgetListAdapter adapter;
	private ListView listView;
	private QibaoRoleEquip qibaoWeapon;
	private ImageView equip_imag1, equip_imag2, equip_imag3, equip_imag4,
			equip_imag5, equip_imag6, equip_imag7, equip_imag8, equip_imag9,
			equip_imag10, equip_imag11, equip_imag12, equip_imag13,
			equip_polar;
	/**
	 * The ten star views in display order, from equip_imag1 to equip_imag10; setStarLevel indexes
	 * 0..9 into it.
	 */
	private ArrayList<ImageView> starimaglist = new ArrayList<ImageView>();
	/**
	 * The three hole views, equip_imag11 to equip_imag13; setHolesState uses a 1-based hole
	 * number, so hole 1 is index 0.
	 */
	private ArrayList<ImageView> holeimaglist = new ArrayList<ImageView>();
	/**
	 * Maps numeric key strings to drawable ids; getImagId matches a key when it is a substring of
	 * the star value.
	 */
	private HashMap<String, Integer> holeimagmap = new HashMap<String, Integer>();
	private RelativeLayout equip_imag1_lay, equip_imag2_lay;
	private TextView equip_public, equip_name, equip_rebuildlevel;
	private List<QibaoText> myList;
	private Context context;

	/**
	 * init receives the constructor argument directly, so it does not depend on the context field
	 * being set first.
	 */
	public EquipmentWeaponWidget(Context context) {
		super(context);
		init(context);
		this.context = context;
	}

	public EquipmentWeaponWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.context = context;
	}

	/**
	 * Requires a non-null item: every step below reads qibaoWeapon. getEqitList must run before
	 * setData(), because setData() passes myList to the adapter.
	 */
	public void setData(QibaoRoleEquip qibaoWeapon) {
		this.qibaoWeapon = qibaoWeapon;
		myList = getEqitList();
		setData();
		setStarLevel();
		setHolesState();
	}

	/**
	 * With no star list the whole hole row is hidden. Otherwise each entry names its hole through
	 * its text (parsed as an int, 1 to 3) and its image through its value.
	 */
	private void setHolesState() {
		if (qibaoWeapon.getStarlist() != null) {
			equip_imag2_lay.setVisibility(View.VISIBLE);
			for (QibaoEquipStar qibaoEquipStar : qibaoWeapon.getStarlist()) {
				String imagNum = qibaoEquipStar.getValue();
				// A text that is not an integer throws NumberFormatException. A number outside
				// 1..3 makes the list lookup throw IndexOutOfBoundsException.
				int whichHoles = Integer.parseInt(qibaoEquipStar.getTextStr());
				int imagId = getImagId(imagNum);
				// An entry whose colour contains "gray" gets the drawable passed through
				// Util.setDrawablegrey. Any other entry gets the plain drawable. An id of 0 leaves
				// that hole's background as it was.
				if(imagId != 0 && qibaoEquipStar.getColor().contains("gray")){
					Drawable drawablegrey=Util.setDrawablegrey(context.getResources().getDrawable(imagId));
					holeimaglist.get(whichHoles - 1).setBackgroundDrawable(drawablegrey);
				}else{
					if (imagId != 0) {
					holeimaglist.get(whichHoles - 1).setBackgroundDrawable(
							context.getResources().getDrawable(imagId));
				}
				}
			}
		} else {
			equip_imag2_lay.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the id for the first key found inside imagNum, or 0 when none match. HashMap
	 * iteration order is unspecified, so if imagNum held two keys, the chosen id would not be
	 * fixed.
	 */
	private int getImagId(String imagNum) {
		Set<String> keySet = holeimagmap.keySet();
		for (String string : keySet) {
			if (imagNum.contains(string))
				return holeimagmap.get(string);
		}
		return 0;
	}

	/**
	 * Sets the header texts as well as the stars. A source of exactly two characters hides the
	 * source label. Otherwise its double quotes are stripped and the suffix is added.
	 */
	private void setStarLevel() {
		if (qibaoWeapon.getSource() != null) {
			if (qibaoWeapon.getSource().length() != 2) {
				equip_public.setVisibility(View.VISIBLE);
				equip_public.setText(qibaoWeapon.getSource().replaceAll("\"", "")
						+ "出品");
			}else{
				equip_public.setVisibility(View.GONE);
			}
		}else{
			equip_public.setVisibility(View.GONE);
		}
		if (qibaoWeapon.getName() != null) {
			equip_name.setText(qibaoWeapon.getName().replaceAll("\"", ""));
			if (qibaoWeapon.getColor() != null) {
				equip_name.setTextColor(Util.getColorId(qibaoWeapon.getColor()));
			}
		}
		// A polar value equal to the checked literal hides the polar icon, just as null does.
		if (qibaoWeapon.getSuit_polar() != null&&!qibaoWeapon.getSuit_polar().equals("无")) {
			setPolor(qibaoWeapon.getSuit_polar());
		} else {
			equip_polar.setVisibility(View.GONE);
		}
		// A rebuild level of "0" hides the label; any other value is shown in parentheses.
		if (qibaoWeapon.getRebuild_level() != null&&!qibaoWeapon.getRebuild_level().equals("0")) {
			equip_rebuildlevel.setVisibility(View.VISIBLE);
			equip_rebuildlevel.setText("(" + qibaoWeapon.getRebuild_level() + ")");
		}else{
			equip_rebuildlevel.setVisibility(View.GONE);
		}

		String evolve_level = qibaoWeapon.getEvolve_level();
		if (evolve_level != null) {
			// Each pair of levels is one star. For example, num=5 gives singleStar=2 and ist=1, so
			// the odd branch turns on stars 0..2 and the trailing loop turns off 3..9. num=4 gives
			// singleStar=2 and ist=0, so stars 0..1 go on, star 2 gets the half drawable, and 3..9
			// go off. num 0 or 1 hides the row.
			int num = Integer.parseInt(evolve_level);
			int singleStar = num / 2;
			int ist = num % 2;
			if (singleStar != 0) {
				equip_imag1_lay.setVisibility(View.VISIBLE);
				if (ist == 0) {
					for (int i = 0; i < singleStar; i++) {
						starimaglist.get(i).setBackgroundDrawable(
								context.getResources().getDrawable(
										R.drawable.staron));
					}
					starimaglist.get(singleStar).setBackgroundDrawable(
							context.getResources()
									.getDrawable(R.drawable.starhalf));
				} else {

					for (int i = 0; i < singleStar + 1; i++) {
						starimaglist.get(i).setBackgroundDrawable(
								context.getResources().getDrawable(
										R.drawable.staron));
					}
				}
				// The pre-increment moves the start past the last star already drawn, whether it
				// was full or half, so that star is not overwritten with staroff.
				for (int i = ++singleStar; i < 10; i++) {
					starimaglist.get(i).setBackgroundDrawable(
							context.getResources()
									.getDrawable(R.drawable.staroff));
				}
			} else {
				equip_imag1_lay.setVisibility(View.GONE);
			}
		} else {
			equip_imag1_lay.setVisibility(View.GONE);
		}

	}

	/**
	 * Binds every child view by id and fills the index lists in a fixed order; setStarLevel and
	 * setHolesState depend on that order.
	 */
	private void init(Context context) {

		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.widget_equipment_weapon, this);
		adapter = new EquipWidgetListAdapter(context);
		listView = (ListView) findViewById(R.id.equipwidget_list);
		equip_imag1 = (ImageView) findViewById(R.id.equip_imag1);
		starimaglist.add(equip_imag1);
		equip_imag2 = (ImageView) findViewById(R.id.equip_imag2);
		starimaglist.add(equip_imag2);
		equip_imag3 = (ImageView) findViewById(R.id.equip_imag3);
		starimaglist.add(equip_imag3);
		equip_imag4 = (ImageView) findViewById(R.id.equip_imag4);
		starimaglist.add(equip_imag4);
		equip_imag5 = (ImageView) findViewById(R.id.equip_imag5);
		starimaglist.add(equip_imag5);
		equip_imag6 = (ImageView) findViewById(R.id.equip_imag6);
		starimaglist.add(equip_imag6);
		equip_imag7 = (ImageView) findViewById(R.id.equip_imag7);
		starimaglist.add(equip_imag7);
		equip_imag8 = (ImageView) findViewById(R.id.equip_imag8);
		starimaglist.add(equip_imag8);
		equip_imag9 = (ImageView) findViewById(R.id.equip_imag9);
		starimaglist.add(equip_imag9);
		equip_imag10 = (ImageView) findViewById(R.id.equip_imag10);
		starimaglist.add(equip_imag10);

		equip_imag11 = (ImageView) findViewById(R.id.equip_imag11);
		holeimaglist.add(equip_imag11);
		equip_imag12 = (ImageView) findViewById(R.id.equip_imag12);
		holeimaglist.add(equip_imag12);
		equip_imag13 = (ImageView) findViewById(R.id.equip_imag13);
		holeimaglist.add(equip_imag13);
		equip_imag1_lay = (RelativeLayout) findViewById(R.id.equip_imag1_lay);
		equip_imag2_lay = (RelativeLayout) findViewById(R.id.equip_imag2_lay);
		equip_public = (TextView) findViewById(R.id.equip_public);
		equip_name = (TextView) findViewById(R.id.equip_name);
		equip_rebuildlevel = (TextView) findViewById(R.id.equip_rebuildlevel);
		equip_polar = (ImageView) findViewById(R.id.equip_polar);
		
		// The keys are built by concatenating an int with an empty string, so they are plain
		// decimal strings matched against star values.
		holeimagmap.put(9660 + "", R.drawable.equip9660);
		holeimagmap.put(9662 + "", R.drawable.equip9662);
		holeimagmap.put(9663 + "", R.drawable.equip9663);
		holeimagmap.put(9664 + "", R.drawable.equip9664);
		holeimagmap.put(9665 + "", R.drawable.equip9665);
		holeimagmap.put(9666 + "", R.drawable.equip9666);
		holeimagmap.put(9667 + "", R.drawable.equip9667);
		holeimagmap.put(9756 + "", R.drawable.equip9756);
		holeimagmap.put(9815 + "", R.drawable.equip9815);
		holeimagmap.put(9816 + "", R.drawable.equip9816);
		holeimagmap.put(9817 + "", R.drawable.equip9817);
		holeimagmap.put(9818 + "", R.drawable.equip9818);
		holeimagmap.put(9819 + "", R.drawable.equip9819);
		holeimagmap.put(9820 + "", R.drawable.equip9820);
		holeimagmap.put(9821 + "", R.drawable.equip9821);
		holeimagmap.put(9822 + "", R.drawable.equip9822);
		holeimagmap.put(9823 + "", R.drawable.equip9823);
		holeimagmap.put(9824 + "", R.drawable.equip9824);
		holeimagmap.put(9825 + "", R.drawable.equip9825);
		holeimagmap.put(9826 + "", R.drawable.equip9826);
		holeimagmap.put(9827 + "", R.drawable.equip9827);
		holeimagmap.put(9828 + "", R.drawable.equip9828);
		holeimagmap.put(9829 + "", R.drawable.equip9829);
		holeimagmap.put(9830 + "", R.drawable.equip9830);
		holeimagmap.put(9831 + "", R.drawable.equip9831);
		holeimagmap.put(9832 + "", R.drawable.equip9832);
	}

	private void setData() {
		adapter.setData(myList);
		listView.setAdapter(adapter);
	}

	/**
	 * Builds the rows in a fixed display order. Most fields are skipped when null or equal to "0".
	 * Each row's second argument is its colour name, and an empty string means no colour.
	 */
	private List<QibaoText> getEqitList() {
		List<QibaoText> list = new ArrayList<QibaoText>();
		if (qibaoWeapon.getLevel() != null) {
			if (!qibaoWeapon.getLevel().equals("0")) {
				list.add(new QibaoText("等级:" + qibaoWeapon.getLevel(), "red"));
			}
		}
		if (qibaoWeapon.getItem_polar() != null) {
			if (!qibaoWeapon.getItem_polar().equals("0")) {
				list.add(new QibaoText("相性:"
						+ qibaoWeapon.getItem_polar().replaceAll("\"", ""),
						"green"));
			}
		}
		if (qibaoWeapon.getReq_level() != null) {
			if (!qibaoWeapon.getReq_level().equals("0")) {
				list.add(new QibaoText("等级需求:" + qibaoWeapon.getReq_level(), ""));
			}
		}
		if (qibaoWeapon.getNimbus() != null) {
			if (!qibaoWeapon.getNimbus().equals("0")) {
				list.add(new QibaoText("灵气:"
						+ qibaoWeapon.getNimbus().replaceAll("\"", ""), "white"));
			}
		}
		if (qibaoWeapon.getReq_con() != null) {
			if (!qibaoWeapon.getReq_con().equals("0")) {
				list.add(new QibaoText("体质需求:" + qibaoWeapon.getReq_con(), ""));
			}
		}
		if (qibaoWeapon.getReq_dex() != null) {
			if (!qibaoWeapon.getReq_dex().equals("0")) {
				list.add(new QibaoText("速度需求:" + qibaoWeapon.getReq_dex(), ""));
			}
		}
		if (qibaoWeapon.getReq_str() != null) {
			if (!qibaoWeapon.getReq_str().equals("0")) {
				list.add(new QibaoText("力量需求:" + qibaoWeapon.getReq_str(), ""));
			}
		}
		if (qibaoWeapon.getReq_wiz() != null) {
			if (!qibaoWeapon.getReq_wiz().equals("0")) {
				list.add(new QibaoText("灵力需求:" + qibaoWeapon.getReq_wiz(), ""));
			}
		}
		if (qibaoWeapon.getRebuild_cumulate_rate() != null) {
			// The completion rate is compared by substring, so any value containing "0.0000%" is
			// left out.
			if (!qibaoWeapon.getRebuild_cumulate_rate().contains("0.0000%")) {
				list.add(new QibaoText("改造完成度:"
						+ qibaoWeapon.getRebuild_cumulate_rate(), "blue"));
			}
		}
		// A gender of exactly two characters falls back to the polar requirement, which gets the
		// suffix appended. A polar equal to the literal adds no requirement row.
		if (qibaoWeapon.getGender() != null && qibaoWeapon.getGender().length() != 2) {
			list.add(new QibaoText("角色要求:"
					+ qibaoWeapon.getGender().replaceAll("\"", ""), ""));
		} else {
			if (qibaoWeapon.getPolar() != null) {
				if (!qibaoWeapon.getPolar().equals("无")) {
					list.add(new QibaoText("角色要求:"
							+ qibaoWeapon.getPolar().replaceAll("\"", "")
							+ "系", ""));
				}
			}
		}
		if (qibaoWeapon.getLocality() != null) {
			// Items whose locality is "9" or "19" skip all three attribute lists; the durability,
			// skill, experience and seal rows below are still added.
			if (!qibaoWeapon.getLocality().equals("9") && !qibaoWeapon.getLocality().equals("19")) {
				if (qibaoWeapon.getBasic_limitList() != null) {
					for (QibaoText qibaottextly : qibaoWeapon.getBasic_limitList()) {
						// Fills the %s placeholder in place on the item's own QibaoText objects. A
						// later call on the same item finds no %s and leaves the text alone. An
						// entry with value "0" is still rewritten but is not listed.
						if (qibaottextly.getTextStr().contains("%s")) {
							qibaottextly.setTextStr(qibaottextly.getTextStr()
									.replace("%s", qibaottextly.getValue())
									.replaceAll("\"", ""));
						}
						if (!qibaottextly.getValue().equals("0")) {
							list.add(qibaottextly);
						}
					}
				}

				if (qibaoWeapon.getBasic_attribList() != null) {
					for (QibaoText qibaottextbasic : qibaoWeapon
							.getBasic_attribList()) {
						if (qibaottextbasic.getTextStr().contains("%s")) {
							qibaottextbasic.setTextStr(qibaottextbasic.getTextStr()
									.replace("%s", qibaottextbasic.getValue())
									.replaceAll("\"", ""));
						}
						if (!qibaottextbasic.getValue().equals("0")) {
							list.add(qibaottextbasic);
						}
					}
				}

				if (qibaoWeapon.getAttribList() != null) {
					for (QibaoText qibaottext : qibaoWeapon.getAttribList()) {
						if (qibaottext.getTextStr().contains("%s")) {
							// For a "(%s)" template, the value is split at its first comma. The
							// template is split just after its first 's'. Example: text "A %s
							// (%s)" and value "10,20" give s1="10" and s2="20". The template
							// splits into "A %s" and " (%s)", and the result is "A 10 (20)". A
							// value without a comma makes substring throw.
							if (qibaottext.getTextStr().contains("(%s)")) {
								String s1 = qibaottext.getValue().substring(0,
										qibaottext.getValue().indexOf(","));
								String s2 = qibaottext.getValue().substring(
										qibaottext.getValue().indexOf(",") + 1);
								String a = qibaottext.getTextStr();
								String old_s1 = a.substring(0,
										a.indexOf("s") + 1);
								String old_s2 = a
										.substring(a.indexOf("s") + 1);
								old_s1 = old_s1.replace("%s", s1);
								old_s2 = old_s2.replace("%s", s2);
								qibaottext.setTextStr((old_s1 + old_s2)
										.replaceAll("\"", ""));
							} else {
								qibaottext.setTextStr(qibaottext.getTextStr().replace("%s",qibaottext.getValue()).replaceAll("\"", ""));
								// After substitution, a doubled percent sign is collapsed to one,
								// so a template such as "%s%%" with value 5 shows "5%".
								if(qibaottext.getTextStr().contains("%%")){
									qibaottext.setTextStr(qibaottext.getTextStr().replace("%%","%").replaceAll("\"", ""));
								}
							}
						}
						if (!qibaottext.getValue().equals("0")) {
							list.add(qibaottext);
						}
					}
				}
			}
		}
		if (qibaoWeapon.getMax_durability() != null) {
			if (!qibaoWeapon.getMax_durability().equals("0")) {
				// Durability is listed only when the maximum is set and nonzero and the current
				// value is present; the row reads "current/max".
				if (qibaoWeapon.getDurability() != null) {
					list.add(new QibaoText("耐久度:"
							+ qibaoWeapon.getDurability() + "/"
							+ qibaoWeapon.getMax_durability(), "white"));
				}
			}
		}
		if (qibaoWeapon.getExtra_skill() != null) {
			// The skill row needs both the name and the level, and the level is shown in
			// parentheses.
			if (qibaoWeapon.getExtra_skill_level() != null) {
				list.add(new QibaoText("特殊技能:"
						+ qibaoWeapon.getExtra_skill().replaceAll("\"", "")
						+ "(" + qibaoWeapon.getExtra_skill_level() + "级)",
						"yellow"));
			}
		}
		// Added whenever the extra skill level is set, even with no skill name.
		if (qibaoWeapon.getExtra_skill_level() != null) {
				list.add(new QibaoText("额外道法:"
						+ qibaoWeapon.getExtra_skill_level(),""));
			}
		if (qibaoWeapon.getExp_to_next_level() != null) {
			// A missing current experience is shown as 0 against the next-level amount.
			if (qibaoWeapon.getExp() != null) {
				list.add(new QibaoText("经验:" + qibaoWeapon.getExp() + "/"
						+ qibaoWeapon.getExp_to_next_level(), ""));
			} else {
				list.add(new QibaoText("经验:" + "0" + "/"
						+ qibaoWeapon.getExp_to_next_level(), ""));
			}
		}
		// Expects sealrank_desc to be present whenever sealname is, because its quotes are
		// stripped without a check.
		if (qibaoWeapon.getSealname() != null) {
			list.add(new QibaoText("守护兽:"
					+ qibaoWeapon.getSealname().replaceAll("\"", "") + "("
					+ qibaoWeapon.getSealrank_desc().replaceAll("\"", "") + ")",
					"blue"));
		}
		if (qibaoWeapon.getSeallevel() != null) {
			list.add(new QibaoText("等级:" + qibaoWeapon.getSeallevel(), "blue"));
		}
		if (qibaoWeapon.getSealpolar() != null) {
			list.add(new QibaoText("相性:" + qibaoWeapon.getSealpolar(), "green"));
		}
		if (qibaoWeapon.getSeallist() != null) {
			// Same in-place placeholder filling and zero-value skipping as the attribute list
			// above.
			for (QibaoText qibaottextseal : qibaoWeapon.getSeallist()) {
				if (qibaottextseal.getTextStr().contains("%s")) {
					if (qibaottextseal.getTextStr().contains("(%s)")) {
						String s1 = qibaottextseal.getValue().substring(0,
								qibaottextseal.getValue().indexOf(","));
						String s2 = qibaottextseal.getValue().substring(
								qibaottextseal.getValue().indexOf(",") + 1);
						String a = qibaottextseal.getTextStr();
						String old_s1 = a.substring(0, a.indexOf("s") + 1);
						String old_s2 = a.substring(a.indexOf("s") + 1);
						old_s1 = old_s1.replace("%s", s1);
						old_s2 = old_s2.replace("%s", s2);
						qibaottextseal.setTextStr((old_s1 + old_s2).replaceAll(
								"\"", ""));
					} else {
						qibaottextseal.setTextStr(qibaottextseal.getTextStr().replace("%s",qibaottextseal.getValue()).replaceAll("\"", ""));
						if(qibaottextseal.getTextStr().contains("%%")){
							qibaottextseal.setTextStr(qibaottextseal.getTextStr().replace("%%","%").replaceAll("\"", ""));
						}
					}
				}
				if (!qibaottextseal.getValue().equals("0")) {
					list.add(qibaottextseal);
				}
			}
		}
		return list;
	}

	/**
	 * Maps the five accepted single-character polar values to the metal, wood, water, fire and
	 * earth drawables. Any other value hides the icon. A matched value does not change visibility
	 * here.
	 */
	private void setPolor(String polar) {
		if (polar.equals("金")) {
			equip_polar.setBackgroundResource(R.drawable.metal);
		} else if (polar.equals("木")) {
			equip_polar.setBackgroundResource(R.drawable.wood);
		} else if (polar.equals("水")) {
			equip_polar.setBackgroundResource(R.drawable.water);
		} else if (polar.equals("火")) {
			equip_polar.setBackgroundResource(R.drawable.fire);
		} else if (polar.equals("土")) {
			equip_polar.setBackgroundResource(R.drawable.earth);
		} else {
			equip_polar.setVisibility(View.GONE);
		}
	}
}
