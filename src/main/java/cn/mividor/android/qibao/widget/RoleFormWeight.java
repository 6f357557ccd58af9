/*
 * Shows one game role's details as a scrollable form. The constructors inflate the layout and look
 * up every child view, and they also create four skill lists with one SimpleAdapter over each
 * list. Calling setData(QibaoRole, String) stores the role and runs the private setData. That
 * method copies each role field into its text view and converts the tao count into years and days.
 * It then sorts the skills into the four lists, padded to even lengths, attaches the adapters, and
 * hides any empty skill section. Last, it shows or hides the wudao block depending on whether the
 * role has wudao data.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoRole;
import cn.mividor.android.qibao.model.QibaoSkill;
import cn.mividor.android.qibao.model.QibaoWuDao;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every child view comes from weight_role_form, which is inflated into this view, so all
 * findViewById lookups below search this view's own children.
 */
public class RoleFormWeight extends ScrollView {
    private TextView formName;
    private TextView formPartyName;
    private TextView formLevel;
    private TextView formReputation;
    private TextView formPartyContrib;
    private TextView formDaoxing;
    private TextView formPot;
    private TextView formStamina;
    private TextView formExp;
    private TextView formCon;
    private TextView formWiz;
    private TextView formStr;
    private TextView formDex;
    private TextView formUpgradeImmortal;
    private TextView formUpgradeTotal;
    private TextView formUpgradeMagic;
    private TextView formRoleMetal;
    private TextView formRoleWood;
    private TextView formRoleWater;
    private TextView formRoleFire;
    private TextView formRoleEarth;
    private TextView formAttribPoint;
    private TextView formNoPolarPint;
    private TextView form_party_coin;
    private TextView formTitle;
    private TextView medicine_used_sanqingwan;
    private TextView medicine_used_baohua_yuluwan;
    private TextView medicine_used_jiuzhuan_xianlinglu;
    private TextView medicine_polar_point;
    private TextView tv_wudao_jingjie;
    private TextView tv_wudao_qixue;
    private TextView tv_wudao_sudu;
    private TextView tv_wudao_fangyu;
    private TextView tv_wudao_shanghai;
    private TextView tv_wudao_fujiashuxing;
    /**
     * These four lists are the backing data of the four SimpleAdapters built in initView, and
     * setListData fills them in place. The same list objects must be kept, because replacing one
     * would leave its adapter showing the old list.
     */
    private List<Map<String, String>> shimenSkillList;
    private List<Map<String, String>> shenghuoSkillList;
    private List<Map<String, String>> qitaSkillList;
    private List<Map<String, String>> yinlingSkillList;
    private ListAdapter adapterShimen;
    private ListAdapter adapterShenghuo;
    private ListAdapter adapterQita;
    private ListAdapter adapterYinling;
    private RelativeLayout shimenContent;
    private RelativeLayout shenghuoContent;
    private RelativeLayout qitaContent;
    private RelativeLayout yinlingContent;
    private MyGridView shimenSkill;
    private MyGridView shenghuoSkill;
    private MyGridView qitaSkill;
    private MyGridView yinlingSkill;
    private RelativeLayout rl_wudaotitle;
    private LinearLayout ll_wudao_jingjie;
    private LinearLayout ll_wudao_qixueandsudu;
    private LinearLayout ll_wudao_fangyuandshanghai;
    private LinearLayout ll_wudao_fujiashuxing;

    /**
     * Set only by setData(QibaoRole, String). The private setData dereferences it without a null
     * check, so a role must be supplied before the form is filled.
     */
    private QibaoRole role;
    private Map<String, String> wuDaoMap;
    private String ID;
    /**
     * Hold the last result of daohang. When the role has no tao value they keep their earlier
     * values, or 0 on the first call, and setData still displays them.
     */
    private int year;
    private int day;

    /**
     * Both constructors go through init, so every view field and adapter exists before any setData
     * call.
     */
    public RoleFormWeight(Context context) {
        super(context);
        init(context);
    }

