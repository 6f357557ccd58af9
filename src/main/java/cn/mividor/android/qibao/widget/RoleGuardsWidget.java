/*
 * Turns a guard's stats into colored text rows and shows them in a list view. A guard arrives
 * either as an XML string, parsed by XMLHelper, or as a ready object; getEqitList turns it into
 * QibaoText rows, and the private setData binds those rows through the adapter. Both public
 * setData overloads overwrite the shared qibaoGuard and myList fields before rebinding.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.mividor.android.lib.widget.InSrollListView;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoGuard;
import cn.mividor.android.qibao.model.QibaoText;
import cn.mividor.android.qibao.utils.XMLHelper;

import java.util.ArrayList;
import java.util.List;

public class RoleGuardsWidget extends RelativeLayout{

	private InSrollListView listView;
	private EquipWidgetListAdapter adapter;
	private QibaoGuard qibaoGuard;
	private List<QibaoText> myList;

	public RoleGuardsWidget(Context context) {
		super(context);
		init(context);
	}

	public RoleGuardsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Any exception from parsing reaches the caller before qibaoGuard is assigned, so the previous
	 * rows stay bound.
	 */
	public void setData(String guard) throws Exception {
		XMLHelper helper = new XMLHelper();
		qibaoGuard = helper.getGuardForString(guard);
		myList=getEqitList();
		setData();
	}

	public void setData(QibaoGuard guard) {
		qibaoGuard = guard;
		myList=getEqitList();
		setData();
	}

	/**
	 * The layout is inflated into this view, so findViewById finds the list inside it; the adapter
	 * is made once here and reused by every setData call.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_guards_list, this);
		adapter = new EquipWidgetListAdapter(context);
		listView = (InSrollListView) findViewById(R.id.guardswidget_list);
	}

	/**
	 * Sets the adapter's rows, then reattaches the adapter to the list view.
	 */
	private void setData() {
		adapter.setData(myList);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Reads qibaoGuard, so it must be assigned first. The name row always comes first, with double
	 * quotes stripped. Each later stat is added in this fixed order, only when it is non-null and
	 * not the string "0".
	 */
	private List<QibaoText> getEqitList() {
		List<QibaoText> myList = new ArrayList<QibaoText>();
		myList.add(new QibaoText(qibaoGuard.getName().replaceAll("\"", ""),
				"green"));
		// Only life gates this row; max life is appended unchecked, so life "120" and max "200"
		// give "元气：120/200", while life "0" adds nothing.
		if (qibaoGuard.getLife() != null
				&& !qibaoGuard.getLife().equals("0")) {
			myList.add(new QibaoText("元气：" + qibaoGuard.getLife() + "/"
					+ qibaoGuard.getMax_life(), "red"));
		}
		if (qibaoGuard.getPhy_power() != null
				&& !qibaoGuard.getPhy_power().equals("0")) {
			myList.add(new QibaoText("物伤：" + qibaoGuard.getPhy_power(), "blue"));
		}
		if (qibaoGuard.getMag_power() != null
				&& !qibaoGuard.getMag_power().equals("0")) {
			myList.add(new QibaoText("法伤：" + qibaoGuard.getMag_power(), "blue"));
		}
		if (qibaoGuard.getSpeed() != null && !qibaoGuard.getSpeed().equals("0")) {
			myList.add(new QibaoText("速度：" + qibaoGuard.getSpeed(), "blue"));
		}
		if (qibaoGuard.getDef() != null && !qibaoGuard.getDef().equals("0")) {
			myList.add(new QibaoText("防御：" + qibaoGuard.getDef(), "blue"));
		}
		// Effect stats are colored golden, unlike the blue base stats above.
		if (qibaoGuard.getPhy_effect() != null
				&& !qibaoGuard.getPhy_effect().equals("0")) {
			myList.add(new QibaoText("伤害：" + qibaoGuard.getPhy_effect(),
					"golden"));
		}
		if (qibaoGuard.getMag_effect() != null
				&& !qibaoGuard.getMag_effect().equals("0")) {
			myList.add(new QibaoText("仙术：" + qibaoGuard.getMag_effect(),
					"golden"));
		}
		if (qibaoGuard.getSpeed_effect() != null
				&& !qibaoGuard.getSpeed_effect().equals("0")) {
			myList.add(new QibaoText("身法：" + qibaoGuard.getSpeed_effect(),
					"golden"));
		}
		if (qibaoGuard.getDef_effect() != null
				&& !qibaoGuard.getDef_effect().equals("0")) {
			myList.add(new QibaoText("防护：" + qibaoGuard.getDef_effect(),
					"golden"));
		}
		return myList;
	}
}
