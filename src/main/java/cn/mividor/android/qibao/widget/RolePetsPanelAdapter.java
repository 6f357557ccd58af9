/*
 * Adapter that shows a list of QibaoPet as rows with an icon, a name and a level, reusing recycled
 * row views through a holder stored in the view tag. setDada swaps in a new list and triggers a
 * refresh, and getView reads the current list by position.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.fragment.categorychild.RoleDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.PayRoleDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.UnPayRoleDetailFragment;
import cn.mividor.android.qibao.model.QibaoPet;
import cn.mividor.android.qibao.model.QibaoRoleInfo;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class RolePetsPanelAdapter extends BagsAdapter {
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount returns 0 until setDada supplies a list.
	 */
	private List<QibaoPet> list;
	private FinalBitmap bitmap;
	public RolePetsPanelAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		list = new ArrayList<QibaoPet>();
		bitmap = FinalBitmap.create(context);
		QibaoRoleInfo roleInfo;
		if (RoleDetailFragment.roleInfo != null) {
			roleInfo = RoleDetailFragment.roleInfo;
		} else if (UnPayRoleDetailFragment.roleInfo!= null) {
			roleInfo = UnPayRoleDetailFragment.roleInfo;
		} else {
			roleInfo = PayRoleDetailFragment.roleInfo;
		}
	}

	/**
	 * Replaces the list reference and tells attached views to redraw.
	 */
	public void setDada(List<QibaoPet> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return list.size();
	}


	@Override
	public Object getItem(int position) {
		
		// Returns the position itself rather than the pet at that position.
		return position;
	}


	@Override
	public long getItemId(int position) {
		
		return position;
	}


	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		// Inflates a fresh row when there is no view to recycle or the recycled view carries no
		// holder tag.
		if(convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.widget_cycle_listitem, null);
		}
		PetsPanelItemLayout item = (PetsPanelItemLayout) convertView.getTag();
		if (item == null) {
			item = new PetsPanelItemLayout();
			item.img = (ImageView) convertView.findViewById(R.id.iv_pet1);
			item.tvPetname =  (TextView) convertView.findViewById(R.id.tv_petname1);
			item.tvPetlevel =  (TextView) convertView.findViewById(R.id.tv_petlevel1);
			convertView.setTag(item);
		}
		
		// FinalBitmap loads the icon from the URL built by Util.getImgUrl into the ImageView; a
		// level of 45 is shown as 等级：45级.
		bitmap.display(item.img, Util.getImgUrl(list.get(index).getIcon()));
		item.tvPetname.setText(list.get(index).getName());
		item.tvPetlevel.setText("等级："+list.get(index).getLevel()+"级");
		
		return convertView;
	}

	/**
	 * View holder kept in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	class PetsPanelItemLayout {
		ImageView img;
		TextView tvPetname;
		TextView tvPetlevel;
	}


}
