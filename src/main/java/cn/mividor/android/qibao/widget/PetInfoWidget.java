/*
 * Renders one pet record into a fixed, inflated layout of labelled rows, skill lists, resistances,
 * stone-skill rows and a god-book list. Callers pass either an XML string, which XMLHelper parses,
 * or a ready QibaoPet, together with a skill-type flag. Both routes store the pet and the flag in
 * fields and then run the private setData, which reads only those two fields plus the bound views.
 * The constructors run init first, so every view field is bound before any data arrives. Helper
 * methods turn parts of the stored pet into display strings, while setStone builds TextViews at
 * runtime into up to three row layouts. Most values are shown only when present and, for numeric
 * text, not "0"; otherwise the value view and often its caption view are hidden.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoPet;
import cn.mividor.android.qibao.model.QibaoPetExtra_attrib;
import cn.mividor.android.qibao.model.QibaoPetMedicine_used;
import cn.mividor.android.qibao.model.QibaoPropDayBook;
import cn.mividor.android.qibao.model.QibaoSkill;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.XMLHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PetInfoWidget extends RelativeLayout{
	private TextView petName;
	private TextView petLevel;
	private TextView petLife;
	private TextView petmaxlife;
	private TextView petMana;
	private TextView petmaxMana;
	private TextView petPhypower;
	private TextView petMagpower;
	private TextView petSpeed;
	private TextView petDef;
	private TextView petMartial;
	private RelativeLayout petNimbusLayout;
	/**
	 * Pet currently shown. Every helper below reads it, so it must be set before the private
	 * setData or any helper runs.
	 */
	private QibaoPet qibaoAttribute;
	private TextView petNimbus;
	private TextView petNimbusMax;
	private TextView petCapacityLevel;
	private TextView petShape;
	private TextView petLifeShape;
	private TextView petMagShape;
	private TextView petPhyshape;
	private TextView petManagshape;
	private TextView petSpeedShape;
	/**
	 * Flag passed by the caller. 0 shows only "天生技能" as born skills and adds the "其他技能" row. Any
	 * other value also merges "师门技能" into the born row. Exactly 1 additionally shows the
	 * experience and longevity rows.
	 */
	private int skilltype;
	private RelativeLayout petCapacityLayout;
	private RelativeLayout petTianshuSkillLayout;
	private TextView petTianshuSkill;
	private TextView petBornSkill;
	private RelativeLayout petBornSkillLayout;
	private TextView petRebirthSkill;
	private RelativeLayout petRebirthSkillLayout;
	private TextView petEpiphanySkill;
	private RelativeLayout petEpiphanySkillLayout;
	private TextView petPropertyLastnum;
	private TextView petCon;
	private TextView petWiz;
	private TextView petStr;
	private TextView petDex;
	private TextView petResistLastnum;
	private TextView petDunwu;
	private TextView petNimbusTitle;
	private TextView petEclosion;
	private TextView weight_petinfo_yaoshi;
	private RelativeLayout weight_petinfo_yaoshiLayout;
	private TextView weight_petinfo_fuyong;
	private RelativeLayout weight_petinfo_fuyongLayout;
	private TextView weight_petinfo_intimacy;
	
	private TextView weight_petinfo_req_level;
	private TextView weight_petinfo_strong;//强化
	private TextView weight_petinfo_huanhua;
	private TextView weight_petinfo_tianfuskill;//天赋技能
	private RelativeLayout weight_petinfo_hunshoushi_layout;
	private RelativeLayout weight_petinfo_tianfuskill_layout;
	private TextView weight_petinfo_evolve;
	
	private LinearLayout weight_petinfo_hunshoushitext2_layout;
	
	private LinearLayout weight_petinfo_hunshoushitext3_layout;
	
	private LinearLayout weight_petinfo_hunshoushitext1_layout;
	private TextView weight_petinfo_exp;
	private TextView weight_petinfo_longevity;
	private TextView weight_petinfo_resist;
	private TextView weight_petinfo_shengyuxinfaskill;
	/**
	 * 心法技能名字
	 */
	private TextView weight_petinfo_xinfaskill;
	/**
	 * 心法技能总布局
	 */
	private RelativeLayout weight_petinfo_xinfa_layout;
	
	/**
	 * The tempNN_petinfo views are caption views that pair with a value view. setData hides them
	 * together with their values, so a missing stat leaves no orphan label.
	 */
	private TextView temp12_petinfo;
	
	
	private TextView temp13_petinfo;
	private TextView temp14_petinfo;
	private TextView temp15_petinfo;
	private TextView temp16_petinfo;
	private TextView temp17_petinfo;
	private TextView temp18_petinfo;
	private TextView temp20_petinfo;
	private TextView temp22_petinfo;
	private TextView temp23_petinfo;
	private TextView temp24_petinfo;
	private TextView temp25_petinfo;
	private TextView temp30_petinfo;
	private TextView temp52_petinfo;
	private TextView temp56_petinfo;//经验脚标
	private TextView temp57_petinfo;
	private LinearLayout weight_petinfo_merge_ratelayout;
	private TextView temp66_petinfo;
	private TextView merge_rate;
	private LinearLayout pet_info_jingyan;//经验值
	private ImageView weight_petinfo_polarimage;
	private TextView resist_poin;
	/**
	 * Stored after init returns. init uses its own parameter, but setStone and the god-book
	 * adapter read this field, so it is in place before any setData call.
	 */
	private Context context;//上下文
	private TextView weight_petinfo_guichongskill;//鬼宠技能
	private RelativeLayout weight_petinfo_guichongskill_layout;
	private ListView lv_day_book;//天书
	private RelativeLayout rl_day_book_layout;
	
	
	
	/**
	 * Inflates and binds the layout through init, then keeps the context for views created later
	 * in setStone.
	 */
	public PetInfoWidget(Context context) {
		super(context);
		init(context);

		
		this.context=context;
		
		
	}

	/**
	 * Layout-inflation constructor. It does the same binding as the single-argument one, so
	 * XML-declared instances are ready for setData too.
	 */
	public PetInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.context=context;
	}
	
	/**
	 * Parses the XML string into a QibaoPet, then renders it. Parse failures and any
	 * NumberFormatException raised while rendering propagate to the caller through the throws
	 * clause.
	 */
	public void setData(String petmes,int skilltype) throws Exception{
		qibaoAttribute = new XMLHelper().getQibaoPetForString(petmes);
		this.skilltype=skilltype;
		setData();
	}
	
	/**
	 * Replaces the current pet and flag, then re-renders from them. Views hidden by an earlier
	 * render are only re-shown where a branch below sets VISIBLE explicitly.
	 */
	public void setData(QibaoPet qibaoAttribute, int skilltype) throws Exception {
		if(this.qibaoAttribute!=null){
			this.qibaoAttribute=null;
		}
		this.qibaoAttribute=qibaoAttribute;
		this.skilltype = skilltype;
		setData();
	}
	
	/**
	 * Inflates weight_pet_info with this widget as the parent, so the layout's views become
	 * children here. It then looks up every view once and caches it in a field. Each cast assumes
	 * the id exists in that layout with the matching view type.
	 */
	private void init(Context context) {

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.weight_pet_info, this);
		rl_day_book_layout = (RelativeLayout) this.findViewById(R.id.rl_day_book_layout);
		lv_day_book = (ListView) this.findViewById(R.id.lv_role_pet_day_book_list);
		
		weight_petinfo_hunshoushitext1_layout = (LinearLayout) this.findViewById(R.id.weight_petinfo_hunshoushitext1_layout);
		weight_petinfo_hunshoushitext2_layout = (LinearLayout) this.findViewById(R.id.weight_petinfo_hunshoushitext2_layout);
		weight_petinfo_hunshoushitext3_layout = (LinearLayout) this.findViewById(R.id.weight_petinfo_hunshoushitext3_layout);
		weight_petinfo_hunshoushi_layout = (RelativeLayout) this.findViewById(R.id.weight_petinfo_hunshoushi_layout);
		weight_petinfo_tianfuskill = (TextView) this.findViewById(R.id.weight_petinfo_tianfuskill);
		weight_petinfo_tianfuskill_layout = (RelativeLayout) this.findViewById(R.id.weight_petinfo_tianfuskill_layout);
		weight_petinfo_req_level = (TextView) this.findViewById(R.id.weight_petinfo_req_level);		
		weight_petinfo_intimacy = (TextView) this.findViewById(R.id.weight_petinfo_intimacy);	
		temp20_petinfo= (TextView) this.findViewById(R.id.temp20_petinfo);
		temp18_petinfo= (TextView) this.findViewById(R.id.temp18_petinfo);	
		weight_petinfo_fuyong = (TextView) this.findViewById(R.id.weight_petinfo_fuyong);	
		weight_petinfo_fuyongLayout = (RelativeLayout) this.findViewById(R.id.weight_petinfo_fuyongLayout);
		weight_petinfo_yaoshi = (TextView) this.findViewById(R.id.weight_petinfo_yaoshi);	
		weight_petinfo_yaoshiLayout = (RelativeLayout) this.findViewById(R.id.weight_petinfo_yaoshiLayout);
		weight_petinfo_huanhua = (TextView) this.findViewById(R.id.weight_petinfo_huanhua);
		temp57_petinfo= (TextView) this.findViewById(R.id.temp57_petinfo);
		weight_petinfo_strong =(TextView) this.findViewById(R.id.weight_petinfo_strong);
		temp52_petinfo= (TextView) this.findViewById(R.id.temp52_petinfo);
		petName = (TextView) this.findViewById(R.id.weight_petinfo_name);
		petLevel=(TextView) this.findViewById(R.id.weight_petinfo_level);
		petLife=(TextView) this.findViewById(R.id.weight_petinfo_life);
		petmaxlife=(TextView) this.findViewById(R.id.weight_petinfo_maxlife);
		petMana=(TextView) this.findViewById(R.id.weight_petinfo_mana);
		petmaxMana=(TextView) this.findViewById(R.id.weight_petinfo_maxmana);
		petPhypower=(TextView) this.findViewById(R.id.weight_petinfp_phypower);
		petMagpower=(TextView) this.findViewById(R.id.weight_petinfp_magpower);
		petSpeed=(TextView) this.findViewById(R.id.weight_petinfo_speed);
		petDef=(TextView) this.findViewById(R.id.weight_petinfo_def);
		petMartial=(TextView) this.findViewById(R.id.weight_petinfo_martial);
		petCapacityLayout=(RelativeLayout) this.findViewById(R.id.weight_petinfo_capacity_layout);
		petCapacityLevel=(TextView) this.findViewById(R.id.weight_petinfo_capacity_level);
		petShape=(TextView) this.findViewById(R.id.weight_petinfo_shape);
		petLifeShape=(TextView) this.findViewById(R.id.weight_petinfo_lifeshape);
		petMagShape=(TextView) this.findViewById(R.id.weight_petinfo_magshape);
		petPhyshape=(TextView) this.findViewById(R.id.weight_petinfo_physhape);
		petManagshape=(TextView) this.findViewById(R.id.weight_petinfo_managshape);
		petSpeedShape=(TextView) this.findViewById(R.id.weight_petinfo_speedshape);
		petBornSkillLayout=(RelativeLayout) this.findViewById(R.id.weight_petinfo_bornskill_layout);
		petBornSkill=(TextView) this.findViewById(R.id.weight_petinfo_bornskill);
		petRebirthSkillLayout=(RelativeLayout) this.findViewById(R.id.weight_petinfo_rebirthskill_layout);
		petRebirthSkill=(TextView) this.findViewById(R.id.weight_petinfo_rebirthskill);
		petEpiphanySkillLayout=(RelativeLayout) this.findViewById(R.id.weight_petinfo_epiphanyskill_layout);
		petEpiphanySkill=(TextView) this.findViewById(R.id.weight_petinfo_epiphanyskill);
		petTianshuSkillLayout=(RelativeLayout) this.findViewById(R.id.weight_petinfo_tianshukill_layout);
		petTianshuSkill=(TextView) this.findViewById(R.id.weight_petinfo_tianshuskill);
		petPropertyLastnum=(TextView) this.findViewById(R.id.weight_petinfo_propertylastnum);
		petCon=(TextView) this.findViewById(R.id.weight_petinfo_con);
		petWiz=(TextView) this.findViewById(R.id.weight_petinfo_wiz);
		petStr=(TextView) this.findViewById(R.id.weight_petinfo_str);
		petDex=(TextView) this.findViewById(R.id.weight_petinfo_dex);
		petResistLastnum=(TextView) this.findViewById(R.id.weight_petinfo_resistlastnum);
		petDunwu=(TextView) this.findViewById(R.id.weight_petinfo_dunwu);
		petNimbusTitle=(TextView) this.findViewById(R.id.weight_petinfo_nimbustitle);
		petNimbusLayout=(RelativeLayout) this.findViewById(R.id.weight_petinfo_nimbusLayout);
		petNimbus=(TextView) this.findViewById(R.id.weight_petinfo_nimbus);
		petNimbusMax=(TextView) this.findViewById(R.id.weight_petinfo_nimbusmax);
		petEclosion=(TextView) this.findViewById(R.id.weight_petinfo_eclosion);
		temp30_petinfo = (TextView) this.findViewById(R.id.temp30_petinfo);
		weight_petinfo_evolve = (TextView) this.findViewById(R.id.weight_petinfo_evolve);
		weight_petinfo_exp = (TextView) this.findViewById(R.id.weight_petinfo_exp);
		weight_petinfo_longevity = (TextView) this.findViewById(R.id.weight_petinfo_longevity);
		temp12_petinfo = (TextView) this.findViewById(R.id.temp12_petinfo);
		temp13_petinfo = (TextView) this.findViewById(R.id.temp13_petinfo);
		temp14_petinfo = (TextView) this.findViewById(R.id.temp14_petinfo);
		temp15_petinfo = (TextView) this.findViewById(R.id.temp15_petinfo);
		temp16_petinfo = (TextView) this.findViewById(R.id.temp16_petinfo);
		temp17_petinfo = (TextView) this.findViewById(R.id.temp17_petinfo);
		temp22_petinfo = (TextView) this.findViewById(R.id.temp22_petinfo);
		temp23_petinfo = (TextView) this.findViewById(R.id.temp23_petinfo);
		temp24_petinfo = (TextView) this.findViewById(R.id.temp24_petinfo);
		temp25_petinfo = (TextView) this.findViewById(R.id.temp25_petinfo);
		temp56_petinfo= (TextView) this.findViewById(R.id.temp56_petinfo);
		pet_info_jingyan = (LinearLayout) this.findViewById(R.id.pet_info_jingyan);
		weight_petinfo_polarimage = (ImageView) this.findViewById(R.id.weight_petinfo_polarimage);
		weight_petinfo_resist = (TextView) this.findViewById(R.id.weight_petinfo_resist);
		weight_petinfo_merge_ratelayout = (LinearLayout) this.findViewById(R.id.weight_petinfo_merge_ratelayout);
		merge_rate = (TextView) this.findViewById(R.id.merge_rate);
		weight_petinfo_guichongskill_layout = (RelativeLayout) this.findViewById(R.id.weight_petinfo_guichongskill_layout);
		weight_petinfo_guichongskill = (TextView) this.findViewById(R.id.weight_petinfo_guichongskill);
		resist_poin = (TextView) this.findViewById(R.id.resist_poin);
		weight_petinfo_xinfa_layout = (RelativeLayout) this.findViewById(R.id.weight_petinfo_xinfa_layout);
		temp66_petinfo = (TextView) this.findViewById(R.id.temp66_petinfo);
		weight_petinfo_shengyuxinfaskill = (TextView) this.findViewById(R.id.weight_petinfo_shengyuxinfaskill);
		weight_petinfo_xinfaskill = (TextView) this.findViewById(R.id.weight_petinfo_xinfaskill);
	}

	/**
	 * Drives the whole render in a fixed top-to-bottom pass over the stored pet: header, base
	 * stats, shapes, skills, attributes, resistances, nimbus, extra rows, stones and god books.
	 * Each block decides on its own whether its views are shown, hidden or left as inflated.
	 */
	private void setData() throws Exception {
		
		// Only logs each god book and the type of each of its attributes. Nothing here changes the
		// views; the book list itself is bound at the end of this method.
		if(qibaoAttribute.godBooks!=null&&qibaoAttribute.godBooks.size()>0)
		{
			for (int i=0;i<qibaoAttribute.godBooks.size();i++) {
				
				LogUtils.LogI("获取到角色天书信息= roleInfo.pet="+qibaoAttribute.godBooks.get(i).toString());
				if(qibaoAttribute.godBooks.get(i).getAttributeArray()!=null&&qibaoAttribute.godBooks.get(i).getAttributeArray().size()>0)
				{
					
					for (int j = 0; j < qibaoAttribute.godBooks.get(i).getAttributeArray().size(); j++) {
						
						LogUtils.LogI("获取到角色天书属性= roleInfo.pet="+qibaoAttribute.godBooks.get(i).getAttributeArray().get(j).type);
						
					}
					
				}
			}
		}
		// Builds "name(rank)" with double quotes stripped from both parts. For example, a name of
		// "\"Tiger\"" with rank "\"Elite\"" gives Tiger(Elite). Any non-null name colour switches
		// the text to money_pink, whatever the colour string says.
		if(qibaoAttribute.getName()!=null&&qibaoAttribute.getName().contains("")&&qibaoAttribute.getRank().contains("")){
			if(qibaoAttribute.getNamecolor()!=null){
			   petName.setTextColor(getResources().getColor(R.color.money_pink));
			}
			petName.setText(qibaoAttribute.getName().replaceAll("\"", "")+"("+qibaoAttribute.getRank().replaceAll("\"", "")+")");
			
		
		}
		
		if(qibaoAttribute.getLevel()!=null){
			petLevel.setText(qibaoAttribute.getLevel());
		}
		// Picks the element icon from the polar text. Any value outside the five handled ones
		// hides the image.
		if(qibaoAttribute.getPolar()!=null){
			setPolor(qibaoAttribute.getPolar());
		}
		if(qibaoAttribute.getLife()!=null){
			petLife.setText(qibaoAttribute.getLife());
		}
		if(qibaoAttribute.getMax_life()!=null){
			petmaxlife.setText(qibaoAttribute.getMax_life());
		}
		if(qibaoAttribute.getMana()!=null){
			petMana.setText(qibaoAttribute.getMana());
		}
		if(qibaoAttribute.getMax_mana()!=null){
			petmaxMana.setText(qibaoAttribute.getMax_mana());
		}
		if(qibaoAttribute.getPhy_power()!=null){
			petPhypower.setText(qibaoAttribute.getPhy_power());
		}
		if(qibaoAttribute.getMag_power()!=null){
			petMagpower.setText(qibaoAttribute.getMag_power());
		}
		if(qibaoAttribute.getSpeed()!=null){
			petSpeed.setText(qibaoAttribute.getSpeed());
		}
		if(qibaoAttribute.getDef()!=null){
			petDef.setText(qibaoAttribute.getDef());
		}
		if(qibaoAttribute.getMartial()!=null){
			petMartial.setText(qibaoAttribute.getMartial());
		}
		// Each shape row shows its value only when it is non-null and not "0". Otherwise both the
		// value view and its paired caption (temp12 to temp17) are set GONE.
		if(qibaoAttribute.getShape()!=null&&!qibaoAttribute.getShape().equals("0")){
			petShape.setText(qibaoAttribute.getShape());
		}else{
			petShape.setVisibility(View.GONE);
			temp12_petinfo.setVisibility(View.GONE);
		}
		if(qibaoAttribute.getPet_life_shape()!=null&&!qibaoAttribute.getPet_life_shape().equals("0")){
			petLifeShape.setText(qibaoAttribute.getPet_life_shape());
		}else {
			petLifeShape.setVisibility(View.GONE);
			temp13_petinfo.setVisibility(View.GONE);
		}
		if(qibaoAttribute.getPet_mana_shape()!=null&&!qibaoAttribute.getPet_mana_shape().equals("0")){
			petMagShape.setText(qibaoAttribute.getPet_mana_shape());
		}else {
			petMagShape.setVisibility(View.GONE);
			temp14_petinfo.setVisibility(View.GONE);
		}
		if(qibaoAttribute.getPet_phy_shape()!=null&&!qibaoAttribute.getPet_phy_shape().equals("0")){
			petPhyshape.setText(qibaoAttribute.getPet_phy_shape());
		}else {
			petPhyshape.setVisibility(View.GONE);
			temp15_petinfo.setVisibility(View.GONE);
		}
		if(qibaoAttribute.getPet_mag_shape()!=null&&!qibaoAttribute.getPet_mag_shape().equals("0")){
			petManagshape.setText(qibaoAttribute.getPet_mag_shape());
		}else {
			petManagshape.setVisibility(View.GONE);
			temp16_petinfo.setVisibility(View.GONE);
		}
		if(qibaoAttribute.getPet_speed_shape()!=null&&!qibaoAttribute.getPet_speed_shape().equals("0")){
			petSpeedShape.setText(qibaoAttribute.getPet_speed_shape());
		}else {	
			petSpeedShape.setVisibility(View.GONE);
			temp17_petinfo.setVisibility(View.GONE);
		}
		
		
		String bornSkill;
		// With skilltype 0 the caption is set to "天生技能:". Otherwise the caption keeps its inflated
		// text, and skills of either listed type are joined into one string.
		if (skilltype==0) {
			bornSkill = getSkillStr("天生技能",null);
			temp18_petinfo.setText("天生技能:");			
		}else {
			bornSkill = getSkillStr("天生技能","师门技能");
		}
		// getSkillStr returns an empty string, never null, when no skill matches. So the length
		// check is what hides these rows.
		String guichongskill = getSkillStr("鬼宠技能",null);
		
		if(guichongskill==null||guichongskill.length()==0){
			weight_petinfo_guichongskill_layout.setVisibility(View.GONE);
		}else {
			weight_petinfo_guichongskill_layout.setVisibility(View.VISIBLE);
			weight_petinfo_guichongskill.setText(guichongskill);
		}
		if(bornSkill==null||bornSkill.length()==0){
			petBornSkillLayout.setVisibility(View.GONE);
		}else {
			petBornSkillLayout.setVisibility(View.VISIBLE);				
			petBornSkill.setText(bornSkill);
		}
		// The rebirth row is touched only for skilltype 0. For other values it keeps whatever
		// visibility it already had.
		if (skilltype==0) {
			String rebirthStr = getSkillStr("其他技能",null);
			if(rebirthStr==null||rebirthStr.equals("")){
				petRebirthSkillLayout.setVisibility(View.GONE);
			}else {
				petRebirthSkillLayout.setVisibility(View.VISIBLE);
				petRebirthSkill.setText(rebirthStr);								
			}
		}
		
		
		
		String tianfuSkill = getSkillStr("天赋技能",null);
		if(tianfuSkill==null||tianfuSkill.length()==0){
			weight_petinfo_tianfuskill_layout.setVisibility(View.GONE);
		}else {
			weight_petinfo_tianfuskill_layout.setVisibility(View.VISIBLE);
			weight_petinfo_tianfuskill.setText(tianfuSkill);
		}
		String dunwuStr = getSkillStr("顿悟技能",null);
		if(dunwuStr==null||dunwuStr.equals("")){
			petEpiphanySkillLayout.setVisibility(View.GONE);
		}else {
			// The caption is rewritten only when epiphany skills exist. When there are none, the
			// whole layout is hidden instead.
			temp20_petinfo.setText("顿悟技能:");
			petEpiphanySkillLayout.setVisibility(View.VISIBLE);
			petEpiphanySkill.setText(dunwuStr);
		}
		
		
		
		String picum= getSkillStr("天书技能",null);
		if(picum==null||picum.equals("")){
			petTianshuSkillLayout.setVisibility(View.GONE);
		}else {
			petTianshuSkillLayout.setVisibility(View.VISIBLE);
			petTianshuSkill.setText(picum);
		}
		String xinfaSkill = getSkillStr("心法技能",null);
		if(xinfaSkill==null||xinfaSkill.length()==0){
			weight_petinfo_xinfa_layout.setVisibility(View.GONE);
		}else {
			weight_petinfo_xinfa_layout.setVisibility(View.VISIBLE);
			weight_petinfo_xinfaskill.setText(xinfaSkill);
		}
		// A missing attribute-point count uses INVISIBLE rather than GONE, so the row keeps its
		// space in the layout.
		if(qibaoAttribute.getAttrib_point()!=null){
			petPropertyLastnum.setText("剩余属性点数 "+qibaoAttribute.getAttrib_point());
		}else {
			petPropertyLastnum.setVisibility(View.INVISIBLE);
		}
		// The four base attributes follow the same rule as the shapes. A null or "0" value hides
		// the value view and its caption (temp22 to temp25).
		if(qibaoAttribute.getCon()!=null&&!qibaoAttribute.getCon().equals("0")){
			petCon.setText(qibaoAttribute.getCon());
		}else {
			petCon.setVisibility(View.GONE);
			temp22_petinfo.setVisibility(View.GONE);
		}
		if(qibaoAttribute.getWiz()!=null&&!qibaoAttribute.getWiz().equals("0")){
			petWiz.setText(qibaoAttribute.getWiz());
		}else {
			petWiz.setVisibility(View.GONE);
			temp23_petinfo.setVisibility(View.GONE);
		}
		if(qibaoAttribute.getStr()!=null&&!qibaoAttribute.getStr().equals("0")){
			petStr.setText(qibaoAttribute.getStr());
		}else {
			petStr.setVisibility(View.GONE);
			temp24_petinfo.setVisibility(View.GONE);
		}
		if(qibaoAttribute.getDex()!=null&&!qibaoAttribute.getDex().equals("0")){
			petDex.setText(qibaoAttribute.getDex());
		}else{
			petDex.setVisibility(View.GONE);
			temp25_petinfo.setVisibility(View.GONE);
		}
		 
		// A missing resist-point count blanks the text but leaves the view visible.
		if(qibaoAttribute.getResist_point()==null)
		{
			petResistLastnum.setText("");
		}
		else
		{
			petResistLastnum.setText("剩余抗性点数 "+qibaoAttribute.getResist_point());
		}
		 // setresist rebuilds the string on every call, so this block assembles it up to three
		 // times. An empty result hides the text and makes the resist_poin caption INVISIBLE.
		 if(setresist()!=null&&setresist().length()>0)
		 {
			 weight_petinfo_resist.setText(setresist());
		 }
		 else
		 {
			 weight_petinfo_resist.setVisibility(View.GONE);
			 resist_poin.setVisibility(View.INVISIBLE);
		 }
		// Nimbus handling has four outcomes. If either value is null, the rows are hidden when
		// enchant is null, or the title becomes "点化完成" when enchant contains it; otherwise nothing
		// changes. Equal values with that enchant text also show the completed title. Unequal
		// values show the progress row. Equal values without that text hide both the row and the
		// title.
		String nimbs=qibaoAttribute.getNimbus();
		String maxnimbus=qibaoAttribute.getMax_nimbus();
		if(nimbs==null||maxnimbus==null){
			if(qibaoAttribute.getEnchant()==null){
				petNimbusLayout.setVisibility(View.GONE);
				petNimbusTitle.setVisibility(View.GONE);
			}else if(qibaoAttribute.getEnchant().contains("点化完成")){
				petNimbusTitle.setText("点化完成");
				petNimbusLayout.setVisibility(View.GONE);
			}
		}else if(nimbs.equals(maxnimbus)&&qibaoAttribute.getEnchant()!=null&&qibaoAttribute.getEnchant().contains("点化完成")){
			petNimbusTitle.setText("点化完成");
			petNimbusLayout.setVisibility(View.GONE);
		}else if(!nimbs.equals(maxnimbus)){
			petNimbusLayout.setVisibility(View.VISIBLE);
			// Both strings must parse as int, or NumberFormatException ends the render here. Style
			// 1 gives two decimals: nimbus "300" with max "1200" gives 0.25, so the max view shows
			// 1200(25.00%).
			String circ=getPercent(Integer.parseInt(nimbs), Integer.parseInt(maxnimbus), 1);
			petNimbus.setText(nimbs);
			petNimbusMax.setText(maxnimbus+"("+circ+")");
		}else {
			petNimbusLayout.setVisibility(View.GONE);
			petNimbusTitle.setVisibility(View.GONE);
		}
		
		
		// A value exactly two characters long is treated as empty and hidden, the same as null or
		// "".
		if(qibaoAttribute.getEclosion()==null||qibaoAttribute.getEclosion().equals("")||qibaoAttribute.getEclosion().length()==2)
		{
			petEclosion.setVisibility(View.GONE);
		}
		else
		{
			petEclosion.setVisibility(View.VISIBLE);
			//去掉服务器数据中的引号并替换全角冒号
			if(qibaoAttribute.getEclosion().contains("")){
				petEclosion.setText(qibaoAttribute.getEclosion().replaceAll("\"","").replace("：", ":"));
			}else{
				petEclosion.setText(qibaoAttribute.getEclosion());
			}
			
		}
		
		// Null hides the row and its temp30 caption. Non-null text without "顿悟" is shown as given
		// with the caption. Text containing "顿悟" has its quotes removed and its first "顿悟："
		// replaced by a spaced label. temp30 is not touched in that last case.
		if(qibaoAttribute.getDunwu_left_times()==null||!qibaoAttribute.getDunwu_left_times().contains("顿悟")){
			if(qibaoAttribute.getDunwu_left_times()!=null){
				petDunwu.setVisibility(View.VISIBLE);
				temp30_petinfo.setVisibility(View.VISIBLE);
				petDunwu.setText(qibaoAttribute.getDunwu_left_times());
			}else {
				petDunwu.setVisibility(View.GONE);
				temp30_petinfo.setVisibility(View.GONE);
			}			
		}else {
			petDunwu.setVisibility(View.VISIBLE);
			//去掉服务器数据中的引号并替换标题格式
			if(qibaoAttribute.getDunwu_left_times().contains("")){
				petDunwu.setText(qibaoAttribute.getDunwu_left_times().replaceAll("\"","").replaceFirst("顿悟：", "顿       悟:"));
			}else{
				petDunwu.setText(qibaoAttribute.getDunwu_left_times());
			}
			
		}
		// The evolve text is prefixed with a spaced label inside the view itself. No separate
		// caption view is involved.
		if(qibaoAttribute.getEvolve()==null){
			weight_petinfo_evolve.setVisibility(View.GONE);
		}else{
			weight_petinfo_evolve.setVisibility(View.VISIBLE);
			//去掉服务器数据中的引号
			if(qibaoAttribute.getEvolve().contains("")){
				weight_petinfo_evolve.setText("魂        魄:"+qibaoAttribute.getEvolve().replaceAll("\"", ""));
			}else{
				weight_petinfo_evolve.setText("魂        魄:"+qibaoAttribute.getEvolve());
			}
			
		}
		
		// Experience is shown as exp/max(percent), with missing values treated as "0". A zero max
		// or a negative exp prints a fixed (0.0%) and avoids dividing by zero. Otherwise exp 450
		// with max 1000 gives 450/1000(45.0%). Non-numeric text throws from parseInt.
		if (skilltype==1) {
			pet_info_jingyan.setVisibility(View.VISIBLE);
			weight_petinfo_longevity.setVisibility(View.VISIBLE);
			temp56_petinfo.setVisibility(View.VISIBLE);
			String exp = qibaoAttribute.getExp();
			if(exp==null){
				exp="0";
			}
			String maxExp = qibaoAttribute.getExp_to_next_level();
			if(maxExp==null){
				maxExp="0";
			}
			
			if(maxExp.equals("0"))
			{
				weight_petinfo_exp.setText(exp+"/"+maxExp+"(0.0%)");
			}else if(Integer.parseInt(exp)<0)
			{
				weight_petinfo_exp.setText(exp+"/"+maxExp+"(0.0%)");	
			}
			else{
			String rate = getPercent(Integer.parseInt(exp),Integer.parseInt(maxExp), 0);
			weight_petinfo_exp.setText(exp+"/"+maxExp+"("+rate+")");
			}
			if(qibaoAttribute.getLongevity()!=null){
				weight_petinfo_longevity.setText(qibaoAttribute.getLongevity());
			}
		}
		// Each of the two list rows below is shown only for a non-empty list. Its text is the
		// concatenation produced by getYaoshi or getFuyong.
		if (qibaoAttribute.getExtra_attrib()!=null&&qibaoAttribute.getExtra_attrib().size()>0) {
			String yaoshi = getYaoshi();
			weight_petinfo_yaoshiLayout.setVisibility(View.VISIBLE);
			weight_petinfo_yaoshi.setText(yaoshi);
		}else{
			weight_petinfo_yaoshiLayout.setVisibility(View.GONE);
		}
		//服用
		if(qibaoAttribute.getMedicine_used()!=null&&qibaoAttribute.getMedicine_used().size()>0){
			String fuyong = getFuyong();
			weight_petinfo_fuyongLayout.setVisibility(View.VISIBLE);
			weight_petinfo_fuyong.setText(fuyong);
		}else{
			weight_petinfo_fuyongLayout.setVisibility(View.GONE);
		}
		
		// Intimacy and required level are written only when non-null and not "0". In the other
		// cases the views keep their inflated text and visibility.
		if(qibaoAttribute.getIntimacy()!=null&&!qibaoAttribute.getIntimacy().equals("0")){
			weight_petinfo_intimacy.setText(qibaoAttribute.getIntimacy());
		}
		if(qibaoAttribute.getReq_level()!=null&&!qibaoAttribute.getReq_level().equals("0")){
			weight_petinfo_req_level.setText(qibaoAttribute.getReq_level());
		}
		// The strengthen string is built before the visibility test. It is shown only if either
		// rebuild level is non-null and not "0", which is the same test getqianghua uses per part,
		// so a shown row is never empty.
		String qianghuaStr = getqianghua();
		if((qibaoAttribute.getPhy_rebuild_level()!=null&&!qibaoAttribute.getPhy_rebuild_level().equals("0"))||(qibaoAttribute.getMag_rebuild_level()!=null&&!qibaoAttribute.getMag_rebuild_level().equals("0"))){
				temp52_petinfo.setVisibility(View.VISIBLE);
				weight_petinfo_strong.setVisibility(View.VISIBLE);
				weight_petinfo_strong.setText(qianghuaStr);
		}else {
			temp52_petinfo.setVisibility(View.GONE);
			weight_petinfo_strong.setVisibility(View.GONE);
		}
		// Same pattern for the five morph counters. Any one of them being non-zero shows the row,
		// and gethuanhua lists only the non-zero ones.
		String huanhuaStr = gethuanhua();
		if((qibaoAttribute.getMorph_speed_times()!=null&&!qibaoAttribute.getMorph_speed_times().equals("0"))||(qibaoAttribute.getMorph_phy_times()!=null&&!qibaoAttribute.getMorph_phy_times().equals("0"))||
				(qibaoAttribute.getMorph_mag_times()!=null&&!qibaoAttribute.getMorph_mag_times().equals("0"))||(qibaoAttribute.getMorph_mana_times()!=null&&!qibaoAttribute.getMorph_mana_times().equals("0"))||
				(qibaoAttribute.getMorph_life_times()!=null&&!qibaoAttribute.getMorph_life_times().equals("0"))){
			    temp57_petinfo.setVisibility(View.VISIBLE);
				weight_petinfo_huanhua.setVisibility(View.VISIBLE);
				weight_petinfo_huanhua.setText(huanhuaStr);
		}else {
			temp57_petinfo.setVisibility(View.GONE);
			weight_petinfo_huanhua.setVisibility(View.GONE);
		}
		// The capacity row needs a non-empty default level. With default "3" and current "5", jie
		// is 2 and the text reads 3+2阶. With a current value not above the default, it reads 3阶.
		// If the current level is empty, the layout is shown but its text is left unchanged.
		String capLeveStr = qibaoAttribute.getCapacity_level();
		String defaultStr = qibaoAttribute.getDefault_capacity_level();
		if(defaultStr!=null&&!defaultStr.equals("")){
			petCapacityLayout.setVisibility(View.VISIBLE);
			if(capLeveStr!=null&&!capLeveStr.equals("")){
				int jie=0;
				if (capLeveStr == null) {
				   capLeveStr="0";
				}
				jie = Integer.parseInt(capLeveStr)-Integer.parseInt(defaultStr);
				if(jie>0){
					petCapacityLevel.setText(defaultStr+"+"+jie+"阶");
				}else {
					petCapacityLevel.setText(defaultStr+"阶");
				}
				
			}			
		}else {
			petCapacityLayout.setVisibility(View.GONE);
		}
		
		// A merge rate of null or "0" hides its layout. Any other non-null value is shown with
		// double quotes removed.
		if(qibaoAttribute.getMerge_rate()!=null&&!qibaoAttribute.getMerge_rate().equals("0")){
			weight_petinfo_merge_ratelayout.setVisibility(View.VISIBLE);
			if(qibaoAttribute.getMerge_rate().contains("")){
				merge_rate.setText(qibaoAttribute.getMerge_rate().replaceAll("\"", ""));
			}else{
				merge_rate.setText(qibaoAttribute.getMerge_rate());
			}
			
		}else {
			weight_petinfo_merge_ratelayout.setVisibility(View.GONE);
		}
		
		// Stone skills are drawn last among the skill blocks. They use dynamically built views
		// rather than a single joined string.
		setStone("魂兽石");
		LogUtils.LogI("判断是否有天书 ！！");
		// The god-book list gets a fresh RolePetInfoAdapter over the pet's godBooks on every
		// render. When there are none, only the outer layout is hidden, which also hides the list
		// inside it.
		if(qibaoAttribute.godBooks!=null&&qibaoAttribute.godBooks.size()>0)
		{
			LogUtils.LogI("有天书 ！！");
			lv_day_book.setVisibility(View.VISIBLE);
			rl_day_book_layout.setVisibility(View.VISIBLE);
			RolePetInfoAdapter adapter = new RolePetInfoAdapter(context, qibaoAttribute.godBooks);
			lv_day_book.setAdapter(adapter);
		}
		else
		{
			rl_day_book_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Joins every resistance that is non-null and not "0" into one line, in a fixed order. Only
	 * the first entry has no leading space. For example, confusion "10" and fire "5" give 抗混乱 10
	 * 抗火 5. If confusion is absent, the result starts with a space. It returns an empty string
	 * when nothing qualifies.
	 */
	private String setresist() {
		StringBuffer birthStrBuffers = new StringBuffer();
		if(qibaoAttribute.getResist_confusion()!=null&&!qibaoAttribute.getResist_confusion().equals("0")){
			birthStrBuffers.append("抗混乱 "+qibaoAttribute.getResist_confusion());
		}
		if(qibaoAttribute.getResist_metal()!=null&&!qibaoAttribute.getResist_metal().equals("0")){
			birthStrBuffers.append(" 抗金 "+qibaoAttribute.getResist_metal());
		}
		if(qibaoAttribute.getResist_wood()!=null&&!qibaoAttribute.getResist_wood().equals("0")){
			birthStrBuffers.append(" 抗木 "+qibaoAttribute.getResist_wood());
		}
		if(qibaoAttribute.getResist_water()!=null&&!qibaoAttribute.getResist_water().equals("0")){
			birthStrBuffers.append(" 抗水 "+qibaoAttribute.getResist_water());
		}
		if(qibaoAttribute.getResist_sleep()!=null&&!qibaoAttribute.getResist_sleep().equals("0")){
			birthStrBuffers.append(" 抗睡眠 "+qibaoAttribute.getResist_sleep());
		}
		if(qibaoAttribute.getResist_fire()!=null&&!qibaoAttribute.getResist_fire().equals("0")){
			birthStrBuffers.append(" 抗火 "+qibaoAttribute.getResist_fire());
		}
		if(qibaoAttribute.getResist_earth()!=null&&!qibaoAttribute.getResist_earth().equals("0")){
			birthStrBuffers.append(" 抗土 "+qibaoAttribute.getResist_earth());
		}
		if(qibaoAttribute.getResist_poison()!=null&&!qibaoAttribute.getResist_poison().equals("0")){
			birthStrBuffers.append(" 抗中毒 "+qibaoAttribute.getResist_poison());
		}
		if(qibaoAttribute.getResist_forgotten()!=null&&!qibaoAttribute.getResist_forgotten().equals("0")){
			birthStrBuffers.append(" 抗遗忘 "+qibaoAttribute.getResist_forgotten());
		}
		if(qibaoAttribute.getResist_frozen()!=null&&!qibaoAttribute.getResist_frozen().equals("0")){
			birthStrBuffers.append(" 抗冰冻 "+qibaoAttribute.getResist_frozen());
		}
		if(qibaoAttribute.getResist_repress()!=null&&!qibaoAttribute.getResist_repress().equals("0")){
			birthStrBuffers.append(" 抗镇魂 "+qibaoAttribute.getResist_repress());
		}
		if(qibaoAttribute.getResist_melt()!=null&&!qibaoAttribute.getResist_melt().equals("0")){
			birthStrBuffers.append(" 抗化功 "+qibaoAttribute.getResist_melt());
		}
		if(qibaoAttribute.getResist_cage()!=null&&!qibaoAttribute.getResist_cage().equals("0")){
			birthStrBuffers.append(" 抗水牢 "+qibaoAttribute.getResist_cage());
		}
		if(qibaoAttribute.getResist_lock()!=null&&!qibaoAttribute.getResist_lock().equals("0")){
			birthStrBuffers.append(" 抗锁灵 "+qibaoAttribute.getResist_lock());
		}
		if(qibaoAttribute.getResist_lost()!=null&&!qibaoAttribute.getResist_lost().equals("0")){
			birthStrBuffers.append(" 抗迷心 "+qibaoAttribute.getResist_lost());
		}
		return birthStrBuffers.toString();
	}

	/**
	 * Maps each of the five element characters to a drawable set as the image background. The
	 * image is hidden for any other value. Callers pass only non-null text, because equals is
	 * called on the argument.
	 */
	private void setPolor(String string) {
	 if (string.equals("金")) {
		weight_petinfo_polarimage.setBackgroundResource(R.drawable.metal);			
	}else if (string.equals("木")) {
		weight_petinfo_polarimage.setBackgroundResource(R.drawable.wood);			
	}else if (string.equals("水")) {
		weight_petinfo_polarimage.setBackgroundResource(R.drawable.water);			
	}else if (string.equals("火")) {
		weight_petinfo_polarimage.setBackgroundResource(R.drawable.fire);			
	}else if (string.equals("土")) {
		weight_petinfo_polarimage.setBackgroundResource(R.drawable.earth);			
	}else {
		weight_petinfo_polarimage.setVisibility(View.GONE);	
	}

		
	}

	/**
	 * Collects every skill whose type equals either argument, each formatted as name(level)
	 * followed by two spaces. A null second argument matches nothing, since equals(null) is false.
	 * The skill list must be non-null and each skill type non-null, or the loop throws
	 * NullPointerException. It returns "" when nothing matches.
	 */
	private String getSkillStr(String realyPositon,String otherPostion) {
		List<QibaoSkill> skillList = qibaoAttribute.getSkillList();
		StringBuffer birthStrBuffer = new StringBuffer();
		for (QibaoSkill qibaoSkill : skillList) {
			if (qibaoSkill.getSkillType().equals(realyPositon)||qibaoSkill.getSkillType().equals(otherPostion)) {
				birthStrBuffer.append(qibaoSkill.getSkillName());
				birthStrBuffer.append("(");
				birthStrBuffer.append(qibaoSkill.getSkillLevel());
				birthStrBuffer.append(")");
				birthStrBuffer.append("  ");
			}
			
		}
		return birthStrBuffer.toString();
	}
	
	/**
	 * Gathers the skills of the given type, then lays them out three per row. size is the number
	 * of full rows and shengyu the leftover count. For example, 5 stones give size 1 and shengyu
	 * 2: setstonetext fills row 1 with items 0 to 2, and the loop puts items 3 and 4 into row 2.
	 * With no matches the whole stone section is hidden.
	 */
	private void setStone(String realyPositon){
		List<QibaoSkill> skillList = qibaoAttribute.getSkillList();
		List<QibaoSkill> skillDataList = new ArrayList<QibaoSkill>();
		for (QibaoSkill qibaoSkill : skillList) {
			if (qibaoSkill.getSkillType().equals(realyPositon)) {
				skillDataList.add(qibaoSkill);		
			}			
		}if(skillDataList.size()>0){
			weight_petinfo_hunshoushi_layout.setVisibility(View.VISIBLE);
		 int size = skillDataList.size()/3;//判断多少行数据
		 int shengyu = skillDataList.size()%3;//最后一行剩余个数
		 // Fewer than three stones: all three rows are cleared first so earlier renders leave
		 // nothing behind. Then every stone goes into row 1.
		 if(size==0&&skillDataList.size()>0){
			 weight_petinfo_hunshoushitext1_layout.removeAllViews();
			 weight_petinfo_hunshoushitext2_layout.removeAllViews();
			 weight_petinfo_hunshoushitext3_layout.removeAllViews();
			 for (int i = 0; i <skillDataList.size(); i++) {
				 QibaoSkill qibaodate = skillDataList.get(i);
				 TextView texter = new TextView(context);
				 texter.setText(qibaodate.getSkillName()+"("+qibaodate.getSkillLevel()+")");
				 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				 texter.setLayoutParams(params);
				 texter.setTextColor(getcolor(qibaodate.getSkillcolor()));
				 texter.setTextSize(14f);
				 weight_petinfo_hunshoushitext1_layout.addView(texter);
			}
		 }
		 // One full row: rows 2 and 3 are cleared here, and setstonetext clears row 1 itself
		 // before refilling it. Any leftover stones from index 3 onward go into row 2.
		 if(size==1){
			weight_petinfo_hunshoushitext2_layout.removeAllViews();
		    weight_petinfo_hunshoushitext3_layout.removeAllViews();
			 if(shengyu!=0){
				 setstonetext(skillDataList,0);
				 for (int i = 3; i <skillDataList.size(); i++) {
					 QibaoSkill qibaodate = skillDataList.get(i);
					 TextView texter = new TextView(context);
					 texter.setText(qibaodate.getSkillName()+"("+qibaodate.getSkillLevel()+")");
					 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					 texter.setLayoutParams(params);
					 texter.setTextColor(getcolor(qibaodate.getSkillcolor()));
					 texter.setTextSize(14f);
					 weight_petinfo_hunshoushitext2_layout.addView(texter);
				}
			 }else {
				 setstonetext(skillDataList,0);
			 }
			 
		 }
		 // Two full rows: row 3 is cleared here, and rows 1 and 2 are cleared and refilled by
		 // setstonetext. Leftovers from index 6 onward go into row 3. Row 1 and row 2 are not
		 // cleared in this branch before setstonetext runs, so that call must stay first.
		 if(size==2){
			 weight_petinfo_hunshoushitext3_layout.removeAllViews();
			 if(shengyu!=0){
				 setstonetext(skillDataList,0);
				 setstonetext(skillDataList,3);
				 for (int i = 6; i <skillDataList.size(); i++) {
					 QibaoSkill qibaodate = skillDataList.get(i);
					 TextView texter = new TextView(context);
					 texter.setText(qibaodate.getSkillName()+"("+qibaodate.getSkillLevel()+")");
					 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					 texter.setLayoutParams(params);
					 texter.setTextColor(getcolor(qibaodate.getSkillcolor()));
					 texter.setTextSize(14f);
					 weight_petinfo_hunshoushitext3_layout.addView(texter);
				}
			 }else {
				 setstonetext(skillDataList,0);
				 setstonetext(skillDataList,3);
			 }
			 
		 }
		}else{
			weight_petinfo_hunshoushi_layout.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Fills one row with exactly three stones starting at index j. It clears that row first, then
	 * adds a TextView per stone with the skill colour and 14sp text. Only j values of 0, 3 and 6
	 * select a row. The list must hold at least j+3 items, or get throws
	 * IndexOutOfBoundsException; the callers guarantee this from the full-row count.
	 */
	private void setstonetext(List<QibaoSkill> skillDataList, int j) {
	 if(j==0){
		 weight_petinfo_hunshoushitext1_layout.removeAllViews();
	 }else if(j==3){
		 weight_petinfo_hunshoushitext2_layout.removeAllViews();
	 }else if(j==6){
		 weight_petinfo_hunshoushitext3_layout.removeAllViews();
	 }
		for (int i = j; i <j+3; i++) {
			QibaoSkill qibaodate = skillDataList.get(i);
			TextView texter = new TextView(context);
			texter.setText(qibaodate.getSkillName()+"("+qibaodate.getSkillLevel()+")");
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			texter.setLayoutParams(params);
			texter.setTextColor(getcolor(qibaodate.getSkillcolor()));
			texter.setTextSize(14f);
			if(j==0){
				weight_petinfo_hunshoushitext1_layout.addView(texter);	
			}else if(j==3){
				weight_petinfo_hunshoushitext2_layout.addView(texter);
			}else if(j==6){
				weight_petinfo_hunshoushitext3_layout.addView(texter);
			}
			
		}
	}
	/**
	 * Maps the skill colour name to a colour resource. "blue" maps to the pet_purple resource. A
	 * null or unrecognised name falls back to money_green, the same as "green".
	 */
	private int getcolor(String skillcolor) {
		  if (skillcolor!=null&&skillcolor.equals("white")) {
			return getResources().getColor(R.color.money_white);
		}else if (skillcolor!=null&&skillcolor.equals("blue")) {
			return getResources().getColor(R.color.pet_purple);
		}else if (skillcolor!=null&&skillcolor.equals("pink")) {
			return getResources().getColor(R.color.money_pink);
		}else if (skillcolor!=null&&skillcolor.equals("golden")) {
			return getResources().getColor(R.color.money_golden);
		}else if (skillcolor!=null&&skillcolor.equals("green")) {
			return getResources().getColor(R.color.money_green);
		}else {
			return getResources().getColor(R.color.money_green);
		}
		
	}

	/**
	 * Concatenates every extra attribute as name(level) with no separator between entries. For
	 * example, two entries give A(3)B(2). The caller checks that the list is non-empty first.
	 */
	private String getYaoshi(){
		
		List<QibaoPetExtra_attrib> extra_attrib = qibaoAttribute.getExtra_attrib();
		StringBuffer birthStrBuffer = new StringBuffer();
		for (QibaoPetExtra_attrib qibaoPetExtra_attrib : extra_attrib) {
			
			birthStrBuffer.append(qibaoPetExtra_attrib.getName());
			birthStrBuffer.append("(");
			birthStrBuffer.append(qibaoPetExtra_attrib.getLevel());
			birthStrBuffer.append(")");		
			
		}
		return birthStrBuffer.toString();
	}
	
	/**
	 * Same pattern for used medicines: each entry reads name(count颗), again with no separator. The
	 * caller checks that the list is non-empty first.
	 */
	private String getFuyong(){
		List<QibaoPetMedicine_used> medicine_used = qibaoAttribute.getMedicine_used();
		StringBuffer birthStrBuffer = new StringBuffer();
		for (QibaoPetMedicine_used qibaoPetMedicine_used : medicine_used) {
			birthStrBuffer.append(qibaoPetMedicine_used.getName());
			birthStrBuffer.append("(");
			birthStrBuffer.append(qibaoPetMedicine_used.getNumber());
			birthStrBuffer.append("颗)");	
		}
		return birthStrBuffer.toString();
	}
	
	/**
	 * Style 0 formats with one decimal place and any other style with two, using DecimalFormat's
	 * default rounding. For example, 1 of 3 at style 0 is 33.3%, and at style 1 it is 33.33%.
	 * Callers avoid a zero total for experience; the nimbus caller passes its parsed values as
	 * they are.
	 */
	private String getPercent(int x,int total,int style) {
		   //创建一个数值格式化对象
		   NumberFormat numberFormat =(style==0)? new DecimalFormat("0.0%"):new  DecimalFormat("0.00%");
		    //百分比格式，小数位不足时用0补齐
		   String result=numberFormat.format((double)x*1.0/((double)total*1.0));
		   return result;
	}
	
	/**
	 * Lists the physical and magic rebuild counts that are non-null and not "0". Both present
	 * gives 物攻 2次  法攻 3次. The caller decides visibility with the same tests.
	 */
	private String getqianghua(){
		StringBuffer birthStrBuffer = new StringBuffer();
		if (qibaoAttribute.getPhy_rebuild_level()!=null&&!qibaoAttribute.getPhy_rebuild_level().equals("0")) {
			birthStrBuffer.append("物攻 "+qibaoAttribute.getPhy_rebuild_level()+"次  ");			
		}
		if (qibaoAttribute.getMag_rebuild_level()!=null&&!qibaoAttribute.getMag_rebuild_level().equals("0")) {
			birthStrBuffer.append("法攻 " +qibaoAttribute.getMag_rebuild_level()+"次");			
		}
		return birthStrBuffer.toString();
		
	}
	
	/**
	 * Lists the non-zero morph counters in the order speed, physical, magic, mana, life. Each
	 * entry is followed by two spaces, so a non-empty result always ends with trailing spaces.
	 */
	private String gethuanhua(){
		StringBuffer birthStrBuffer = new StringBuffer();
		if (qibaoAttribute.getMorph_speed_times()!=null&&!qibaoAttribute.getMorph_speed_times().equals("0")) {
			birthStrBuffer.append("速度 "+qibaoAttribute.getMorph_speed_times()+"次  ");			
		}
		if (qibaoAttribute.getMorph_phy_times()!=null&&!qibaoAttribute.getMorph_phy_times().equals("0")) {
			birthStrBuffer.append("物攻 "+qibaoAttribute.getMorph_phy_times()+"次  ");			
		}
		if (qibaoAttribute.getMorph_mag_times()!=null&&!qibaoAttribute.getMorph_mag_times().equals("0")) {
			birthStrBuffer.append("法攻 "+qibaoAttribute.getMorph_mag_times()+"次  ");			
		}
		if (qibaoAttribute.getMorph_mana_times()!=null&&!qibaoAttribute.getMorph_mana_times().equals("0")) {
			birthStrBuffer.append("法力 "+qibaoAttribute.getMorph_mana_times()+"次  ");			
		}
		if (qibaoAttribute.getMorph_life_times()!=null&&!qibaoAttribute.getMorph_life_times().equals("0")) {
			birthStrBuffer.append("气血 "+qibaoAttribute.getMorph_life_times()+"次  ");			
		}
		return birthStrBuffer.toString();
	}
}
