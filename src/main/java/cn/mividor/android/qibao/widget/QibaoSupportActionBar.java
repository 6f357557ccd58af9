/*
 * Adapts a support-library ActionBar whose content is a custom layout, so callers can use the
 * standard ActionBar API on it. Three calls do work. getCustomView returns the wrapped bar's
 * custom view, while setTitle and setDisplayHomeAsUpEnabled look up views inside that custom view
 * and change them. Every other override throws UnsupportedOperationException, so callers must
 * stick to those three. Before the title or up setters run, the wrapped bar must have its custom
 * view set, and that view must hold both the R.id.up and R.id.action_bar_title children.
 */
package cn.mividor.android.qibao.widget;

import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cn.mividor.android.qibao.R;

public class QibaoSupportActionBar extends ActionBar {
  /**
   * The wrapped bar; every call that works goes through its custom view rather than the bar's own
   * title or home settings.
   */
  private android.support.v7.app.ActionBar supportActionBar;
  /**
   * Stores the given bar without touching it, so its custom view can be set before or after
   * construction, as long as that happens before the setters below run.
   */
  public QibaoSupportActionBar(android.support.v7.app.ActionBar supportActionBar){
    this.supportActionBar = supportActionBar;
  }

  /**
   * Menu-visibility listeners are not tracked, so adding one throws instead of being ignored.
   */
  @Override
  public void addOnMenuVisibilityListener(OnMenuVisibilityListener listener) {
    throw new UnsupportedOperationException();
  }

  /**
   * Tab navigation is not offered: this and every other tab method throw, newTab included, so no
   * Tab can be obtained from this bar.
   */
  @Override public void addTab(Tab tab) {
    throw new UnsupportedOperationException();
  }

  @Override public void addTab(Tab tab, boolean setSelected) {
    throw new UnsupportedOperationException();
  }

  @Override public void addTab(Tab tab, int position) {
    throw new UnsupportedOperationException();
  }

  @Override public void addTab(Tab tab, int position, boolean setSelected) {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the wrapped bar's custom view directly; it is the same view that the title and up
   * setters edit.
   */
  @Override public View getCustomView() {
    return supportActionBar.getCustomView();
  }

  /**
   * Display options, height, navigation and visibility state are not reported; these getters throw
   * instead of returning a default.
   */
  @Override public int getDisplayOptions() {
    throw new UnsupportedOperationException();

  }

  @Override public int getHeight() {
    throw new UnsupportedOperationException();
  }

  @Override public int getNavigationItemCount() {
    throw new UnsupportedOperationException();
  }

  @Override public int getNavigationMode() {
    throw new UnsupportedOperationException();
  }

  @Override public int getSelectedNavigationIndex() {
    throw new UnsupportedOperationException();
  }

  @Override public Tab getSelectedTab() {
    throw new UnsupportedOperationException();
  }

  @Override public CharSequence getSubtitle() {
    throw new UnsupportedOperationException();
  }

  @Override public Tab getTabAt(int index) {
    throw new UnsupportedOperationException();
  }

  @Override public int getTabCount() {
    throw new UnsupportedOperationException();
  }

  @Override public CharSequence getTitle() {
    throw new UnsupportedOperationException();
  }

  @Override public void hide() {
    throw new UnsupportedOperationException();
  }

  @Override public boolean isShowing() {
    throw new UnsupportedOperationException();
  }

  @Override public Tab newTab() {
    throw new UnsupportedOperationException();
  }

  @Override public void removeAllTabs() {
    throw new UnsupportedOperationException();
  }

  @Override public void removeOnMenuVisibilityListener(OnMenuVisibilityListener listener) {
    throw new UnsupportedOperationException();
  }

  @Override public void removeTab(Tab tab) {
    throw new UnsupportedOperationException();
  }

  @Override public void removeTabAt(int position) {
    throw new UnsupportedOperationException();
  }

  @Override public void selectTab(Tab tab) {
    throw new UnsupportedOperationException();
  }

  /**
   * Appearance setters throw as well, so styling has to be applied to the wrapped bar or its
   * custom view.
   */
  @Override public void setBackgroundDrawable(Drawable d) {
    throw new UnsupportedOperationException();
  }

  @Override public void setCustomView(View view) {
    throw new UnsupportedOperationException();
  }

  @Override public void setCustomView(int resId) {
    throw new UnsupportedOperationException();
  }

  @Override public void setCustomView(View view, LayoutParams layoutParams) {
    throw new UnsupportedOperationException();
  }

  /**
   * The up arrow is a view inside the custom layout; true makes it VISIBLE, and false uses GONE so
   * it also takes no layout space.
   */
  @Override public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
    int visibility = showHomeAsUp ? View.VISIBLE : View.GONE;
    // Finds R.id.up afresh on every call, so a replaced custom view is picked up; a null custom
    // view or a missing up view fails here.
    supportActionBar.getCustomView().findViewById(R.id.up).setVisibility(visibility);
  }

  /**
   * Flag-based display options throw; the up toggle above is the only display switch available.
   */
  @Override public void setDisplayOptions(int options) {
    throw new UnsupportedOperationException();
  }

  @Override public void setDisplayOptions(int options, int mask) {
    throw new UnsupportedOperationException();
  }

  @Override public void setDisplayShowCustomEnabled(boolean showCustom) {
    throw new UnsupportedOperationException();
  }

  @Override public void setDisplayShowHomeEnabled(boolean showHome) {
    throw new UnsupportedOperationException();
  }

  @Override public void setDisplayShowTitleEnabled(boolean showTitle) {
    throw new UnsupportedOperationException();
  }

  @Override public void setDisplayUseLogoEnabled(boolean useLogo) {
    throw new UnsupportedOperationException();
  }

  @Override public void setIcon(int resId) {
    throw new UnsupportedOperationException();
  }

  @Override public void setIcon(Drawable icon) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener callback) {
    throw new UnsupportedOperationException();
  }

  @Override public void setLogo(int resId) {
    throw new UnsupportedOperationException();
  }

  @Override public void setLogo(Drawable logo) {
    throw new UnsupportedOperationException();
  }

  @Override public void setNavigationMode(int mode) {
    throw new UnsupportedOperationException();
  }

  @Override public void setSelectedNavigationItem(int position) {
    throw new UnsupportedOperationException();
  }

  @Override public void setSubtitle(CharSequence subtitle) {
    throw new UnsupportedOperationException();
  }

  @Override public void setSubtitle(int resId) {
    throw new UnsupportedOperationException();
  }

  /**
   * The title goes into the custom layout's text view rather than the bar's own title, so getTitle
   * cannot read it back and throws.
   */
  @Override public void setTitle(CharSequence title) {
    // The cast requires R.id.action_bar_title to be a TextView; any other view type there causes a
    // ClassCastException.
    TextView textView = ((TextView)supportActionBar.getCustomView().findViewById(R.id.action_bar_title));
    textView.setText(title);
  }

  /**
   * Resource-id titles are not resolved; only CharSequence titles work.
   */
  @Override public void setTitle(int resId) {
    throw new UnsupportedOperationException();
  }

  /**
   * show and hide both throw, so visibility has to be changed on the wrapped bar.
   */
  @Override public void show() {
    throw new UnsupportedOperationException();
  }
}
