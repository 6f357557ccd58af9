/*
 * Shows a role's equipment split into four sections, plus its bag items in a grid, with a header
 * widget switching between the two views. All data comes from the static
 * MyRoleDetailFragment.roleInfo, which must be filled before onCreateView runs. init binds views,
 * the adapter and click handlers; initData then sorts the equipment list into four lists by
 * upgrade flag and locality range, hands them to the section widgets and hides empty sections.
 * Clicking any item puts a related list in CacheManager under "temp"/"set" and starts
 * RoleEquipShowInfoActivity with the item and its position.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.fragment.categorychild.RoleEquipShowInfoActivity;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.model.QibaoRoleEquip;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.widget.BagsAdapter;
import cn.mividor.android.qibao.widget.RoleEquipInfoWidget;
import cn.mividor.android.qibao.widget.RoleEquipmentInfoWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色详细信息之装备信息
 */
public class MyRoleEuipFragment extends Fragment {

	/**
	 * Containers for the four sections, in the same order as the four lists; initData hides each
	 * one whose list is empty.
	 */
	private LinearLayout equipLinearOne, equipLinearTwo, equipLinearThree,
			equipLinearFour;

	private RoleEquipInfoWidget equipWidget, equipWidgetTwo, equipWidgetThree,
			equipWidgetFour;

	private RoleEquipmentInfoWidget equipInfo;

	private Qibao qibao;
	private QibaoItem qibaoItem;

	private GridView gv_bags;

	private ScrollView scrollView;

	private BagsAdapter adapter = null;

	/**
	 * Groups built by initData: upgrade "0" with locality 1–10 or 11–20 go to One or Two, upgrade
	 * "1" with the same ranges go to Three or Four.
	 */
	private List<QibaoRoleEquip> equipsOne, equipsTwo, equipsThree, equipsFour;

