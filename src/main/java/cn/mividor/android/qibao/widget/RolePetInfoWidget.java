/*
 * Custom RelativeLayout that inflates a pet detail layout, keeps references to its text and
 * container views, and fills them from one QibaoPet. The constructors run init, so the view
 * references exist before either setData overload is called. One overload takes a ready model; the
 * other first parses an XML string through XMLHelper. Both store the model and then call the
 * private setData(), which copies the model's string fields into the views and decides which
 * optional sections are visible. It uses getSkillStr to build the skill lines and getPercent to
 * format experience progress, and any exception from parsing or number conversion propagates to
 * the caller.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoPet;
import cn.mividor.android.qibao.model.QibaoSkill;
import cn.mividor.android.qibao.utils.XMLHelper;

import java.text.DecimalFormat;
import java.util.List;

public class RolePetInfoWidget extends RelativeLayout {

	/**
	 * Model currently shown; either public setData stores it before the private setData and
	 * getSkillStr read it, so those two must not run until a model has been stored.
	 */
	private QibaoPet qibaoAttribute;

	// 宠物名称
	private TextView petName; //名称

	// 宠物等级
	private TextView petLevel; //等级

	// 宠物属性
	private TextView petPolar; //属性

	// 宠物当前生命
	private TextView petLife; //当前生命

	// 宠物生命上限
	private TextView petmaxlife; //生命上限（例：生命值：127 / 234）

	// 宠物当前仙力
	private TextView petMana; //宠物当前仙力

	// 宠物仙力上限
	private TextView petmaxMana; //宠物仙力上限

	// 宠物物理攻击
	private TextView petPhypower; //物理攻击

	// 宠物法术攻击
	private TextView petMagpower; //法术攻击

	// 宠物速度
	private TextView petSpeed; //速度

	// 宠物防御
	private TextView petDef; //防御

	// 宠物武术
	private TextView petMartial; //武术

	// 容量等级
	private TextView petCapacityLevel; //容量等级
	/**
	 * Row that holds the capacity level; setData hides it when the level is null or empty.
	 */
	private RelativeLayout petCapacityLayout;

	// 宠物形象
	private TextView petShape; //宠物形象

	// 宠物生命形象
	private TextView petLifeShape; //生命形象

	// 宠物法术形象
	private TextView petMagShape; //法术形象

	// 宠物物理形象
	private TextView petPhyshape; //物理形象

	// 宠物仙力形象
	private TextView petManagshape; //仙力形象

	// 宠物速度形象
	private TextView petSpeedShape; //速度形象

	// 宠物天生技能
	private TextView petBornSkill;
	/**
	 * Container for the combined innate and school skill line; setData sets its visibility on
	 * every call.
	 */
	private RelativeLayout petBornSkillLayout;

	// 宠物其他技能
	private TextView petRebirthSkill;
	/**
	 * This container and the two below are shown only when getSkillStr returns a non-empty string
	 * for their skill type.
	 */
	private RelativeLayout petRebirthSkillLayout;

	// 宠物顿悟技能
	private TextView petEpiphanySkill;
	private RelativeLayout petEpiphanySkillLayout;

	// 宠物天书技能
	private TextView petTianshuSkill;
	private RelativeLayout petTianshuSkillLayout;

	// 剩余属性点
	private TextView petPropertyLastnum; //剩余属性点

	// 宠物体质
	private TextView petCon; //宠物体质

	// 宠物智力
	private TextView petWiz; //宠物智力

	// 宠物力量
	private TextView petStr; //宠物力量

	// 宠物敏捷
	private TextView petDex; //宠物敏捷

	// 剩余抗性点
	private TextView petResistLastnum; //剩余抗性点

	// 抗混乱
	private TextView petResistConfusion; //抗混乱

	// 抗金
	private TextView petResistMetal; //抗金

	// 抗木
	private TextView petResisWood; //抗木

	// 抗水
	private TextView petResisWater; //抗水

	// 抗睡眠
	private TextView petResisSleep; //抗睡眠

	// 抗火
	private TextView petResisFire; //抗火

	// 抗土
	private TextView petResisEarth; //抗土

	// 抗毒
	private TextView petResisPoison; //抗毒

	// 抗遗忘
	private TextView petResisForgotten; //抗遗忘

	// 抗冰冻
	private TextView petResisFrozen; //抗冰冻

	// 点化
	private TextView petNimbus;
	/**
	 * Maximum nimbus value, shown next to petNimbus while the two values differ.
	 */
	private TextView petNimbusMax;
	/**
	 * Holds the current and maximum nimbus views; hidden once the two values are equal.
	 */
	private RelativeLayout petNimbusLayout;
	/**
	 * Title whose text setData replaces with 点化完成 when current and maximum nimbus match.
	 */
	private TextView petNimbusTitle;

	private TextView petEclosion; // 重生

	private TextView petDunwu; // 顿悟

	private TextView temp18_petinfo; // 技能标题

	/**
	 * Label that setData hides when the dunwu text contains 顿悟.
	 */
	private TextView temp30_petinfo;

	private TextView weight_petinfo_evolve; //魂魄
	private TextView weight_petinfo_exp; //经历值
	private TextView weight_petinfo_longevity; //寿命
	private TextView petResisrepress;
	private TextView petResismelt;
	private TextView petResiscage;
	private TextView petResislock;
	private TextView petResislost;

	/**
	 * Inflates and binds the child views immediately, so setData can be called right after
	 * construction.
	 */
	public RolePetInfoWidget(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Constructor used for layout inflation; it does the same binding as the one-argument form.
	 */
	public RolePetInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Stores the given model and refreshes every bound view from it; any exception the private
	 * setData throws passes straight through.
	 */
	public void setData(QibaoPet qibaoAttribute) throws Exception {
		this.qibaoAttribute = qibaoAttribute;
		setData();
	}
	
	/**
	 * Parses the string into a QibaoPet with a new XMLHelper and then refreshes the views; if
	 * parsing throws, the assignment never happens and the previously stored model stays.
	 */
	public void setData(String data) throws Exception {
		this.qibaoAttribute = new XMLHelper()
		.getQibaoPetForString(data);
		setData();
	}

	private void init(Context context) {
		// Inflates weight_pet_info1 with this widget as the root, so its children are attached
		// here and findViewById on this can reach them; every lookup below depends on that layout
		// containing the id.
		LayoutInflater mLinfalInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLinfalInflater.inflate(R.layout.weight_pet_info1, this);
		temp18_petinfo = (TextView) this.findViewById(R.id.temp18_petinfo);
		petName = (TextView) this.findViewById(R.id.weight_petinfo_name); // 名称
		petLevel = (TextView) this.findViewById(R.id.weight_petinfo_level); // 等级
		petPolar = (TextView) this.findViewById(R.id.weight_petinfo_polar); // 属性
		petLife = (TextView) this.findViewById(R.id.weight_petinfo_life); // 当前生命
		petmaxlife = (TextView) this.findViewById(R.id.weight_petinfo_maxlife); // 生命上限（例：生命值：127
																				// / 234）
		petMana = (TextView) this.findViewById(R.id.weight_petinfo_mana); // 宠物当前仙力
		petmaxMana = (TextView) this.findViewById(R.id.weight_petinfo_maxmana); // 宠物仙力上限
		petPhypower = (TextView) this.findViewById(R.id.weight_petinfp_phypower); // 物理攻击
		petMagpower = (TextView) this.findViewById(R.id.weight_petinfp_magpower); // 法术攻击
		petSpeed = (TextView) this.findViewById(R.id.weight_petinfo_speed); // 速度
		petDef = (TextView) this.findViewById(R.id.weight_petinfo_def); // 防御
		petMartial = (TextView) this.findViewById(R.id.weight_petinfo_martial); // 武术
		petCapacityLayout =  (RelativeLayout) findViewById(R.id.weight_petinfo_capacity_layout);
		petCapacityLevel = (TextView) this
				.findViewById(R.id.weight_petinfo_capacity_level); // 容量等级
		petShape = (TextView) this.findViewById(R.id.weight_petinfo_shape); // 宠物形象
		petLifeShape = (TextView) this.findViewById(R.id.weight_petinfo_lifeshape); // 生命形象
		petMagShape = (TextView) this.findViewById(R.id.weight_petinfo_magshape); // 法术形象
		petPhyshape = (TextView) this.findViewById(R.id.weight_petinfo_physhape); // 宠物物理形象
		petManagshape = (TextView) this.findViewById(R.id.weight_petinfo_managshape); // 宠物仙力形象
		petSpeedShape = (TextView) this.findViewById(R.id.weight_petinfo_speedshape); // 宠物速度形象
		petBornSkillLayout = (RelativeLayout) findViewById(R.id.weight_petinfo_bornskill_layout); // 宠物天生技能
		petBornSkill = (TextView) this.findViewById(R.id.weight_petinfo_bornskill);
		petRebirthSkillLayout = (RelativeLayout) findViewById(R.id.weight_petinfo_rebirthskill_layout); // 宠物其他技能
		petRebirthSkill = (TextView) this.findViewById(R.id.weight_petinfo_rebirthskill);
		petEpiphanySkillLayout = (RelativeLayout) findViewById(R.id.weight_petinfo_epiphanyskill_layout); // 宠物顿悟技能
		petEpiphanySkill = (TextView) this.findViewById(R.id.weight_petinfo_epiphanyskill);
		petTianshuSkillLayout = (RelativeLayout) findViewById(R.id.weight_petinfo_tianshukill_layout); // 宠物天书技能
		petTianshuSkill = (TextView) this.findViewById(R.id.weight_petinfo_tianshuskill);
		petPropertyLastnum = (TextView) this
				.findViewById(R.id.weight_petinfo_propertylastnum); // 剩余属性点
		petCon = (TextView) this.findViewById(R.id.weight_petinfo_con); // 宠物体质
		petWiz = (TextView) this.findViewById(R.id.weight_petinfo_wiz); // 宠物智力
		petStr = (TextView) this.findViewById(R.id.weight_petinfo_str); // 宠物力量
		petDex = (TextView) this.findViewById(R.id.weight_petinfo_dex); // 宠物敏捷
		petResistLastnum = (TextView) this
				.findViewById(R.id.weight_petinfo_resistlastnum); // 剩余抗性点
		petResistConfusion = (TextView) this
				.findViewById(R.id.weight_petinfo_resistconfusion); // 抗混乱
		petResistMetal = (TextView) this
				.findViewById(R.id.weight_petinfo_resistmetal); // 抗金
		petResisWood = (TextView) this
				.findViewById(R.id.weight_petinfo_resistwood); // 抗木
		petResisWater = (TextView) this
				.findViewById(R.id.weight_petinfo_resistwater); // 抗水
		petResisSleep = (TextView) this
				.findViewById(R.id.weight_petinfo_resistsleep); // 抗睡眠
		petResisFire = (TextView) this
				.findViewById(R.id.weight_petinfo_resistfire); // 抗火
		petResisEarth = (TextView) this
				.findViewById(R.id.weight_petinfo_resistearth); // 抗土
		petResisPoison = (TextView) this
				.findViewById(R.id.weight_petinfo_resistpoison); // 抗毒
		petResisForgotten = (TextView) this
				.findViewById(R.id.weight_petinfo_resistforgotten); // 抗遗忘
		petResisFrozen = (TextView) this
				.findViewById(R.id.weight_petinfo_resistfrozen); // 抗冰冻
		petDunwu = (TextView) this.findViewById(R.id.weight_petinfo_dunwu); // 顿悟
		petNimbusTitle = (TextView) this.findViewById(R.id.weight_petinfo_nimbustitle); 
		petNimbusLayout = (RelativeLayout) findViewById(R.id.weight_petinfo_nimbusLayout);
		petNimbus = (TextView) this.findViewById(R.id.weight_petinfo_nimbus); // 点化
		petNimbusMax = (TextView) this.findViewById(R.id.weight_petinfo_nimbusmax); // 点化
		
		petEclosion = (TextView) this.findViewById(R.id.weight_petinfo_eclosion); // 重生
		temp30_petinfo = (TextView) this.findViewById(R.id.temp30_petinfo);
		weight_petinfo_evolve = (TextView) this.findViewById(R.id.weight_petinfo_evolve); 
		petResisrepress = (TextView) this.findViewById(R.id.weight_petinfo_resistrepress); 
		petResismelt = (TextView) this.findViewById(R.id.weight_petinfo_resistmelt); 
		petResiscage = (TextView) this.findViewById(R.id.weight_petinfo_resistcage); 
		petResislock = (TextView) this.findViewById(R.id.weight_petinfo_resistlock); 
		petResislost = (TextView) this.findViewById(R.id.weight_petinfo_resistlost);
		// These seven fields are declared at the end of the class but are bound here like the
		// rest.
		phy_rebuild_level = (TextView) this.findViewById(R.id.weight_petinfo_phy_rebuild_level); 
		mag_rebuild_level = (TextView) this.findViewById(R.id.weight_petinfo_mag_rebuild_level);
		morph_speed_times = (TextView) this.findViewById(R.id.weight_petinfo_morph_speed_times); 
		morph_phy_times = (TextView) this.findViewById(R.id.weight_petinfo_morph_phy_times); 
		morph_mag_times = (TextView) this.findViewById(R.id.weight_petinfo_morph_mag_times); 
		morph_mana_times = (TextView) this.findViewById(R.id.weight_petinfo_morph_mana_times); 
		morph_life_times = (TextView) this.findViewById(R.id.weight_petinfo_morph_life_times);
		weight_petinfo_exp = (TextView) this.findViewById(R.id.weight_petinfo_exp); 
		weight_petinfo_longevity = (TextView) this.findViewById(R.id.weight_petinfo_longevity); 
	}

	/**
	 * Copies the stored model into the views in a fixed sequence, assuming init has bound every
	 * view and a model has been stored. Most getters go straight to setText, while a few fields
	 * choose visibility or fallback text from their value.
	 */
	private void setData() throws Exception {
		petResisrepress.setText(qibaoAttribute.getResist_repress());
		petResismelt.setText(qibaoAttribute.getResist_melt());
		petResiscage.setText(qibaoAttribute.getResist_cage());
		petResislock.setText(qibaoAttribute.getResist_lock());
		petResislost.setText(qibaoAttribute.getResist_lost());
		petName.setText(qibaoAttribute.getName());
		petLevel.setText(qibaoAttribute.getLevel());
		petPolar.setText(qibaoAttribute.getPolar());
		petLife.setText(qibaoAttribute.getLife());
		petmaxlife.setText(qibaoAttribute.getMax_life());
		petMana.setText(qibaoAttribute.getMana());
		petmaxMana.setText(qibaoAttribute.getMax_mana());
		petPhypower.setText(qibaoAttribute.getPhy_power());
		petMagpower.setText(qibaoAttribute.getMag_power());
		petSpeed.setText(qibaoAttribute.getSpeed());
		petDef.setText(qibaoAttribute.getDef());
		petMartial.setText(qibaoAttribute.getMartial());
		// This only hides the row; the text is still set on the next line, so an empty level
		// leaves a hidden row with empty text.
		if (qibaoAttribute.getDefault_capacity_level() == null || qibaoAttribute.getDefault_capacity_level().equals("")) {
			petCapacityLayout.setVisibility(View.GONE);
		}
		petCapacityLevel.setText(qibaoAttribute.getDefault_capacity_level());
		petShape.setText(qibaoAttribute.getShape());
		petLifeShape.setText(qibaoAttribute.getPet_life_shape());
		petMagShape.setText(qibaoAttribute.getPet_mag_shape());
		petPhyshape.setText(qibaoAttribute.getPet_phy_shape());
		petManagshape.setText(qibaoAttribute.getPet_mana_shape());
		petSpeedShape.setText(qibaoAttribute.getPet_speed_shape());
		// Innate and school skills share one line because getSkillStr matches either type. Unlike
		// the three sections below, this one is shown whenever the pet has any skill at all, even
		// if none of those skills is of these two types.
		String skillStr = getSkillStr("天生技能", "师门技能");
		if (null != skillStr && 0 != qibaoAttribute.getSkillList().size()) {
			petBornSkillLayout.setVisibility(View.VISIBLE);
			temp18_petinfo.setText( "技能:" );
			petBornSkill.setText(skillStr);
		} else {
			petBornSkillLayout.setVisibility(View.GONE);
		}
		
		// Passing null as the second type adds no extra match, because String.equals(null) is
		// false, so only 其他技能 entries are collected.
		skillStr = getSkillStr("其他技能", null);
		if (null != skillStr && !skillStr.equals("")) {
			petRebirthSkillLayout.setVisibility(View.VISIBLE);
			petRebirthSkill.setText(skillStr);
		} else {
			petRebirthSkillLayout.setVisibility(View.GONE);
		}
		
		skillStr = getSkillStr("顿悟技能", null);
		if (null != skillStr && !skillStr.equals("")) {
			petEpiphanySkillLayout.setVisibility(View.VISIBLE);
			petEpiphanySkill.setText(skillStr);
		} else {
			petEpiphanySkillLayout.setVisibility(View.GONE);
		}
		
		skillStr = getSkillStr("天书技能", null);
		if (null != skillStr && !skillStr.equals("")) {
			petTianshuSkillLayout.setVisibility(View.VISIBLE);
			petTianshuSkill.setText(skillStr);
		} else {
			petTianshuSkillLayout.setVisibility(View.GONE);
		}
		
		petPropertyLastnum.setText(qibaoAttribute.getAttrib_point());
		petCon.setText(qibaoAttribute.getCon());
		petWiz.setText(qibaoAttribute.getWiz());
		petStr.setText(qibaoAttribute.getStr());
		petDex.setText(qibaoAttribute.getDex());
		// A missing resist point count is shown as 0 instead of being left blank.
		if (qibaoAttribute.getResist_point() == null) {
			petResistLastnum.setText("0");
		} else {
			petResistLastnum.setText(qibaoAttribute.getResist_point());
		}
		petResistConfusion.setText(qibaoAttribute.getResist_confusion());
		petResistMetal.setText(qibaoAttribute.getResist_metal());
		petResisWood.setText(qibaoAttribute.getResist_wood());
		petResisWater.setText(qibaoAttribute.getResist_water());
		petResisSleep.setText(qibaoAttribute.getResist_sleep());
		petResisFire.setText(qibaoAttribute.getResist_fire());
		petResisEarth.setText(qibaoAttribute.getResist_earth());
		petResisPoison.setText(qibaoAttribute.getResist_poison());
		petResisForgotten.setText(qibaoAttribute
				.getResist_forgotten());
		petResisFrozen.setText(qibaoAttribute.getResist_frozen());
		
		String curNimbus =  qibaoAttribute.getNimbus();
		String maxNimbus = qibaoAttribute.getMax_nimbus();
		// When current equals maximum, the numbers are hidden and only the 点化完成 title remains;
		// otherwise both values are shown.
		if (curNimbus.equals(maxNimbus)) {
			petNimbusTitle.setText("点化完成");
			petNimbusLayout.setVisibility(View.GONE);
		} else {
			petNimbusLayout.setVisibility(View.VISIBLE);
			petNimbus.setText(curNimbus);
			petNimbusMax.setText(maxNimbus);
		}
		
		// A null, empty or exactly two-character value hides the view; any other value is shown as
		// it is.
		if (qibaoAttribute.getEclosion() == null || qibaoAttribute.getEclosion().equals("") || qibaoAttribute.getEclosion().length() == 2) {
			petEclosion.setVisibility(View.GONE);
		} else {
			petEclosion.setVisibility(View.VISIBLE);
			petEclosion.setText(qibaoAttribute.getEclosion());
		}
		
		// The text is set the same way in both branches; the value only decides whether the
		// temp30_petinfo label stays visible.
		if (qibaoAttribute.getDunwu_left_times().contains("顿悟")) {
			temp30_petinfo.setVisibility(View.GONE);
			petDunwu.setText(qibaoAttribute.getDunwu_left_times());
		} else {
			petDunwu.setText(qibaoAttribute.getDunwu_left_times());
		}
		// Uses the same two-character and empty rule as eclosion; any other value is shown after
		// the 魂魄： prefix.
		if (qibaoAttribute.getEvolve().length() == 2 || qibaoAttribute.getEvolve().equals("")) {
			weight_petinfo_evolve.setVisibility(View.GONE);
		} else {
			weight_petinfo_evolve.setText("魂魄："+qibaoAttribute.getEvolve());
		}
		phy_rebuild_level.setText(qibaoAttribute.getPhy_rebuild_level());
		mag_rebuild_level.setText(qibaoAttribute.getMag_rebuild_level());
		morph_speed_times.setText(qibaoAttribute.getMorph_speed_times());
		morph_phy_times.setText(qibaoAttribute.getMorph_phy_times());
		morph_mag_times.setText(qibaoAttribute.getMorph_mag_times());
		morph_mana_times.setText(qibaoAttribute.getMorph_mana_times());
		morph_life_times.setText(qibaoAttribute.getMorph_life_times());
		// Both experience strings must parse as int, or a NumberFormatException leaves setData.
		// Example: exp 127 and exp_to_next_level 234 give the text 127/234(54.3%).
		String percent = getPercent(Integer.parseInt(qibaoAttribute.getExp()),Integer.parseInt(qibaoAttribute.getExp_to_next_level()));
		weight_petinfo_exp.setText(qibaoAttribute.getExp()+"/"+qibaoAttribute.getExp_to_next_level()+"("+percent+")"); 
		weight_petinfo_longevity.setText(qibaoAttribute.getLongevity());
	}

	// 得到宠物技能列表字符串
	private String getSkillStr(String skillNameType, String otherskillNameType) {
		// Walks the whole skill list in order and appends name(level) followed by two spaces for
		// each skill whose type equals either argument. Example: matching skills A at level 3 and
		// B at level 5 give A(3)  B(5)  with trailing spaces; with no match the result is an empty
		// string, never null.
		List<QibaoSkill> skillList = qibaoAttribute.getSkillList();
		StringBuffer buffer = new StringBuffer();
		for (QibaoSkill skill : skillList) {
			if (skill.getSkillType().equals(skillNameType) || skill.getSkillType().equals(otherskillNameType)) {
				buffer.append(skill.getSkillName());
				buffer.append("(");
				buffer.append(skill.getSkillLevel());
				buffer.append(")");
				buffer.append("  ");
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Formats x/total as a percentage with one decimal place. The % in the pattern makes
	 * DecimalFormat multiply by 100, so 127 of 234 gives 0.5427..., which is shown as 54.3% using
	 * DecimalFormat's default half-even rounding.
	 */
	private String getPercent(int x,int total){
		  String result="";//接受百分比的值   
		  double x_double=x*1.0;   
		  double tempresult=x_double/total;   
		  DecimalFormat nf = new DecimalFormat("##.0%");//保留一位小数  
		  result= nf.format(tempresult);  
		  return result;  
		  }
	/**
	 * Rebuild-level and morph-count views, bound in init and filled near the end of setData.
	 */
	private TextView phy_rebuild_level; 
	private TextView mag_rebuild_level;
	private TextView morph_speed_times;
	private TextView morph_phy_times;
	private TextView morph_mag_times;
	private TextView morph_mana_times;
	private TextView morph_life_times;
}