    public RoleFormWeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Stores the role and id, then fills the form at once, so role1 must not be null.
     */
    public void setData(QibaoRole role1, String id1) {
        role = role1;
        ID = id1;
        setData();
    }

    public void setData(String data) {
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this ScrollView, which is
        // what lets initView find them.
        inflater.inflate(R.layout.weight_role_form, this);
        initView(context);
    }

    private void initView(Context context) {
        form_party_coin = (TextView) findViewById(R.id.form_party_coin);
        formName = (TextView) findViewById(R.id.form_name);
        formTitle = (TextView) findViewById(R.id.form_title);
        formPartyName = (TextView) findViewById(R.id.form_party_name);
        formLevel = (TextView) findViewById(R.id.from_level);
        formReputation = (TextView) findViewById(R.id.form_reputation);
        formPartyContrib = (TextView) findViewById(R.id.form_party_contrib);
        formDaoxing = (TextView) findViewById(R.id.form_daoxing);
        formPot = (TextView) findViewById(R.id.form_pot);
        formExp = (TextView) findViewById(R.id.form_exp);
        formStamina = (TextView) findViewById(R.id.form_stamina);
        formCon = (TextView) findViewById(R.id.form_con);
        formWiz = (TextView) findViewById(R.id.form_wiz);
        formStr = (TextView) findViewById(R.id.form_str);
        formDex = (TextView) findViewById(R.id.form_dex);
        formUpgradeTotal = (TextView) findViewById(R.id.form_upgrade_total);
        formUpgradeMagic = (TextView) findViewById(R.id.form_upgrade_magic);
        formUpgradeImmortal = (TextView) findViewById(R.id.form_upgrade_immortal);
        formAttribPoint = (TextView) findViewById(R.id.form_attrib_point);
        formRoleMetal = (TextView) findViewById(R.id.form_role_metal);
        formRoleWood = (TextView) findViewById(R.id.form_role_wood);
        formRoleWater = (TextView) findViewById(R.id.form_role_water);
        formRoleFire = (TextView) findViewById(R.id.form_role_fire);
        formRoleEarth = (TextView) findViewById(R.id.form_role_earth);
        formNoPolarPint = (TextView) findViewById(R.id.form_no_polar_point);
        shimenSkill = (MyGridView) findViewById(R.id.form_gridview_shimen);
        shenghuoSkill = (MyGridView) findViewById(R.id.form_gridview_shenghou);
        qitaSkill = (MyGridView) findViewById(R.id.form_gridview_qita);
        yinlingSkill = (MyGridView) findViewById(R.id.form_gridview_yinling);

        // The lists are created before the adapters because each SimpleAdapter is handed these
        // list objects. Entries added later by setListData are therefore what the grids display
        // once the adapters are set.
        shimenSkillList = new ArrayList<>();
        shenghuoSkillList = new ArrayList<>();
        qitaSkillList = new ArrayList<>();
        yinlingSkillList = new ArrayList<>();

        // Each adapter binds the map keys "name" and "level" to the skill name and level text
        // views of gridview_item. Real entries and padding entries in setListData must use exactly
        // these two keys.
        adapterShimen = new SimpleAdapter(context, shimenSkillList, R.layout.gridview_item,
                new String[]{"name", "level"}, new int[]{R.id.gridview_skillname, R.id
                .gridview_skilllevel});
        adapterShenghuo = new SimpleAdapter(context, shenghuoSkillList, R.layout.gridview_item,
                new String[]{"name", "level"}, new int[]{R.id.gridview_skillname, R.id
                .gridview_skilllevel});
        adapterQita = new SimpleAdapter(context, qitaSkillList, R.layout.gridview_item,
                new String[]{"name", "level"}, new int[]{R.id.gridview_skillname, R.id
                .gridview_skilllevel});
        adapterYinling = new SimpleAdapter(context, yinlingSkillList, R.layout.gridview_item,
                new String[]{"name", "level"}, new int[]{R.id.gridview_skillname, R.id
                .gridview_skilllevel});

        shimenContent = (RelativeLayout) findViewById(R.id.form_skill_shimen_content);
        shenghuoContent = (RelativeLayout) findViewById(R.id.form_skill_shenghuo_content);
        qitaContent = (RelativeLayout) findViewById(R.id.form_skill_qita_content);
        yinlingContent = (RelativeLayout) findViewById(R.id.form_skill_yinling_content);
        medicine_used_sanqingwan = (TextView) findViewById(R.id.medicine_used_sanqingwan);
        medicine_used_baohua_yuluwan = (TextView) findViewById(R.id.medicine_used_baohua_yuluwan);
        medicine_used_jiuzhuan_xianlinglu = (TextView) findViewById(R.id
                .medicine_used_jiuzhuan_xianlinglu);
        medicine_polar_point = (TextView) findViewById(R.id.medicine_polar_point);

        rl_wudaotitle = (RelativeLayout) findViewById(R.id.rl_wudao_title);
        ll_wudao_jingjie = (LinearLayout) findViewById(R.id.ll_wudao_jingjie);
        ll_wudao_qixueandsudu = (LinearLayout) findViewById(R.id.ll_wudao_qixueandsudu);
        ll_wudao_fangyuandshanghai = (LinearLayout) findViewById(R.id.ll_wudao_fangyuandshanghai);
        ll_wudao_fujiashuxing = (LinearLayout) findViewById(R.id.ll_wudao_fujiashuxing);
        tv_wudao_jingjie = (TextView) findViewById(R.id.tv_wudao_wudaojingjie);
        tv_wudao_qixue = (TextView) findViewById(R.id.tv_wudao_qixue);
        tv_wudao_sudu = (TextView) findViewById(R.id.tv_wudao_suduzengjia);
        tv_wudao_fangyu = (TextView) findViewById(R.id.tv_wudao_fangyu);
        tv_wudao_shanghai = (TextView) findViewById(R.id.tv_wudao_shanghaizengjia);
        tv_wudao_fujiashuxing = (TextView) findViewById(R.id.tv_wudao_fujiashuxing);
    }

