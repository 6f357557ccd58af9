/*
 * Shows one equipment record inside an inflated layout: a RelativeLayout whose header shows
 * source, name, element icon, rebuild level, up to ten evolve stars and three hole icons, above a
 * list of text rows. The constructors inflate the layout and collect the views. After that,
 * setDetail(QibaoRoleEquip) stores the record and runs, in order, row building (getEqitList),
 * adapter binding, header filling and hole drawing. While the rows are built, a limit entry whose
 * text contains 等级要求 sends a broadcast carrying its value. Text entries taken from the record's
 * lists are edited in place before they are added as rows.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.lib.widget.InSrollListView;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoEquipStar;
import cn.mividor.android.qibao.model.QibaoRoleEquip;
import cn.mividor.android.qibao.model.QibaoText;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 装备详细界面自定义布局
 */
public class EquipDetailWidget extends RelativeLayout {
    /**
     * list适配器
     */
    private EquipWidgetListAdapter adapter;
    /**
     * list视图
     */
    private InSrollListView listView;
    /**
     * 用初级星标图片数组
     */
    private ArrayList<ImageView> starimaglist = new ArrayList<ImageView>();
    /**
     * 用初级孔洞数组
     */
    private ArrayList<ImageView> holeimaglist = new ArrayList<ImageView>();
    /**
     * m 装备Model对象
     */
    private QibaoRoleEquip qibaoWeapon;
    /**
     * list适配器数据
     */
    private List<QibaoText> myList;
    /**
     * 星标图片的框
     */
    private RelativeLayout equip_imag1_lay;
    /**
     * 孔洞图片的框
     */
    private RelativeLayout equip_imag2_lay;
    /**
     * init adds equip_imag1 to equip_imag10, in that order, to starimaglist and equip_imag11 to
     * equip_imag13 to holeimaglist, so list index 0 is always the first view of each group.
     */
    private ImageView equip_imag1;
    private ImageView equip_imag2;
    private ImageView equip_imag3;
    private ImageView equip_imag4;
    private ImageView equip_imag5;
    private ImageView equip_imag6;
    private ImageView equip_imag7;
    private ImageView equip_imag8;
    private ImageView equip_imag9;
    private ImageView equip_imag10;
    private ImageView equip_imag11;
    private ImageView equip_imag12;
    private ImageView equip_imag13;
    /**
     * 出品来源字样
     */
    private TextView equip_public;
    /**
     * 装备名称
     */
    private TextView equip_name;
    /**
     * 装备的改造等级
     */
    private TextView equip_rebuildlevel;
    /**
     * 装备的属性
     */
    private ImageView equip_polar;
    /**
     * 装备孔洞的map
     */
    private HashMap<String, Integer> holeimagmap = new HashMap<String, Integer>();
    /**
     * IntentAction  主要用来发送广播接收者用的
     */
    private String IntentAction = "changelevel";
    /**
     * Assigned only after init() returns, so init works from its parameter; setHolesState,
     * setStarLevel and sendBoradcastReceiver read this field.
     */
    private Context context;

    /**
     * Pairs each hole code string with its drawable; it holds the same 26 pairs that init puts
     * into holeimagmap.
     */
    enum Holeimgenum {
        HOLE1("9660", R.drawable.equip9660), HOLE2("9662", R.drawable.equip9662), HOLE3("9663", R.drawable.equip9663),
        HOLE4("9664", R.drawable.equip9664), HOLE5("9665", R.drawable.equip9665), HOLE6("9666", R.drawable.equip9666),
        HOLE7("9667", R.drawable.equip9667), HOLE8("9756", R.drawable.equip9756), HOLE9("9815", R.drawable.equip9815),
        HOLE10("9816", R.drawable.equip9816), HOLE11("9817", R.drawable.equip9817), HOLE12("9818", R.drawable.equip9818),
        HOLE13("9819", R.drawable.equip9819), HOLE14("9820", R.drawable.equip9820), HOLE15("9821", R.drawable.equip9821),
        HOLE16("9822", R.drawable.equip9822), HOLE17("9823", R.drawable.equip9823), HOLE18("9824", R.drawable.equip9824),
        HOLE19("9825", R.drawable.equip9825), HOLE20("9826", R.drawable.equip9826), HOLE21("9827", R.drawable.equip9827),
        HOLE22("9828", R.drawable.equip9828), HOLE23("9829", R.drawable.equip9829), HOLE24("9830", R.drawable.equip9830),
        HOLE25("9831", R.drawable.equip9831), HOLE26("9832", R.drawable.equip9832);

