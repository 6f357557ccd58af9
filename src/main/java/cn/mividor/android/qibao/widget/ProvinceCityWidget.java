/*
 * Two-level province and city picker. The constructor splits each ZONES entry at ":" and fills the
 * province spinner with the part before it. Choosing a province rebuilds the city spinner from the
 * comma-separated part after it. Both spinners get width 0 and weight 1, so they share the row
 * equally. getSelectZone joins the two spinners' getBankSelected values into "province:city".
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 开户地区：省份与所选省份的城市两级联动
 */
public class ProvinceCityWidget extends LinearLayout {
	/** 省份:城市,城市... */
	private static final String[] ZONES = {
			"北京:北京", "天津:天津", "上海:上海", "重庆:重庆",
			"河北:石家庄,唐山,保定,邯郸,秦皇岛,廊坊,沧州,邢台,张家口,承德,衡水",
			"山西:太原,大同,长治,晋中,运城,临汾,阳泉,晋城,朔州,忻州,吕梁",
			"内蒙古:呼和浩特,包头,赤峰,鄂尔多斯,通辽,呼伦贝尔,乌海,巴彦淖尔,乌兰察布",
			"辽宁:沈阳,大连,鞍山,抚顺,本溪,丹东,锦州,营口,阜新,辽阳,盘锦,铁岭,朝阳,葫芦岛",
			"吉林:长春,吉林,四平,辽源,通化,白山,松原,白城,延边",
			"黑龙江:哈尔滨,齐齐哈尔,牡丹江,佳木斯,大庆,鸡西,鹤岗,双鸭山,伊春,七台河,黑河,绥化",
			"江苏:南京,苏州,无锡,常州,镇江,南通,扬州,泰州,盐城,淮安,宿迁,徐州,连云港",
			"浙江:杭州,宁波,温州,嘉兴,湖州,绍兴,金华,衢州,舟山,台州,丽水",
			"安徽:合肥,芜湖,蚌埠,淮南,马鞍山,淮北,铜陵,安庆,黄山,滁州,阜阳,宿州,六安,亳州,池州,宣城",
			"福建:福州,厦门,泉州,漳州,莆田,三明,南平,龙岩,宁德",
			"江西:南昌,九江,赣州,景德镇,萍乡,新余,鹰潭,吉安,宜春,抚州,上饶",
			"山东:济南,青岛,淄博,枣庄,东营,烟台,潍坊,济宁,泰安,威海,日照,临沂,德州,聊城,滨州,菏泽",
			"河南:郑州,开封,洛阳,平顶山,安阳,鹤壁,新乡,焦作,濮阳,许昌,漯河,三门峡,南阳,商丘,信阳,周口,驻马店",
			"湖北:武汉,黄石,十堰,宜昌,襄阳,鄂州,荆门,孝感,荆州,黄冈,咸宁,随州,恩施",
			"湖南:长沙,株洲,湘潭,衡阳,邵阳,岳阳,常德,张家界,益阳,郴州,永州,怀化,娄底,湘西",
			"广东:广州,深圳,珠海,汕头,佛山,韶关,湛江,肇庆,江门,茂名,惠州,梅州,汕尾,河源,阳江,清远,东莞,中山,潮州,揭阳,云浮",
			"广西:南宁,柳州,桂林,梧州,北海,防城港,钦州,贵港,玉林,百色,贺州,河池,来宾,崇左",
			"海南:海口,三亚,三沙,儋州",
			"四川:成都,自贡,攀枝花,泸州,德阳,绵阳,广元,遂宁,内江,乐山,南充,眉山,宜宾,广安,达州,雅安,巴中,资阳",
			"贵州:贵阳,六盘水,遵义,安顺,铜仁,毕节,黔东南,黔南,黔西南",
			"云南:昆明,曲靖,玉溪,保山,昭通,丽江,普洱,临沧,大理,红河,西双版纳,楚雄,文山",
			"西藏:拉萨,日喀则,昌都,林芝,山南,那曲,阿里",
			"陕西:西安,铜川,宝鸡,咸阳,渭南,延安,汉中,榆林,安康,商洛",
			"甘肃:兰州,嘉峪关,金昌,白银,天水,武威,张掖,平凉,酒泉,庆阳,定西,陇南",
			"青海:西宁,海东,海西,海北,海南,黄南,果洛,玉树",
			"宁夏:银川,石嘴山,吴忠,固原,中卫",
			"新疆:乌鲁木齐,克拉玛依,吐鲁番,哈密,昌吉,伊犁,阿克苏,喀什,和田,巴音郭楞,博尔塔拉,塔城,阿勒泰",
			"香港:香港", "澳门:澳门", "台湾:台北,高雄,台中,台南"};
	/**
	 * province lives as long as the widget, but every setCities call replaces city with a new
	 * instance, so any reference to an earlier city spinner goes stale.
	 */
	private CusstomLinkeageSpinner province, city;

	public ProvinceCityWidget(Context context) {
		this(context, null);
	}

	public ProvinceCityWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		List<String> provinces = new ArrayList<String>();
		for (String zone : ZONES) {
			// Gives the name before the colon; "河北:石家庄,唐山,…" yields "河北". The list keeps ZONES
			// order, so a province position is also a ZONES index.
			provinces.add(zone.split(":")[0]);
		}
		province = new CusstomLinkeageSpinner(context);
		province.setData(provinces);
		province.setIZoneSelected(new CusstomLinkeageSpinner.IZoneSelected() {
			@Override
			public void linkage(int position, String zone) {
				// position indexes ZONES directly, which works only because provinces was built in
				// the same order.
				setCities(position);
			}
		});
		addView(province, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		// Fills the cities for entry 0 (北京) before any selection callback has fired, so city is
		// never null after construction.
		setCities(0);
	}

	// CusstomLinkeageSpinner.setData keeps the old index, so each province gets a new city spinner
	private void setCities(int position) {
		// The old spinner is removed before the new one is added, so the row keeps exactly one
		// city view, appended to the right of the province.
		if (city != null) {
			removeView(city);
		}
		city = new CusstomLinkeageSpinner(getContext());
		// Position 4, for example, gives ["石家庄", "唐山", …], while a single-city entry such as
		// "上海:上海" gives one item. An entry without ':' would throw ArrayIndexOutOfBoundsException
		// here.
		city.setData(Arrays.asList(ZONES[position].split(":")[1].split(",")));
		addView(city, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/** @return 省份:城市 */
	public String getSelectZone() {
		return province.getBankSelected() + ":" + city.getBankSelected();
	}
}