    /**
     * Most fields are written only when non-null, so a missing value leaves that view's current
     * text. Name, party and title have every double quote removed. Party and title show "无" when
     * missing, and the three upgrade counts show "0".
     */
    private void setData() {
        if (role.getName() != null) {
            formName.setText(role.getName().replaceAll("\"", ""));
        }
        if (role.getParty_name() == null) {
            formPartyName.setText("无");
        } else {
            formPartyName.setText(role.getParty_name().replaceAll("\"", ""));
        }
        if (role.getLevel() != null) {
            formLevel.setText(role.getLevel());
        }
        if (role.getReputation() != null) {
            formReputation.setText(role.getReputation());
        }
        if (role.getParty_contrib() != null) {
            formPartyContrib.setText(role.getParty_contrib());
        }
        if (role.getTitle() == null) {
            formTitle.setText("无");
        } else {
            formTitle.setText(role.getTitle().replaceAll("\"", ""));
        }
        if (role.getPot() != null) {
            formPot.setText(role.getPot());
        }

        // && binds tighter than ||, so this reads as (next-level is "0") or (exp is present and
        // negative). Either case shows a fixed 0.0% instead of dividing, which avoids dividing by
        // a zero next-level value. Exp is parsed with Integer.parseInt, so a non-numeric exp
        // throws NumberFormatException.
        if (role.getExp_to_next_level() != null && role.getExp_to_next_level().equals("0"
                ) || role.getExp() != null && Integer.parseInt(role.getExp()) < 0) {
            formExp.setText(role.getExp() + "/" + role.getExp_to_next_level() + "(" + "0.0%)");
        } else if (role.getExp() != null && role.getExp_to_next_level() != null) {
            // Example: exp "1500" and next-level "6000" give 0.25, which is formatted as "25.0%",
            // so the text reads "1500/6000(25.0%)". When next-level is null and exp is not
            // negative, neither branch runs and the exp view keeps its previous text.
            String exp = getPercent(Integer.parseInt(role.getExp()), Integer.parseInt(role
                    .getExp_to_next_level()));
            formExp.setText(role.getExp() + "/" + role.getExp_to_next_level() + "(" + exp + ")");
        }
        // Stamina is shown as current/max only when both values are present.
        if (role.getStamina() != null && role.getMax_stamina() != null) {
            formStamina.setText(role.getStamina() + "/" + role.getMax_stamina());
        }
        if (role.getCon() != null) {
            formCon.setText(role.getCon());
        }
        if (role.getWiz() != null) {
            formWiz.setText(role.getWiz());
        }
        if (role.getStr() != null) {
            formStr.setText(role.getStr());
        }
        if (role.getDex() != null) {
            formDex.setText(role.getDex());
        }
        // Unlike the other numeric fields, the three upgrade counts are reset to "0" when missing
        // rather than left unchanged.
        if (role.getUpgrade_immortal() != null) {
            formUpgradeImmortal.setText(role.getUpgrade_immortal());
        } else {
            formUpgradeImmortal.setText("0");
        }

        if (role.getUpgrade_total() != null) {
            formUpgradeTotal.setText(role.getUpgrade_total());
        } else {
            formUpgradeTotal.setText("0");
        }

        if (role.getUpgrade_magic() != null) {
            formUpgradeMagic.setText(role.getUpgrade_magic());
        } else {
            formUpgradeMagic.setText("0");
        }

        // The role's cash value goes into the form_party_coin view.
        if (role.getCash() != null) {
            form_party_coin.setText(role.getCash());
        }
        if (role.getMetal() != null) {
            formRoleMetal.setText(role.getMetal());
        }
        if (role.getWood() != null) {
            formRoleWood.setText(role.getWood());
        }
        if (role.getWater() != null) {
            formRoleWater.setText(role.getWater());
        }
        if (role.getFire() != null) {
            formRoleFire.setText(role.getFire());
        }
        if (role.getEarth() != null) {
            formRoleEarth.setText(role.getEarth());
        }

        // The role's polar_point value goes into the view named formNoPolarPint.
        if (role.getPolar_point() != null) {
            formNoPolarPint.setText(role.getPolar_point());
        }
        if (role.getAttrib_point() != null) {
            formAttribPoint.setText(role.getAttrib_point());
        }
        // The medicine counts get a unit character appended: 颗 for the two pill counts, 点 for the
        // polar point and 滴 for the liquid.
        if (role.getMedicine_used_sanqingwan() != null) {
            medicine_used_sanqingwan.setText(role.getMedicine_used_sanqingwan() + "颗");
        }
        if (role.getMedicine_polar_point() != null) {
            medicine_polar_point.setText(role.getMedicine_polar_point() + "点");
        }
        if (role.getMedicine_used_baohua_yuluwan() != null) {
            medicine_used_baohua_yuluwan.setText(role.getMedicine_used_baohua_yuluwan() + "颗");
        }

        if (role.getMedicine_used_jiuzhuan_xianlinglu() != null) {
            medicine_used_jiuzhuan_xianlinglu.setText(role.getMedicine_used_jiuzhuan_xianlinglu()
                    + "滴");
        }
        // daohang sets year and day. The next line runs even when tao is null, and then it shows
        // whatever those fields already hold.
        if (role.getTao() != null) {
            daohang(role.getTao());
        }
        formDaoxing.setText(year + "年" + day + "天");
        // Skill lists must be filled before the adapters are attached and before setShowSkillView
        // reads their sizes.
        if (role.getSkillList() != null) {
            setListData(role.getSkillList());
        }

        shimenSkill.setAdapter(adapterShimen);
        shenghuoSkill.setAdapter(adapterShenghuo);
        qitaSkill.setAdapter(adapterQita);
        yinlingSkill.setAdapter(adapterYinling);
        setShowSkillView();
        // getQibaoWuDao may return null, and setWudaoView then hides the whole wudao section.
        setWudaoView(role.getQibaoWuDao());

    }