        private String imgnum;
        private int imgid;

        Holeimgenum(String imgnum, int imgid) {
            this.imgnum = imgnum;
            this.imgid = imgid;
        }

        public String getImgnum() {
            return imgnum;
        }

        public void setImgnum(String imgnum) {
            this.imgnum = imgnum;
        }

        public int getImgid() {
            return imgid;
        }

        public void setImgid(int imgid) {
            this.imgid = imgid;
        }

        /**
         * 获取孔洞图片资源Id的方法  根据字符串匹配之后获取资源ID
         *
         * @param imgnum 字符串
         * @return 孔洞图片的资源ID
         */
        public static int getHoleImgNum(String imgnum) {
            // Walks the constants in declaration order and returns the drawable of the first one
            // whose code contains the argument as a substring, so "9660" gives equip9660 and "966"
            // also stops at HOLE1; 0 means no match, and callers then draw nothing.
            for (Holeimgenum He : Holeimgenum.values()) {
                if (He.getImgnum().indexOf(imgnum) != -1) {
                    return He.imgid;
                }
            }
            return 0;
        }
    }

    public EquipDetailWidget(Context context) {
        super(context);
        // init must run before setDetail, because every later step reads the views and lists it
        // fills.
        init(context);
        this.context = context;
    }

    public EquipDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.context = context;
    }


    /**
     * 添加数据到装备展示窗体
     *
     * @param EquipDetail
     */
    public void setDetail(QibaoRoleEquip EquipDetail) {
        // The record is stored first because every following step reads qibaoWeapon; getEqitList
        // runs before any view is touched and may already send the level broadcast.
        qibaoWeapon = EquipDetail;
        myList = getEqitList();
        setDetail();
        setStarLevel();
        setHolesState();
    }

    /**
     * 设置孔洞的状态
     */
    private void setHolesState() {
        if (qibaoWeapon.getStarlist() != null) {
            equip_imag2_lay.setVisibility(View.VISIBLE);
            for (QibaoEquipStar j : qibaoWeapon.getStarlist()) {
                String value = j.getValue();
                String textStr = j.getTextStr();
                // textStr is a 1-based slot number, so it must parse as an integer (parseInt
                // throws NumberFormatException otherwise) and lie between 1 and 3 to index the
                // three hole views.
                int starcolor = Integer.parseInt(textStr);
                int imgId = Holeimgenum.getHoleImgNum(value);
                // A color containing "gray" draws the icon greyed through Util.setDrawablegrey,
                // and any other color draws it as is; an unknown code (imgId 0) leaves the slot
                // unchanged. Example: value "9815", textStr "2", color "gray" puts a greyed
                // equip9815 into the second hole view.
                if (imgId != 0 && j.getColor().indexOf("gray") != -1) {
                    holeimaglist.get(starcolor - 1).setBackgroundDrawable(Util.setDrawablegrey(context.getResources().getDrawable(imgId)));
                } else {
                    if (imgId != 0) {
                        holeimaglist.get(starcolor - 1).setBackgroundDrawable(context.getResources().getDrawable(imgId));
                    }
                }
            }
        }
    }


    /**
     * 根据字符串返回图片Id
     * 没有用到了
     *
     * @param string 孔洞的名字号码 例如 9660
     * @return 图片ID
     */
    private int getImagId(String string) {
        // Unlike the enum lookup, this returns the map value for a key contained in the argument,
        // so "x9660" gives equip9660; HashMap key order is unspecified, and 0 means no key
        // matched.
        Iterator iterator = holeimagmap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (string.indexOf(key) != -1) {
                return holeimagmap.get(key).intValue();
            }
        }
        return 0;
    }

    /**
     * 设置装备的一堆属性
     */
    private void setStarLevel() {
        // A source exactly two characters long is skipped; otherwise its double quotes are removed
        // and 出品 is appended, e.g. "\"ABC\"" shows ABC出品.
        if (qibaoWeapon.getSource() != null && qibaoWeapon.getSource().length() != 2) {
            equip_public.setVisibility(View.VISIBLE);
            equip_public.setText(qibaoWeapon.getSource().replaceAll("\"", "") + "出品");
        }
        if (qibaoWeapon.getName() != null) {
            equip_name.setText(qibaoWeapon.getName().replaceAll("\"", ""));
        }
        // A missing element or 无 hides the icon; any other value goes through setPolor, which also
        // hides it for unknown text.
        if (qibaoWeapon.getSuit_polar() == null || qibaoWeapon.getSuit_polar().equals("无")) {
            equip_polar.setVisibility(View.GONE);
        } else {
            setPolor(qibaoWeapon.getSuit_polar());
        }
        if (qibaoWeapon.getRebuild_level() != null) {
            // A rebuild level of "0" leaves the label as inflated; other values show in
            // parentheses, e.g. "3" becomes (3).
            if (!qibaoWeapon.getRebuild_level().equals("0")) {
                equip_rebuildlevel.setText("(" + qibaoWeapon.getRebuild_level() + ")");
            }
        }
        String evolve_level = qibaoWeapon.getEvolve_level();
        if (evolve_level != null) {
            // evolve_level must be numeric. Two levels make one full star, and starlevel 0 or 1
            // gives colorlevel 0, which skips the whole star block, so the star frame keeps its
            // inflated visibility.
            int starlevel = Integer.parseInt(evolve_level);
            int colorlevel = starlevel / 2;
            int halflevel = starlevel % 2;
            if (colorlevel != 0) {
                equip_imag1_lay.setVisibility(View.VISIBLE);
                // Even level, e.g. 4: colorlevel 2, stars 0 and 1 are on, star 2 is half, and
                // colorlevel moves to 3. Odd level, e.g. 5: stars 0 to 2 are on and colorlevel
                // moves to 3. In both cases stars 3 to 9 are then turned off.
                if (halflevel == 0) {
                    for (int i = 0; i < colorlevel; i++) {
                        starimaglist.get(i).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.staron));
                    }
                    // Reaches index colorlevel, so starlevel must stay at or below 19 to keep
                    // within the ten star views.
                    starimaglist.get(colorlevel).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.starhalf));
                    colorlevel++;
                } else {
                    for (int i = 0; i < colorlevel + 1; i++) {
                        starimaglist.get(i).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.staron));
                    }

                    colorlevel++;
                }
                // The upper bound 10 matches the ten star views that init collected.
                for (int i = colorlevel; i < 10; i++) {
                    starimaglist.get(i).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.staroff));
                }
            }
        }
    }

    /**
     * 传入字符串 装备元素属性
     */
    private void setPolor(String string) {
        // Only the five element characters 金, 木, 水, 火 and 土 get an icon; anything else hides the
        // view.
        if (string.equals("金")) {
            equip_polar.setBackgroundResource(R.drawable.metal);
        } else if (string.equals("木")) {
            equip_polar.setBackgroundResource(R.drawable.wood);
        } else if (string.equals("水")) {
            equip_polar.setBackgroundResource(R.drawable.water);
        } else if (string.equals("火")) {
            equip_polar.setBackgroundResource(R.drawable.fire);
        } else if (string.equals("土")) {
            equip_polar.setBackgroundResource(R.drawable.earth);
        } else {
            equip_polar.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化布局文件
     *
     * @param context
     */
    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to the widget, which is why the
        // findViewById calls below resolve.
        mInflater.inflate(R.layout.widget_equipment_weapon, this);
        // The adapter is created empty here; setDetail() gives it rows and attaches it to the
        // list.
        adapter = new EquipWidgetListAdapter(context);
        listView = (InSrollListView) findViewById(R.id.equipwidget_list);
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
        // This map is read only by getImagId; the enum holds the same pairs for setHolesState.
        holeimagmap.put("9660", R.drawable.equip9660);
        holeimagmap.put("9662", R.drawable.equip9662);
        holeimagmap.put("9663", R.drawable.equip9663);
        holeimagmap.put("9664", R.drawable.equip9664);
        holeimagmap.put("9665", R.drawable.equip9665);
        holeimagmap.put("9666", R.drawable.equip9666);
        holeimagmap.put("9667", R.drawable.equip9667);
        holeimagmap.put("9756", R.drawable.equip9756);
        holeimagmap.put("9815", R.drawable.equip9815);
        holeimagmap.put("9816", R.drawable.equip9816);
        holeimagmap.put("9817", R.drawable.equip9817);
        holeimagmap.put("9818", R.drawable.equip9818);
        holeimagmap.put("9819", R.drawable.equip9819);
        holeimagmap.put("9820", R.drawable.equip9820);
        holeimagmap.put("9821", R.drawable.equip9821);
        holeimagmap.put("9822", R.drawable.equip9822);
        holeimagmap.put("9823", R.drawable.equip9823);
        holeimagmap.put("9824", R.drawable.equip9824);
        holeimagmap.put("9825", R.drawable.equip9825);
        holeimagmap.put("9826", R.drawable.equip9826);
        holeimagmap.put("9827", R.drawable.equip9827);
        holeimagmap.put("9828", R.drawable.equip9828);
        holeimagmap.put("9829", R.drawable.equip9829);
        holeimagmap.put("9830", R.drawable.equip9830);
        holeimagmap.put("9831", R.drawable.equip9831);
        holeimagmap.put("9832", R.drawable.equip9832);
    }

    private void setDetail() {
        // Data is set before the adapter is attached, so the list builds from the current record's
        // rows.
        adapter.setData(myList);
        listView.setAdapter(adapter);
    }

    /**
     * 获取一个装备中需要在后面list中显示的数据
     *
     * @return list中显示的数据
     */
    private List<QibaoText> getEqitList() {
        // Rows are appended in a fixed order. Each QibaoText takes display text and a color name,
        // and for most fields a null value or "0" means no row.
        List<QibaoText> listtext = new ArrayList<QibaoText>();
        if (qibaoWeapon.getLevel() != null) {
            if (!qibaoWeapon.getLevel().equals("0")) {
                listtext.add(new QibaoText("等级:" + qibaoWeapon.getLevel(), "red"));
            }
        }
        if (qibaoWeapon.getItem_polar() != null) {
            if (!qibaoWeapon.getItem_polar().equals("0")) {
                listtext.add(new QibaoText("相性:" + qibaoWeapon.getItem_polar().replaceAll("\"", ""), "green"));
            }
        }
        if (qibaoWeapon.getNimbus() != null) {
            if (!qibaoWeapon.getNimbus().equals("0")) {
                listtext.add(new QibaoText("灵气:" + qibaoWeapon.getNimbus().replaceAll("\"", ""), "white"));
            }
        }
        if (qibaoWeapon.getReq_level() != null) {
            if (!qibaoWeapon.getReq_level().equals("0")) {
                listtext.add(new QibaoText("等级需求:" + qibaoWeapon.getReq_level(), ""));
            }
        }
        if (qibaoWeapon.getReq_con() != null) {
            if (!qibaoWeapon.getReq_con().equals("0")) {
                listtext.add(new QibaoText("体质需求:" + qibaoWeapon.getReq_con(), ""));
            }
        }
        if (qibaoWeapon.getReq_dex() != null) {
            if (!qibaoWeapon.getReq_dex().equals("0")) {
                listtext.add(new QibaoText("速度需求:" + qibaoWeapon.getReq_dex(), ""));
            }
        }
        if (qibaoWeapon.getReq_str() != null) {
            if (!qibaoWeapon.getReq_str().equals("0")) {
                listtext.add(new QibaoText("力量需求:" + qibaoWeapon.getReq_str(), ""));
            }
        }
        if (qibaoWeapon.getReq_wiz() != null) {
            if (!qibaoWeapon.getReq_wiz().equals("0")) {
                listtext.add(new QibaoText("灵力需求:" + qibaoWeapon.getReq_wiz(), ""));
            }
        }
        if (qibaoWeapon.getRebuild_cumulate_rate() != null) {
            // Any rate containing 0.0000% is treated as no progress and gives no row.
            if (!qibaoWeapon.getRebuild_cumulate_rate().contains("0.0000%")) {
                listtext.add(new QibaoText("改造完成度:" + qibaoWeapon.getRebuild_cumulate_rate(), "blue"));
            }
        }
        // A null gender or one of length two falls back to the element requirement, shown with 系
        // and skipped for 无; any other gender text is shown directly with its quotes removed.
        if (qibaoWeapon.getGender() == null || qibaoWeapon.getGender().length() == 2) {
            if (qibaoWeapon.getPolar() != null) {
                if (!qibaoWeapon.getPolar().equals("无")) {
                    listtext.add(new QibaoText("角色要求:" + qibaoWeapon.getPolar().replaceAll("\"", "") + "系", ""));
                }
            }
        } else {
            listtext.add(new QibaoText("角色要求:" + (qibaoWeapon.getGender().replaceAll("\"", "")), ""));
        }
        boolean isGood = true;//判断是否为等级装备
        // Locality null, "9" or "19" skips all three attribute lists below; any other locality
        // includes them.
        if (qibaoWeapon.getLocality() == null || qibaoWeapon.getLocality().equals("9") || qibaoWeapon.getLocality().equals("19")) {
            isGood = false;
        } else {
            isGood = true;
        }
        if (isGood) {
            if (qibaoWeapon.getBasic_limitList() != null) {
                //符文装备
                for (QibaoText q : qibaoWeapon.getBasic_limitList()) {
                    // 告诉符文表现在需要什么等级
                    if (q.getTextStr().contains("等级要求")) {
                        // 发送等级广播
                        sendBoradcastReceiver(q.getValue());
                    }
                    // replace swaps every %s for the value. Entries valued "0" are edited in place
                    // on the record but are not added as rows, and an entry already formatted has
                    // no %s left to replace on a later call.
                    if (q.getTextStr().contains("%s")) {
                        q.setTextStr(q.getTextStr().replace("%s", q.getValue()).replaceAll("\"", ""));
                    }
                    if (!q.getValue().equals("0")) {
                        listtext.add(q);
                    }
                }
            }
            //基础属性的显示
            if (qibaoWeapon.getBasic_attribList() != null) {
                for (QibaoText q : qibaoWeapon.getBasic_attribList()) {
                    if (q.getTextStr().contains("%s")) {
                        q.setTextStr(q.getTextStr().replace("%s", q.getValue()).replaceAll("\"", ""));
                    }
                    if (!q.getValue().equals("0")) {
                        listtext.add(q);
                    }
                }
            }
            //装备的训练属性
            if (qibaoWeapon.getAttribList() != null) {
                for (QibaoText q : qibaoWeapon.getAttribList()) {
                    if (q.getTextStr().contains("%s")) {
                        String value = "";
                        // A "(%s)" template needs two numbers joined by a comma in the value;
                        // without a comma, substring(0, -1) throws
                        // StringIndexOutOfBoundsException.
                        if (q.getTextStr().contains("(%s)")) {
                            // 如果是插值就是有(,)
                            int dian = q.getValue().indexOf(",");
                            String firstshu = q.getValue().substring(0, dian);
                            String nextshu = q.getValue().substring(dian + 1, q.getValue().length());
                            // 以第一个"s"为界分成前后两段
                            int sIndex = q.getTextStr().indexOf("s");
                            String firstStr = q.getTextStr().substring(0, sIndex + 1);
                            firstStr = firstStr.replace("%s", firstshu);
                            String nextStr = q.getTextStr().substring(sIndex + 1).replace("%s", nextshu);
                            value = firstStr + nextStr;
                            q.setTextStr(value.replaceAll("\"", ""));
                        } else {
                            q.setTextStr(q.getTextStr().replace("%s", q.getValue()).replaceAll("\"", ""));
                            // Templates escape a literal percent as %%, e.g. "%s%%" with value "5"
                            // becomes "5%%" and then "5%".
                            if (q.getTextStr().contains("%%")) {
                                q.setTextStr(q.getTextStr().replace("%%", "%").replaceAll("\"", ""));
                            }
                        }
                    }
                    // The zero check uses the raw value, so a "0" attribute is still reformatted
                    // but never shown.
                    if (!q.getValue().equals("0")) {
                        listtext.add(q);
                    }
                }
            }
        }
        if (qibaoWeapon.getExtra_skill() != null && qibaoWeapon.getExtra_skill_level() != null) {
            listtext.add(new QibaoText("特殊技能:" + qibaoWeapon.getExtra_skill().replaceAll("\"", "") + "(" + qibaoWeapon.getExtra_skill_level() + "级)", "yellow"));
        }
        // Checks only the level, so a record with both skill fields gets the 特殊技能 row and this
        // 额外道法 row.
        if (qibaoWeapon.getExtra_skill_level() != null) {
            listtext.add(new QibaoText("额外道法:" + qibaoWeapon.getExtra_skill_level(), ""));
        }
        if (qibaoWeapon.getExp_to_next_level() != null) {
            listtext.add(new QibaoText("升级所需经验:" + qibaoWeapon.getExp_to_next_level(), ""));
        }

        return listtext;
    }

    /**
     * 发送需要的等级
     */
    private void sendBoradcastReceiver(String textStr) {
        // Any receiver registered for the changelevel action gets the required level string under
        // the needlevel extra.
        Intent intent = new Intent(IntentAction);
        intent.putExtra("needlevel", textStr);
        context.sendBroadcast(intent);
    }
}
