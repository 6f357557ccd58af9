// Stand-in for appcompat-v7's android.support.v7.app.ActionBar (not served by any registry): the abstract API that
// widget/QibaoSupportActionBar overrides, its nested types and the display flags. ActionBarActivity holds the working bar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

public abstract class ActionBar {
	public static final int DISPLAY_USE_LOGO = 0x1;
	public static final int DISPLAY_SHOW_HOME = 0x2;
	public static final int DISPLAY_HOME_AS_UP = 0x4;
	public static final int DISPLAY_SHOW_TITLE = 0x8;
	public static final int DISPLAY_SHOW_CUSTOM = 0x10;

	public interface OnNavigationListener {
		boolean onNavigationItemSelected(int itemPosition, long itemId);
	}

	public interface OnMenuVisibilityListener {
		void onMenuVisibilityChanged(boolean isVisible);
	}

	/**
	 * Tab has no members here, whereas appcompat's ActionBar.Tab declares abstract methods for its
	 * text, icon, tab listener and custom view.
	 */
	public static abstract class Tab {
	}

	/**
	 * Only the width/height constructor exists and there is no gravity field, unlike appcompat's
	 * ActionBar.LayoutParams, which carries a gravity.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	public abstract void setCustomView(View view);
	public abstract void setCustomView(View view, LayoutParams layoutParams);
	public abstract void setCustomView(int resId);
	public abstract void setIcon(int resId);
	public abstract void setIcon(Drawable icon);
	public abstract void setLogo(int resId);
	public abstract void setLogo(Drawable logo);
	public abstract void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener callback);
	public abstract void setSelectedNavigationItem(int position);
	public abstract int getSelectedNavigationIndex();
	public abstract int getNavigationItemCount();
	public abstract void setTitle(CharSequence title);
	public abstract void setTitle(int resId);
	public abstract void setSubtitle(CharSequence subtitle);
	public abstract void setSubtitle(int resId);
	public abstract void setDisplayOptions(int options);
	public abstract void setDisplayOptions(int options, int mask);
	public abstract void setDisplayUseLogoEnabled(boolean useLogo);
	public abstract void setDisplayShowHomeEnabled(boolean showHome);
	public abstract void setDisplayHomeAsUpEnabled(boolean showHomeAsUp);
	public abstract void setDisplayShowTitleEnabled(boolean showTitle);
	public abstract void setDisplayShowCustomEnabled(boolean showCustom);
	public abstract void setBackgroundDrawable(Drawable d);
	public abstract View getCustomView();
	public abstract CharSequence getTitle();
	public abstract CharSequence getSubtitle();
	public abstract int getNavigationMode();
	public abstract void setNavigationMode(int mode);
	public abstract int getDisplayOptions();
	public abstract Tab newTab();
	public abstract void addTab(Tab tab);
	public abstract void addTab(Tab tab, boolean setSelected);
	public abstract void addTab(Tab tab, int position);
	public abstract void addTab(Tab tab, int position, boolean setSelected);
	public abstract void removeTab(Tab tab);
	public abstract void removeTabAt(int position);
	public abstract void removeAllTabs();
	public abstract void selectTab(Tab tab);
	public abstract Tab getSelectedTab();
	public abstract Tab getTabAt(int index);
	public abstract int getTabCount();
	public abstract int getHeight();
	public abstract void show();
	public abstract void hide();
	public abstract boolean isShowing();
	public abstract void addOnMenuVisibilityListener(OnMenuVisibilityListener listener);
	public abstract void removeOnMenuVisibilityListener(OnMenuVisibilityListener listener);
}
