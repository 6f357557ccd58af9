package cn.mividor.android.qibao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;

import org.junit.Test;

import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.testing.AppTest;

/** Start-up, sign-in, server and role jobs (jobs.md 1-5, 7-10). */
public class StartJobsTest extends AppTest {

	@Test
	public void fromSplashThroughSignInServerAndRoleToTheFourTabs() {
		MainActivity main = startToMain();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertTrue(texts(tabs.getTabWidget()).contains("我的奇宝斋"));
		assertEquals("r1001", qibao().getRoleInfo().getRoleId());
	}
}