    private void setWudaoView(QibaoWuDao qibaoWuDao) {
        // When wudao data exists, all five containers are made visible, and each field falls back
        // when null or empty. Stage and extra attributes fall back to "无", power and speed to
        // empty text, and defence and life to "0".
        if (qibaoWuDao != null) {
            Log.e("gj", "悟道sum显示了");
            rl_wudaotitle.setVisibility(View.VISIBLE);
            ll_wudao_qixueandsudu.setVisibility(View.VISIBLE);
            ll_wudao_fangyuandshanghai.setVisibility(View.VISIBLE);
            ll_wudao_jingjie.setVisibility(View.VISIBLE);
            ll_wudao_fujiashuxing.setVisibility(View.VISIBLE);
            Log.e("gj", "qibaoWuDao.wudao_stage=" + qibaoWuDao.wudao_stage);
            if (qibaoWuDao.wudao_stage != null && !"".equals(qibaoWuDao.wudao_stage)) {
                Log.e("gj", "悟道  境界显示了");
                // Only the stage value has its double quotes removed. The other wudao values are
                // shown as given.
                String s = qibaoWuDao.wudao_stage.replace("\"", "");
                tv_wudao_jingjie.setText(s);
            } else {
                Log.e("gj", "悟道境界被隐藏了");
                tv_wudao_jingjie.setText("无");
            }
            if (qibaoWuDao.extra_attrib != null && !"".equals(qibaoWuDao.extra_attrib)) {
                tv_wudao_fujiashuxing.setText(qibaoWuDao.extra_attrib);
            } else {
                tv_wudao_fujiashuxing.setText("无");
            }
            if (qibaoWuDao.power != null && !"".equals(qibaoWuDao.power)) {
                tv_wudao_shanghai.setText(qibaoWuDao.power);
            } else {
                tv_wudao_shanghai.setText("");
            }
            if (qibaoWuDao.speed != null && !"".equals(qibaoWuDao.speed)) {
                tv_wudao_sudu.setText(qibaoWuDao.speed);
            } else {
                tv_wudao_sudu.setText("");
            }
            if (qibaoWuDao.def != null && !"".equals(qibaoWuDao.def)) {
                tv_wudao_fangyu.setText(qibaoWuDao.def);
            } else {
                tv_wudao_fangyu.setText("0");
            }
            if (qibaoWuDao.life != null && !"".equals(qibaoWuDao.life)) {
                tv_wudao_qixue.setText(qibaoWuDao.life);
            } else {
                tv_wudao_qixue.setText("0");
            }

        } else {
            Log.e("gj", "悟道sum被隐藏了");
            rl_wudaotitle.setVisibility(View.GONE);
            ll_wudao_jingjie.setVisibility(View.GONE);
            ll_wudao_fujiashuxing.setVisibility(View.GONE);
            ll_wudao_qixueandsudu.setVisibility(View.GONE);
            ll_wudao_fangyuandshanghai.setVisibility(View.GONE);
        }
    }

