package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.mividor.android.qibao.R;

/**
 * A two-option radio selector that switches between an equipment view and a bags view. init
 * inflates the layout and hooks up the radio group. Each change of checked button records the
 * choice in switchType and forwards it as a change value to the listener set through
 * setOnItemSortChangeListener, if there is one.
 */
public class RoleEquipmentInfoWidget extends LinearLayout {
	RadioGroup rg_equip;
	RadioButton rb_roledress, rb_rolebackage;
	/**
	 * Set to 0 for the dress button (EQUIP) and 1 for the bag button (BAGS); only the radio group
	 * callback sets it.
	 */
	int switchType = 0;
	/**
	 * Reset to false when the dress button is checked; nothing shown here sets it to true.
	 */
	boolean tempClick = false;
	ItemChangeListener listener;

	public enum change {
		EQUIP, BAGS
	}

	public interface ItemChangeListener {
		public void ItemChange(change status);
	}

	public void setOnItemSortChangeListener(ItemChangeListener listener) {
		this.listener = listener;
	}

	public RoleEquipmentInfoWidget(Context context) {
		super(context);
		init(context);
	}

	public RoleEquipmentInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.widget_selector_roleequipment, null);
		this.addView(layout);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		rg_equip = (RadioGroup) findViewById(R.id.rg_role_equipment);
		rb_roledress = (RadioButton) findViewById(R.id.rb_roledress);
		rb_rolebackage = (RadioButton) findViewById(R.id.rb_rolebackage);

		rg_equip.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				change type = null;
				switch (checkedId) {
				case R.id.rb_roledress:
					switchType = 0;
					tempClick = false;
					type = change.EQUIP;
					break;
				case R.id.rb_rolebackage:
					switchType = 1;
					type = change.BAGS;
					break;
				// Any other id, such as -1 when the group is cleared, leaves type null, and the
				// listener is still called with that null.
				default:
					break;
				}

				if(listener!=null){
					listener.ItemChange(type);
				}
			}
		});
	}
}
