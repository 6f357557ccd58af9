/*
 * A self-drawn toggle. performClick flips isChecked, tells the listener the new value, then runs
 * normal click handling. onDraw paints a rounded track, coloured by the state, and a white knob at
 * the matching end.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换状态，开为绿色、关为灰色
 */
public class SwitchButton extends View {
	private boolean isChecked;
	private OnCheckedChangeListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	/**
	 * Changes the state and redraws without calling the listener, so changes made in code are
	 * silent.
	 */
	public void setCheck(boolean isChecked) {
		this.isChecked = isChecked;
		invalidate();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		setCheck(!isChecked);
		if (listener != null) {
			listener.onCheckedChange(isChecked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// The default size is 52×30 dp; density 2 gives 104×60 px. resolveSize lets an EXACTLY
		// spec override it and caps it at an AT_MOST limit.
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With r at half the height, the track ends are semicircles. The knob centre sits r from
		// the left edge when off and from the right edge when on, with its radius 3 px smaller
		// than r.
		float w = getWidth(), h = getHeight(), r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(isChecked ? Color.parseColor("#37bcb2") : Color.LTGRAY);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(isChecked ? w - r : r, r, r - 3, paint);
	}

	public interface OnCheckedChangeListener {
		void onCheckedChange(boolean isChecked);
	}
}
