/*
 * ListView with a pull-down header and a load-more footer. Moves at the top of the list grow or
 * shrink a zero-height header wrapper; a release past the header's natural height sets refreshing,
 * parks the header at that height and calls onRefresh, and a shorter pull collapses it. Reaching
 * the last row during a user scroll, or tapping the footer, calls loadMore when enabled. The host
 * ends each with stopRefresh or stopLoadMore, because the refreshing and loading flags block new
 * triggers until then.
 */
package cn.mividor.android.lib.widget.refreshlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.mividor.qibao.lib.R;

/**
 * 下拉刷新、上拉加载更多的ListView（XListView风格）。
 * 头部占position 0，所以适配器的数据位置为position - 1。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface RefreshLisetViewListener {
		void onRefresh();

		void loadMore();
	}

	private RefreshLisetViewListener listener;
	private final LinearLayout header;
	private final View footerContent;
	private final ImageView headerArrow;
	private final View headerBar, footerBar;
	private final TextView headerHint, footerHint;
	/**
	 * Natural height of the header content; pulling the wrapper beyond it arms a refresh.
	 */
	private final int headerHeight;
	/**
	 * Raw Y of the previous touch event, or -1 between gestures.
	 */
	private float lastY = -1;
	private int scrollState = SCROLL_STATE_IDLE;
	private boolean refreshing, loading, pullLoadEnable, atBottom;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View headerContent = inflater.inflate(R.layout.weight_header, null);
		headerArrow = (ImageView) headerContent.findViewById(R.id.iv_header_arrow);
		headerBar = headerContent.findViewById(R.id.pb_header);
		headerHint = (TextView) headerContent.findViewById(R.id.tv_header_hint);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RefreshListView);
		Drawable arrow = a.getDrawable(R.styleable.RefreshListView_arrow_icon);
		a.recycle();
		if (arrow != null) {
			headerArrow.setImageDrawable(arrow);
		}
		// Measured with unconstrained specs so the content's own height is known before any
		// layout.
		headerContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerContent.getMeasuredHeight();
		// 外层容器的高度即下拉露出的高度，内容贴底部滑出
		header = new LinearLayout(context);
		header.setGravity(Gravity.BOTTOM);
		header.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
		// Starting at height 0 keeps the header hidden until it is pulled.
		header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// 列表把头部的高度0当作“按内容测量”，所以由外面一层给容器确切的高度
		LinearLayout headerRow = new LinearLayout(context);
		headerRow.addView(header);
		addHeaderView(headerRow, null, false);
		// Runs after the wrapper's layout params are set, since headerVisible reads their height.
		setHeaderState();

		LinearLayout footer = new LinearLayout(context);
		footerContent = inflater.inflate(R.layout.weight_footer, footer, false);
		footer.addView(footerContent);
		footerBar = footerContent.findViewById(R.id.pb_footer);
		footerHint = (TextView) footerContent.findViewById(R.id.tv_footer_hint);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// The footer starts hidden and disabled until the host enables it.
		setPullLoadEnable(false);
		setOnScrollListener(this);
	}

	public void setRefreshListViewListener(RefreshLisetViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? VISIBLE : GONE);
		stopLoadMore();
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerBar.setVisibility(GONE);
		footerHint.setText(R.string.refreshlist_footer_hint);
	}

	private void startLoadMore() {
		// Only one load at a time, and none while a refresh is in progress.
		if (!pullLoadEnable || loading || refreshing) {
			return;
		}
		loading = true;
		footerBar.setVisibility(VISIBLE);
		footerHint.setText("正在加载...");
		if (listener != null) {
			listener.loadMore();
		}
	}

	private int headerVisible() {
		return header.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		// Clamped at 0, so pushing up past closed leaves the header shut.
		lp.height = Math.max(height, 0);
		header.setLayoutParams(lp);
		setHeaderState();
	}

	private void setHeaderState() {
		// Strictly greater: a header pulled exactly to its natural height is not yet ready.
		boolean ready = headerVisible() > headerHeight;
		headerArrow.setVisibility(refreshing ? GONE : VISIBLE);
		headerArrow.setRotation(ready ? 180 : 0);
		headerBar.setVisibility(refreshing ? VISIBLE : GONE);
		if (refreshing) {
			headerHint.setText("正在刷新...");
		} else if (ready) {
			headerHint.setText("松开刷新数据");
		} else {
			headerHint.setText(R.string.refreshlist_header_hint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no preceding down uses its own position, giving dy 0.
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (!refreshing && getFirstVisiblePosition() == 0 && (headerVisible() > 0 || dy > 0)) {
				// Finger travel is divided by 1.8: a 90 px downward drag opens 50 px, and an
				// upward drag shrinks an open header.
				setHeaderHeight(headerVisible() + (int) (dy / 1.8f));
				// Keeps the list pinned at its top while the header changes height.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// A release that isn't armed simply collapses the header.
			if (!refreshing && headerVisible() > 0) {
				if (headerVisible() > headerHeight) {
					refreshing = true;
					setHeaderHeight(headerHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The list always gets the event too, so normal scrolling still works.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 用户滚动到最后一行时加载更多（列表未占满一屏时点击底部加载）；数据变化后的布局也会回调这里，不算
		boolean bottom = scrollState != SCROLL_STATE_IDLE && firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		// Fires only on the change into the bottom state, not on every scroll event while there.
		if (bottom && !atBottom) {
			startLoadMore();
		}
		atBottom = bottom;
	}
}
