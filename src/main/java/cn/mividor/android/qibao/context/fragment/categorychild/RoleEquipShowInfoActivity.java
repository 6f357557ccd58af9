/*
 * Pager of equipment detail pages built in code: the list comes from CacheManager under
 * "temp"/"set" and the start page from the "position" extra, with each page a ScrollView around an
 * EquipDetailWidget. The action bar title follows the selected item's name.
 */
package cn.mividor.android.qibao.context.fragment.categorychild;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.mividor.android.qibao.model.QibaoRoleEquip;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.widget.EquipDetailWidget;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色装备/背包物品详情，可左右滑动查看同组（CacheManager "temp"/"set"）的其他物品
 */
public class RoleEquipShowInfoActivity extends QibaoActionBarActivity {
	private List<QibaoRoleEquip> equips;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QibaoRoleEquip equip = (QibaoRoleEquip) getIntent().getSerializableExtra("equipItem");
		int position = getIntent().getIntExtra("position", 0);
		equips = (List<QibaoRoleEquip>) CacheManager.get("temp", "set");
		// Falls back to a one-item list of the "equipItem" extra when the cached list is missing
		// or too short; e.g. a cached list of 3 with position 5 shows only that extra, at page 0.
		if (equips == null || position >= equips.size()) {
			equips = new ArrayList<QibaoRoleEquip>();
			equips.add(equip);
			position = 0;
		}
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return equips.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are rebuilt on demand and removed in destroyItem; returning the ScrollView
				// itself is what lets isViewFromObject compare by identity.
				ScrollView scroll = new ScrollView(RoleEquipShowInfoActivity.this);
				EquipDetailWidget widget = new EquipDetailWidget(RoleEquipShowInfoActivity.this);
				widget.setDetail(equips.get(position));
				scroll.addView(widget);
				container.addView(scroll);
				return scroll;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				getSupportActionBar().setTitle(equips.get(position).name);
			}
		});
		pager.setCurrentItem(position);
		// Set directly because selecting the page that is already current, such as position 0 on a
		// new pager, does not call onPageSelected.
		getSupportActionBar().setTitle(equips.get(position).name);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(pager);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == null) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
