package cn.mividor.android.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** ListView that shows all its rows when placed inside a ScrollView. */
public class InSrollListView extends ListView {
	public InSrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
