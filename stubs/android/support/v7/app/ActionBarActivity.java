// Stand-in for appcompat-v7's android.support.v7.app.ActionBarActivity (not served by any registry): a support-v4
// FragmentActivity that puts a Toolbar above its content and drives it through getSupportActionBar(). Like appcompat,
// it builds and prepares the options menu after onCreate (the bar shows no menu items).
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class ActionBarActivity extends FragmentActivity {
	private Bar bar;
	private FrameLayout content;

	public ActionBar getSupportActionBar() {
		return bar();
	}

	/**
	 * The toolbar, content frame and bar are built on the first call from getSupportActionBar or
	 * any setContentView, so this bar is never null. Appcompat instead returns null when the theme
	 * has no action bar.
	 */
	private Bar bar() {
		if (bar == null) {
			LinearLayout root = new LinearLayout(this);
			root.setOrientation(LinearLayout.VERTICAL);
			Toolbar toolbar = new Toolbar(this);
			root.addView(toolbar, new LinearLayout.LayoutParams(-1, -2));
			root.addView(content = new FrameLayout(this), new LinearLayout.LayoutParams(-1, 0, 1));
			super.setContentView(root);
			bar = new Bar(toolbar);
		}
		return bar;
	}

	@Override
	public void setContentView(int layoutResID) {
		bar();
		content.removeAllViews();
		getLayoutInflater().inflate(layoutResID, content);
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(-1, -1));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		bar();
		content.removeAllViews();
		content.addView(view, params);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		bar();
		content.addView(view, params);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		invalidateOptionsMenu();
	}

	@Override
	public void invalidateOptionsMenu() {
		super.invalidateOptionsMenu();
		Menu menu = new PopupMenu(this, bar().toolbar).getMenu();
		if (onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)) {
			onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		}
	}

	private class Bar extends ActionBar {
		final Toolbar toolbar;
		final TextView up, title;
		View custom;
		int options = DISPLAY_SHOW_HOME | DISPLAY_SHOW_TITLE;

		Bar(Toolbar toolbar) {
			this.toolbar = toolbar;
			up = new TextView(ActionBarActivity.this);
			// The up control is a plain text arrow, sized in sp, rather than appcompat's
			// up-indicator drawable.
			up.setText("‹");
			up.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
			up.setPadding(0, 0, 24, 0);
			up.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Menu menu = new PopupMenu(ActionBarActivity.this, v).getMenu();
					if (!onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.add(0, android.R.id.home, 0, title.getText()))) {
						onNavigateUp();
					}
				}
			});
			title = new TextView(ActionBarActivity.this);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			title.setText(ActionBarActivity.this.getTitle());
			toolbar.addView(up);
			toolbar.addView(title);
			setDisplayOptions(options);
		}

		@Override public void setCustomView(View view) {
			if (custom != null) toolbar.removeView(custom);
			custom = view;
			if (view != null) toolbar.addView(view, view.getLayoutParams() != null ? view.getLayoutParams() : new LayoutParams(-1, -1));
			setDisplayOptions(options);
		}
		@Override public void setCustomView(View view, LayoutParams layoutParams) {
			view.setLayoutParams(layoutParams);
			setCustomView(view);
		}
		@Override public void setCustomView(int resId) {
			setCustomView(getLayoutInflater().inflate(resId, toolbar, false));
		}
		@Override public View getCustomView() { return custom; }
		@Override public void setTitle(CharSequence text) { title.setText(text); }
		@Override public void setTitle(int resId) { title.setText(resId); }
		@Override public CharSequence getTitle() { return title.getText(); }
		@Override public void setDisplayOptions(int newOptions) {
			options = newOptions;
			// Only the home-as-up, title and custom flags change what is shown. DISPLAY_SHOW_HOME
			// and DISPLAY_USE_LOGO are stored but have no visible effect, unlike appcompat, where
			// they show the home icon or the logo.
			up.setVisibility((options & DISPLAY_HOME_AS_UP) != 0 ? View.VISIBLE : View.GONE);
			title.setVisibility((options & DISPLAY_SHOW_TITLE) != 0 ? View.VISIBLE : View.GONE);
			if (custom != null) custom.setVisibility((options & DISPLAY_SHOW_CUSTOM) != 0 ? View.VISIBLE : View.GONE);
		}
		@Override public void setDisplayOptions(int newOptions, int mask) { setDisplayOptions((options & ~mask) | (newOptions & mask)); }
		@Override public int getDisplayOptions() { return options; }
		@Override public void setDisplayUseLogoEnabled(boolean b) { setDisplayOptions(b ? DISPLAY_USE_LOGO : 0, DISPLAY_USE_LOGO); }
		@Override public void setDisplayShowHomeEnabled(boolean b) { setDisplayOptions(b ? DISPLAY_SHOW_HOME : 0, DISPLAY_SHOW_HOME); }
		@Override public void setDisplayHomeAsUpEnabled(boolean b) { setDisplayOptions(b ? DISPLAY_HOME_AS_UP : 0, DISPLAY_HOME_AS_UP); }
		@Override public void setDisplayShowTitleEnabled(boolean b) { setDisplayOptions(b ? DISPLAY_SHOW_TITLE : 0, DISPLAY_SHOW_TITLE); }
		@Override public void setDisplayShowCustomEnabled(boolean b) { setDisplayOptions(b ? DISPLAY_SHOW_CUSTOM : 0, DISPLAY_SHOW_CUSTOM); }
		@Override public void setBackgroundDrawable(Drawable d) { toolbar.setBackgroundDrawable(d); }
		@Override public int getHeight() { return toolbar.getHeight(); }
		@Override public void show() { toolbar.setVisibility(View.VISIBLE); }
		@Override public void hide() { toolbar.setVisibility(View.GONE); }
		@Override public boolean isShowing() { return toolbar.getVisibility() == View.VISIBLE; }
		// icons, subtitles, list/tab navigation and menu listeners: not in this stand-in
		@Override public void setIcon(int resId) { throw new UnsupportedOperationException(); }
		@Override public void setIcon(Drawable icon) { throw new UnsupportedOperationException(); }
		@Override public void setLogo(int resId) { throw new UnsupportedOperationException(); }
		@Override public void setLogo(Drawable logo) { throw new UnsupportedOperationException(); }
		@Override public void setSubtitle(CharSequence subtitle) { throw new UnsupportedOperationException(); }
		@Override public void setSubtitle(int resId) { throw new UnsupportedOperationException(); }
		@Override public CharSequence getSubtitle() { throw new UnsupportedOperationException(); }
		@Override public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener callback) { throw new UnsupportedOperationException(); }
		@Override public void setSelectedNavigationItem(int position) { throw new UnsupportedOperationException(); }
		@Override public int getSelectedNavigationIndex() { throw new UnsupportedOperationException(); }
		@Override public int getNavigationItemCount() { throw new UnsupportedOperationException(); }
		@Override public int getNavigationMode() { throw new UnsupportedOperationException(); }
		@Override public void setNavigationMode(int mode) { throw new UnsupportedOperationException(); }
		@Override public Tab newTab() { throw new UnsupportedOperationException(); }
		@Override public void addTab(Tab tab) { throw new UnsupportedOperationException(); }
		@Override public void addTab(Tab tab, boolean setSelected) { throw new UnsupportedOperationException(); }
		@Override public void addTab(Tab tab, int position) { throw new UnsupportedOperationException(); }
		@Override public void addTab(Tab tab, int position, boolean setSelected) { throw new UnsupportedOperationException(); }
		@Override public void removeTab(Tab tab) { throw new UnsupportedOperationException(); }
		@Override public void removeTabAt(int position) { throw new UnsupportedOperationException(); }
		@Override public void removeAllTabs() { throw new UnsupportedOperationException(); }
		@Override public void selectTab(Tab tab) { throw new UnsupportedOperationException(); }
		@Override public Tab getSelectedTab() { throw new UnsupportedOperationException(); }
		@Override public Tab getTabAt(int index) { throw new UnsupportedOperationException(); }
		@Override public int getTabCount() { throw new UnsupportedOperationException(); }
		@Override public void addOnMenuVisibilityListener(OnMenuVisibilityListener listener) { throw new UnsupportedOperationException(); }
		@Override public void removeOnMenuVisibilityListener(OnMenuVisibilityListener listener) { throw new UnsupportedOperationException(); }
	}
}
