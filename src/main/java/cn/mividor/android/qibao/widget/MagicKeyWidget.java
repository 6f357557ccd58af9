/*
 * Shows one magic key's details as a list of styled text rows. After inflation, nothing shows
 * until setMagic is called. setMagic builds the rows from the key's fields and hands them to
 * EquipWidgetListAdapter. The second argument of each QibaoText is a colour tag such as "golden",
 * "blue" or "green", or an empty string.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoMagicKey;
import cn.mividor.android.qibao.model.QibaoText;

import java.util.ArrayList;
import java.util.List;

public class MagicKeyWidget extends RelativeLayout {
	private EquipWidgetListAdapter adapter;
    private QibaoMagicKey magicKey;
    private ListView listView;
    private List<QibaoText> myList;

	public MagicKeyWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
    
	public MagicKeyWidget(Context context) {
		super(context);
		init(context);
	}
	/**
	 * The key must be set before the row list is built, because getEqitList reads it. Each call
	 * replaces all the rows.
	 */
	public void setMagic(QibaoMagicKey magicKey){
		this.magicKey = magicKey;
		myList=getEqitList();
		setMagicKey();
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_equipment_weapon, this);
		adapter = new EquipWidgetListAdapter(context);
		listView = (ListView)findViewById(R.id.equipwidget_list);

	}

	private void setMagicKey() {
		adapter.setData(myList);
		listView.setAdapter(adapter);
	}

	/**
	 * Rows come in a fixed order: name, level, nimbus and polarity first, then the seal and skill
	 * rows, each added only when its field is non-null, then the attribute rows. Double quotes are
	 * taken out of the name, skill and seal strings.
	 */
	private List<QibaoText> getEqitList() {
		List<QibaoText> mList = new ArrayList<QibaoText>();
		mList.add(new QibaoText(magicKey.getName().replaceAll("\"", ""), "golden"));
		mList.add(new QibaoText("等级:"+magicKey.getLevel()+"级", ""));
		mList.add(new QibaoText("灵气:"+magicKey.getNimbus(), ""));
		mList.add(new QibaoText("相性:"+magicKey.getItem_polar(), "green"));
		if(magicKey.getExtra_skill()!=null){
			mList.add(new QibaoText("特殊技能:"+magicKey.getExtra_skill().replaceAll("\"", "")+"("+magicKey.getExtra_skill_level()+"级)", "golden"));
		}
		if(magicKey.getSealname()!=null){
			// The seal rank text is read whenever the seal name is non-null, so both are expected
			// to come together.
			mList.add(new QibaoText("守护兽："+magicKey.getSealname().replaceAll("\"", "") +"("+ magicKey.getSealrank_desc().replaceAll("\"", "")+")", "blue"));
		}
		if(magicKey.getSeallevel()!=null){
			mList.add(new QibaoText("等级:"+magicKey.getSeallevel(), "blue"));
		}
		if(magicKey.getSealpolar()!=null){
			mList.add(new QibaoText("相性:"+magicKey.getSealpolar(), "green"));
		}
		if(magicKey.getAttribList()!=null){
			for(QibaoText text:magicKey.getAttribList()){
				// Attribute templates are filled in place, so the QibaoText objects in the key's
				// own list are changed. For example, "Speed +%s%%" with value "5" becomes "Speed
				// +5%".
				if(text.getTextStr().contains("%s")){
					text.setTextStr(text.getTextStr().replace("%s",text.getValue()));
					if(text.getTextStr().contains("%%")){
						text.setTextStr(text.getTextStr().replace("%%","%"));
					}
				}
				// A row whose value is "0" is left out, and this check runs after the template has
				// been filled.
				if(!text.getValue().equals("0")){
					mList.add(text);
				}
			}
		}

		return mList;
	}
}