	/**
	 * The lists are created once per instance; initData clears them first, so calling it again
	 * rebuilds the groups instead of appending duplicates.
	 */
	public MyRoleEuipFragment() {
		equipsOne = new ArrayList<QibaoRoleEquip>();
		equipsTwo = new ArrayList<QibaoRoleEquip>();
		equipsThree = new ArrayList<QibaoRoleEquip>();
		equipsFour = new ArrayList<QibaoRoleEquip>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_roleequip_list, null);
		// init must run before initData, because initData uses the widgets, containers and adapter
		// that init looks up and creates.
		init(view);
		initData();
		return view;
	}

	public void init(View v) {
		adapter = new BagsAdapter(getActivity());
		// 获取背包物品
		adapter.setData(MyRoleDetailFragment.roleInfo.getPackageList());
		scrollView = (ScrollView) v.findViewById(R.id.sv_equip);
		gv_bags = (GridView) v.findViewById(R.id.gv_bags);
		equipLinearOne = (LinearLayout) v.findViewById(R.id.ll_equipone);
		equipLinearTwo = (LinearLayout) v.findViewById(R.id.ll_equiptwo);
		equipLinearThree = (LinearLayout) v.findViewById(R.id.ll_equipthree);
		equipLinearFour = (LinearLayout) v.findViewById(R.id.ll_equipfour);

		equipInfo = (RoleEquipmentInfoWidget) v.findViewById(R.id.rew_equip);
		equipWidget = (RoleEquipInfoWidget) v.findViewById(R.id.rew_equipone);
		equipWidgetTwo = (RoleEquipInfoWidget) v.findViewById(R.id.rew_equiptwo);
		equipWidgetThree = (RoleEquipInfoWidget) v.findViewById(R.id.rew_equipthree);
		equipWidgetFour = (RoleEquipInfoWidget) v.findViewById(R.id.rew_equipfour);

		equipInfo
				.setOnItemSortChangeListener(new RoleEquipmentInfoWidget.ItemChangeListener() {

					@Override
					public void ItemChange(RoleEquipmentInfoWidget.change cc) {
						// BAGS shows the bag grid and hides the equipment scroll view, EQUIP does
						// the reverse, so only one is visible after a switch.
						switch (cc) {
						case BAGS:
							gv_bags.setVisibility(View.VISIBLE);
							scrollView.setVisibility(View.GONE);
							break;
						case EQUIP:
							gv_bags.setVisibility(View.GONE);
							scrollView.setVisibility(View.VISIBLE);
							break;

						}
					}
				});
		gv_bags.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked grid position; it indexes the same package list the adapter
				// was given, so grid cells and list entries line up.
				QibaoRoleEquip equipitem = MyRoleDetailFragment.roleInfo.getPackageList().get(arg2);
				// The whole package list is cached, and the clicked index goes in the bundle as
				// "position" to go with it.
				CacheManager.set("temp", "set", MyRoleDetailFragment.roleInfo.getPackageList());
				Bundle bundle = new Bundle();
				bundle.putSerializable("equipItem", equipitem);
				bundle.putInt("position", arg2);
				Intent intent = new Intent(getActivity(),
						RoleEquipShowInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);	
			}
		});

	}

	/**
	 * One listener shared by all four section widgets; it picks which list to cache from the
	 * clicked item's fields.
	 */
	private RoleEquipInfoWidget.OnItemClickLister listert = new RoleEquipInfoWidget.OnItemClickLister() {

		@Override
		public void onItemClickLister(QibaoRoleEquip equipitem, int position) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("equipItem", equipitem);
			// Localities 51–54 always cache lists One to Four, whatever the upgrade flag. For 1–20
			// the flag matters: e.g. upgrade "1", locality 15 gives equipsFour, while upgrade "0",
			// locality 15 gives equipsTwo. Any other locality leaves the cache unchanged, and a
			// non-numeric locality throws NumberFormatException.
			if (equipitem.getUpgrade().equals("0")) {
				if (Integer.parseInt(equipitem.getLocality()) > 0
						&& Integer.parseInt(equipitem.getLocality()) < 11)
					CacheManager.set("temp", "set", equipsOne);
				else if (Integer.parseInt(equipitem.getLocality()) > 10
						&& Integer.parseInt(equipitem.getLocality()) < 21)
					CacheManager.set("temp", "set", equipsTwo);
				if (Integer.parseInt(equipitem.getLocality()) == 51)
					CacheManager.set("temp", "set", equipsOne);
				if (Integer.parseInt(equipitem.getLocality()) == 52)
					CacheManager.set("temp", "set", equipsTwo);
				if (Integer.parseInt(equipitem.getLocality()) == 53)
					CacheManager.set("temp", "set", equipsThree);
				if (Integer.parseInt(equipitem.getLocality()) == 54)
					CacheManager.set("temp", "set", equipsFour);
			} else if (equipitem.getUpgrade().equals("1")) {
				if (Integer.parseInt(equipitem.getLocality()) > 0
						&& Integer.parseInt(equipitem.getLocality()) < 11)
					CacheManager.set("temp", "set", equipsThree);
				if (Integer.parseInt(equipitem.getLocality()) > 10
						&& Integer.parseInt(equipitem.getLocality()) < 21)
					CacheManager.set("temp", "set", equipsFour);
				if (Integer.parseInt(equipitem.getLocality()) == 51)
					CacheManager.set("temp", "set", equipsOne);
				if (Integer.parseInt(equipitem.getLocality()) == 52)
					CacheManager.set("temp", "set", equipsTwo);
				if (Integer.parseInt(equipitem.getLocality()) == 53)
					CacheManager.set("temp", "set", equipsThree);
				if (Integer.parseInt(equipitem.getLocality()) == 54)
					CacheManager.set("temp", "set", equipsFour);
			}
			Intent intent = new Intent(getActivity(),
					RoleEquipShowInfoActivity.class);

			// The position comes from the section widget that was clicked, so it belongs to the
			// list just cached.
			bundle.putInt("position", position);
			bundle.putSerializable("equipItem", equipitem);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	public void initData() {
		equipsOne.clear();
		equipsTwo.clear();
		equipsThree.clear();
		equipsFour.clear();

		// Items whose upgrade is neither "0" nor "1", or whose locality is outside 1–20, join no
		// group and are not shown. For example, upgrade "0" with locality 10 goes to equipsOne,
		// and locality 11 goes to equipsTwo.
		for (QibaoRoleEquip qibaoEquip : MyRoleDetailFragment.roleInfo.getEquipList()) {
			if (qibaoEquip.getUpgrade().equals("0")) {
				if (Integer.parseInt(qibaoEquip.getLocality()) > 0
						&& Integer.parseInt(qibaoEquip.getLocality()) < 11)
					equipsOne.add(qibaoEquip);
				if (Integer.parseInt(qibaoEquip.getLocality()) > 10
						&& Integer.parseInt(qibaoEquip.getLocality()) < 21)
					equipsTwo.add(qibaoEquip);
			} else if (qibaoEquip.getUpgrade().equals("1")) {
				if (Integer.parseInt(qibaoEquip.getLocality()) > 0
						&& Integer.parseInt(qibaoEquip.getLocality()) < 11)
					equipsThree.add(qibaoEquip);
				if (Integer.parseInt(qibaoEquip.getLocality()) > 10
						&& Integer.parseInt(qibaoEquip.getLocality()) < 21)
					equipsFour.add(qibaoEquip);
			}
		}
		// An exception from any setData is printed and swallowed, so the visibility checks and the
		// adapter setup below still run.
		try {
			equipWidget.setData(equipsOne, listert);
			equipWidgetTwo.setData(equipsTwo, listert);
			equipWidgetThree.setData(equipsThree, listert);
			equipWidgetFour.setData(equipsFour, listert);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sections are only ever hidden here; nothing in this method makes a hidden section
		// visible again if a later call fills its list.
		if (equipsOne.size() == 0)
			equipLinearOne.setVisibility(View.GONE);
		if (equipsTwo.size() == 0)
			equipLinearTwo.setVisibility(View.GONE);
		if (equipsThree.size() == 0)
			equipLinearThree.setVisibility(View.GONE);
		if (equipsFour.size() == 0)
			equipLinearFour.setVisibility(View.GONE);
		// The adapter is attached last; its bag data was already set in init.
		gv_bags.setAdapter(adapter);

	}
}
