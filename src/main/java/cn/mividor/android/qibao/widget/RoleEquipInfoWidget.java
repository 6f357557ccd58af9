/*
 * Shows up to twelve equipment icons in fixed image slots and reports taps on them to the caller.
 * init inflates the layout and collects the twelve ImageViews into an array in slot order. setData
 * walks the equipment list, loading each icon into the slot with the same index and giving that
 * slot a click handler. A tap maps the tapped view's id back to its slot number, then passes the
 * equipment at that index, together with the index, to the OnItemClickLister given to setData.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoRoleEquip;
import cn.mividor.android.qibao.utils.Util;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class RoleEquipInfoWidget extends LinearLayout {

	private ImageView iv_roleequip1;
	private ImageView iv_roleequip2;
	private ImageView iv_roleequip3;
	private ImageView iv_roleequip4;
	private ImageView iv_roleequip5;
	private ImageView iv_roleequip6;
	private ImageView iv_roleequip7;
	private ImageView iv_roleequip8;
	private ImageView iv_roleequip9;
	private ImageView iv_roleequip10;
	private ImageView iv_roleequip11;
	private ImageView iv_roleequip12;
	private ImageView[] imageViews;
	/**
	 * Loop counter of setData, kept as a field. The click handlers do not read it and work out
	 * their slot from the view id instead.
	 */
	private int currentIndex;
	/** 装备图片加载器 */
	private FinalBitmap bitmap;

	public RoleEquipInfoWidget(Context context) {
		super(context);
		init(context);
	}

	public RoleEquipInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated without a parent, so the params set after addView decide its
		// size: full width and content height.
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.widget_roleequipment_info, null);
		this.addView(layout);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		bitmap = FinalBitmap.create(context);// 初始化bitmap模块
		iv_roleequip1 = (ImageView) findViewById(R.id.iv_roleequip1);
		iv_roleequip2 = (ImageView) findViewById(R.id.iv_roleequip2);
		iv_roleequip3 = (ImageView) findViewById(R.id.iv_roleequip3);
		iv_roleequip4 = (ImageView) findViewById(R.id.iv_roleequip4);
		iv_roleequip5 = (ImageView) findViewById(R.id.iv_roleequip5);
		iv_roleequip6 = (ImageView) findViewById(R.id.iv_roleequip6);
		iv_roleequip7 = (ImageView) findViewById(R.id.iv_roleequip7);
		iv_roleequip8 = (ImageView) findViewById(R.id.iv_roleequip8);
		iv_roleequip9 = (ImageView) findViewById(R.id.iv_roleequip9);
		iv_roleequip10 = (ImageView) findViewById(R.id.iv_roleequip10);
		iv_roleequip11 = (ImageView) findViewById(R.id.iv_roleequip11);
		iv_roleequip12 = (ImageView) findViewById(R.id.iv_roleequip12);
		// The array order fixes the index-to-slot mapping: index 0 is iv_roleequip1 and index 11
		// is iv_roleequip12, which matches the id switch in setData.
		imageViews = new ImageView[] { iv_roleequip1, iv_roleequip2,
				iv_roleequip3, iv_roleequip4, iv_roleequip5, iv_roleequip6,
				iv_roleequip7, iv_roleequip8, iv_roleequip9, iv_roleequip10,
				iv_roleequip11, iv_roleequip12 };
	}

	public void setData(final List<QibaoRoleEquip> equips,
			final OnItemClickLister itemClickLister) throws Exception {
		// Entry i goes into imageViews[i], so the list can hold at most twelve entries; a
		// thirteenth throws ArrayIndexOutOfBoundsException. An empty list leaves every slot
		// untouched.
		for (currentIndex = 0; currentIndex < equips.size(); currentIndex++) {
			bitmap.display(imageViews[currentIndex], Util.getImgUrl(equips
					.get(currentIndex).getIcon()));
			imageViews[currentIndex]
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// For example, tapping iv_roleequip3 sets position to 2 and reports
							// equips.get(2) with index 2. The list and listener come from this
							// setData call, captured as finals.
							int position = 0;
							switch (v.getId()) {
							case R.id.iv_roleequip1:
								position = 0;
								break;
							case R.id.iv_roleequip2:
								position = 1;
								break;
							case R.id.iv_roleequip3:
								position = 2;
								break;
							case R.id.iv_roleequip4:
								position = 3;
								break;
							case R.id.iv_roleequip5:
								position = 4;
								break;
							case R.id.iv_roleequip6:
								position = 5;
								break;
							case R.id.iv_roleequip7:
								position = 6;
								break;
							case R.id.iv_roleequip8:
								position = 7;
								break;
							case R.id.iv_roleequip9:
								position = 8;
								break;
							case R.id.iv_roleequip10:
								position = 9;
								break;
							case R.id.iv_roleequip11:
								position = 10;
								break;
							case R.id.iv_roleequip12:
								position = 11;
								break;
							}
							itemClickLister.onItemClickLister(equips
									.get(position), position);
						}
					});
		}
	}

	/**
	 * Receives the tapped equipment and its zero-based slot index.
	 */
	public interface OnItemClickLister {
		public void onItemClickLister(QibaoRoleEquip qibaoRoleEquip, int index);
	}

}