    //如果某个技能没有了，那么就隐藏掉技能的显示
    private void setShowSkillView() {
        // Runs after padding, which only adds to odd-sized lists, so a section is hidden only when
        // no skill of its type was found.
        if (shimenSkillList.size() != 0) {
            shimenContent.setVisibility(View.VISIBLE);
        } else {
            shimenContent.setVisibility(View.GONE);
        }
        if (shenghuoSkillList.size() != 0) {
            shenghuoContent.setVisibility(View.VISIBLE);
        } else {
            shenghuoContent.setVisibility(View.GONE);
        }
        if (qitaSkillList.size() != 0) {
            qitaContent.setVisibility(View.VISIBLE);
        } else {
            qitaContent.setVisibility(View.GONE);
        }
        if (yinlingSkillList.size() != 0) {
            yinlingContent.setVisibility(View.VISIBLE);
        } else {
            yinlingContent.setVisibility(View.GONE);
        }
    }

    /**
     * 进行智能补位
     */
    private void setListData(List<QibaoSkill> skillList) {
        // Skills are routed by exact match on the type string. A skill whose type matches none of
        // the four strings is dropped. getSkillType must not return null, because equals is called
        // on its result.
        for (QibaoSkill skill : skillList) {
            if (skill.getSkillType().equals("师门技能")) {
                Map<String, String> map = new HashMap<>();
                map.put("name", skill.getSkillName());
                map.put("level", skill.getSkillLevel());
                shimenSkillList.add(map);
            }
            if (skill.getSkillType().equals("生活技能")) {
                Map<String, String> map = new HashMap<>();
                map.put("name", skill.getSkillName());
                map.put("level", skill.getSkillLevel());
                shenghuoSkillList.add(map);
            }
            if (skill.getSkillType().equals("其他技能")) {
                Map<String, String> map = new HashMap<>();
                map.put("name", skill.getSkillName());
                map.put("level", skill.getSkillLevel());
                qitaSkillList.add(map);
            }
            if (skill.getSkillType().equals("引灵幡技能")) {
                Map<String, String> map = new HashMap<>();
                map.put("name", skill.getSkillName());
                map.put("level", skill.getSkillLevel());
                yinlingSkillList.add(map);
            }
        }
        // Padding keeps each list at an even length. Three shimen skills gain a fourth entry with
        // empty name and level. An empty list stays empty because 0 is even.
        if (shimenSkillList.size() % 2 != 0) {
            Map<String, String> map = new HashMap<>();
            map.put("name", "");
            map.put("level", "");
            shimenSkillList.add(map);
        }
        if (shenghuoSkillList.size() % 2 != 0) {
            Map<String, String> map = new HashMap<>();
            map.put("name", "");
            map.put("level", "");
            shenghuoSkillList.add(map);
        }
        if (qitaSkillList.size() % 2 != 0) {
            Map<String, String> map = new HashMap<>();
            map.put("name", "");
            map.put("level", "");
            qitaSkillList.add(map);
        }
        if (yinlingSkillList.size() % 2 != 0) {
            Map<String, String> map = new HashMap<>();
            map.put("name", "");
            map.put("level", "");
            yinlingSkillList.add(map);
        }
    }

