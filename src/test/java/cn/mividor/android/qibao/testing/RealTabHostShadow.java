package cn.mividor.android.qibao.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's ShadowTabHost never puts the tab indicators into the TabWidget; these empty
 * shadows (registered in robolectric.properties) let the real framework TabHost run, so
 * MainActivity's four tabs exist and can be clicked.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

	/**
	 * This replaces Robolectric's TabSpec shadow too, so the real setIndicator and setContent
	 * calls take effect.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpecShadow {
	}
}
