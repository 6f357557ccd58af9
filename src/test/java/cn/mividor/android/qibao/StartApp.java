/*
 * Runs the app from the launcher to MainActivity through AppTest's startToMain, then clicks the
 * user, message and servant tabs in turn. The overridden onScreen prints the texts of each screen
 * it is called for and writes a PNG of it. Native graphics mode and a fixed 360x640dp xhdpi screen
 * give drawn pixels of a known size. At the end every request the test server answered is printed.
 */
package cn.mividor.android.qibao;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.testing.AppTest;

/**
 * The start (README: mvn -B -ntp test -Pstart): the app against the stand-in market server, from the launcher's
 * SplashActivity to MainActivity's four tabs. Prints each screen's texts and writes a PNG of it under target/start/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
	/**
	 * Counts the screens so the files sort in order, e.g. the first call writes "01-tab-user.png".
	 */
	private int shot;

	@Test
	public void start() {
		MainActivity main = startToMain();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		String[] names = {"category", "user", "message", "servant"};
		// Index 0, "category", is never clicked; only the other three tabs are.
		for (int i = 1; i < names.length; i++) {
			click(tabs.getTabWidget().getChildTabViewAt(i));
			settle();
			onScreen("tab-" + names[i], main);
		}
		System.out.println("requests the stand-in answered:\n" + String.join("\n", server.requests()));
	}

	@Override
	protected void onScreen(String name, Activity activity) {
		settle();
		View decor = activity.getWindow().getDecorView();
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")\n" + texts(decor));
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		// The output folder comes from the "start.out" system property, by default target/start,
		// and is created if missing.
		File dir = new File(System.getProperty("start.out", "target/start"));
		dir.mkdirs();
		File png = new File(dir, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// A failed write fails the run instead of being skipped.
			throw new AssertionError(e);
		}
		System.out.println("   -> " + png);
	}
}