    /**
     * Splits the tao total into years of 360 days plus leftover days, storing the results in the
     * year and day fields instead of returning them.
     */
    private void daohang(String tao) {
        // A tao value that is not an integer string throws NumberFormatException here.
        int sum = Integer.parseInt(tao);
        // Integer division already truncates, so floor does not change the value. For sum 800 the
        // result is 2.
        year = (int) Math.floor(sum / 360);
        // For 800 this is about 2.2222223 as a float.
        float fa = sum / (float) 360;
        // Locale.US fixes the decimal separator as '.', so Float.valueOf can parse the formatted
        // text in any device locale. Six decimals trims float noise before the fraction is taken.
        DecimalFormat df = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
        // For 800 this is 2.222222 minus 2, which is about 0.222222.
        fa = Float.valueOf(df.format(fa)) - year;
        // For 800 this gives round(79.99992) = 80, matching 800 − 2 × 360. The whole form
        // therefore reads "2年80天".
        day = Math.round(360 * fa);
    }

    /**
     * 格式化exptonext为百分数
     */
    private String getPercent(int a, int b) {
        // Divides in double. DecimalFormat with "0.0%" multiplies by 100 and keeps one decimal, so
        // 1500 and 6000 give "25.0%". No locale is passed, so the digit and separator symbols
        // follow the device default.
        double aa = (double) a;
        double bb = (double) b;
        DecimalFormat df = new DecimalFormat("0.0%");
        return df.format(aa * 1.0 / (bb * 1.0));
    }
}
