/*
 * A compound LinearLayout that inflates a selector layout with two radio groups: rg_selector picks
 * a listing state (type 0 to 4) and rg_sort picks an order (sortType 0 newest, 1/2 price, 3/4
 * per-unit price). The group change listeners and the two price click listeners write the shared
 * type and sortType fields and report the pair through ItemSortChangeListener. The static flags
 * isTopCache and isNextCache silence each group's report until a later change to a nonzero value.
 * Repeat clicks on a price button flip its direction, and the button label shows the current one.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.mividor.android.qibao.R;

public class ItemSortWidget extends LinearLayout {
	
	
	/**
	 * Static, so shared by every instance; while false, the rg_sort listener neither flips
	 * direction nor notifies, and it sets itself back to true once sortType is nonzero.
	 */
	public static boolean isNextCache = true;
	/**
	 * Same role for rg_selector: while false, no report is made until a type other than 0 is
	 * chosen.
	 */
	public static boolean isTopCache  = true;
	
	RadioGroup rg_selector;
	RadioButton rb_jishou;
	RadioButton rb_miangongshi;
	RadioButton rb_yuding;
	RadioButton rb_gongshi;
	RadioButton rb_paimai;
	RadioButton rb_price;
	RadioButton rb_perprice;
	RadioGroup rg_sort;
	boolean typeEnable = false;
	ItemSortChangeListener listener;

	int type = 0;
	int sortType = 0;
	/**
	 * True means the next price flip goes to 1 with label "价格降"; false means it goes to 2 with
	 * "价格升".
	 */
	boolean tempPiceSort = true;
	/**
	 * Set on the first click of an unchecked price button, which the group listener already
	 * flipped, so only later clicks on the checked button flip it again. Choosing rb_newest clears
	 * it.
	 */
	boolean tempPiceClick= false;

	boolean tempPerPriceClick=false;
	boolean tempPerPriceSort=false;

	public ItemSortWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ItemSortWidget(Context context) {
		super(context);
		init(context);
	}

	public void setOnItemSortChangeListener(ItemSortChangeListener l){
		this.listener = l;
	}

	public void setTypeEnable(boolean enable) {
		typeEnable = enable;
		if (enable) {
			rg_selector.setVisibility(View.VISIBLE);
		} else {
			rg_selector.setVisibility(View.GONE);
		}
	}
	public void setPerPriceOrder(boolean enable){
		if (enable) {
			rb_perprice.setVisibility(View.VISIBLE);
		} else {
			rb_perprice.setVisibility(View.GONE);
		}
	}

	/**
	 * Exactly five labels hide the whole state row. Otherwise, each known label hides its button
	 * and unknown labels are ignored, and an empty call hides nothing.
	 */
	public void setSomeTypeEnable(String... str) {

		if (str.length == 5) {
			rg_selector.setVisibility(View.GONE);
			return;
		} else {
			for (int i = 0; i < str.length; i++) {
				if (str[i].equals("可预订")) {
					rb_yuding.setVisibility(View.GONE);
				} else if (str[i].equals("拍卖期")) {
					rb_paimai.setVisibility(View.GONE);
				} else if (str[i].equals("公示期")) {
					rb_gongshi.setVisibility(View.GONE);
				} else if (str[i].equals("寄售期")) {
					rb_jishou.setVisibility(View.GONE);
				} else if (str[i].equals("免公示")) {
					rb_miangongshi.setVisibility(View.GONE);
				}
			}
		}
	}
	private void init(Context context) {

		// Inflated without a parent, so the layout params are set explicitly after addView.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.weight_selector, null);
		addView(layout);
		 
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
        // 取得控件
		rg_selector =(RadioGroup) findViewById(R.id.rg_selector);
		rg_sort = (RadioGroup) findViewById(R.id.rg_sort);
		rb_price = (RadioButton) findViewById(R.id.rb_price);
		rb_jishou = (RadioButton) findViewById(R.id.rb_jishou);
		rb_miangongshi = (RadioButton) findViewById(R.id.rb_miangongshi);
		rb_yuding = (RadioButton) findViewById(R.id.rb_yuding);
		rb_gongshi = (RadioButton) findViewById(R.id.rb_gongshi);
		rb_paimai = (RadioButton) findViewById(R.id.rb_paimai);
		rb_perprice = (RadioButton) findViewById(R.id.rb_perprice);
		
		rg_selector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.i("wjw", "+++++++"+isTopCache);

				// Ids not listed leave type unchanged.
				switch (checkedId) {
				case R.id.rb_jishou:
					type = 0;
					break;
				case R.id.rb_miangongshi:
					type = 1;
					break;
				case R.id.rb_yuding:
					type = 2;
					break;
				case R.id.rb_gongshi:
					type = 3;
					break;
				case R.id.rb_paimai:
					type = 4;
					break;

				default:
					break;
				}
				if (listener != null&&isTopCache) {
					Log.i("wjw", "pricetext = "+rb_price.getText().toString()+"  sortType = "+sortType);
					// Reapplies the ascending code from the label. For example, a checked price
					// button showing "价格升" reports (type, 2).
					if (rb_price.isChecked() && rb_price.getText().equals("价格升")) {
						sortType = 2;
					}

					if(rb_perprice.isChecked() && rb_perprice.getText().equals("单价升")){
						sortType = 4;
					}
					listener.ItemSortChange(type, sortType);
				}
				// Choosing rb_jishou (type 0) while disabled leaves reporting off.
				if(!isTopCache && type!=0){
					isTopCache = true;
				}

			}
		});
		
		rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_newest:
					sortType = 0;
					tempPiceClick = false;

					tempPerPriceClick = false;
					break;
				case R.id.rb_price:
					// If isNextCache is false, sortType stays 1 (or 3 for per-unit) and the label
					// is left alone.
					sortType = 1;
					if(isNextCache){
						if (tempPiceSort) {
							sortType = 1;
							tempPiceSort = false;
							rb_price.setText("价格降");
						} else {
							sortType = 2;
							tempPiceSort = true;
							rb_price.setText("价格升");
						}
					}

					break;
					case R.id.rb_perprice:
					    sortType = 3;
						if(isNextCache){
							if(tempPerPriceSort){
								tempPerPriceSort = false;
								rb_perprice.setText("单价降");
								sortType = 3;
							}else{
								sortType = 4;
								tempPerPriceSort = true;
								rb_perprice.setText("单价升");
							}
						}
						break;

				default:
					break;
				}
				if (listener != null&&isNextCache) {
					listener.ItemSortChange(type, sortType);
				}
				// Turning on again only after a nonzero order means picking rb_newest while
				// disabled keeps reports off.
				if(!isNextCache && sortType!=0){
					isNextCache = true;
				}

			}
		});
		
		rb_price.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("wjw", "at rb_price ============="+tempPiceClick) ;
				// On a second click of the already-checked button, no group change fires, so the
				// direction flips and is reported here.
				if(tempPiceClick){
					if (tempPiceSort) {
						sortType = 1;
						tempPiceSort = false;
						rb_price.setText("价格降");
					} else {
						sortType = 2;
						tempPiceSort = true;
						rb_price.setText("价格升");
					}
					if (listener != null) {
						listener.ItemSortChange(type, sortType);
					}
				}else{
					tempPiceClick = true;
				}
				
			}
		});

		rb_perprice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the price logic with codes 3 (descending) and 4 (ascending).
				if(tempPerPriceClick){
					if (tempPerPriceSort) {
						sortType = 3;
						tempPerPriceSort = false;
						rb_perprice.setText("单价降");
					} else {
						sortType = 4;
						tempPerPriceSort = true;
						rb_perprice.setText("单价升");
					}
					if (listener != null) {
						listener.ItemSortChange(type, sortType);
					}
				}else{
					tempPerPriceClick = true;
				}
			}
		});
		
	}
	
	/**
	 * Receives the current state code (0 to 4) and order code (0 to 4).
	 */
	public interface ItemSortChangeListener{
		void ItemSortChange(int type, int sortType);
	}
	
}
