package com.evletix.lwc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import houseads.HouseAdsServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import valmenix.d3dlivewallpaper.R;

/**
 * The app's start, not a test (the normal test run leaves it out): Robolectric is the host, and
 * this does the host's part only. It starts the house-ads stand-in, points the proxy settings at
 * it, creates and resumes Launcher, lets its feed finish and prints the app's log and the screen.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/**
	 * LauncherTest checks these same buttons. Keep the list in step with the start screen.
	 */
	static final int[] BUTTONS = { R.id.set_wallpaper, R.id.wallpaper_setting, R.id.my_apps,
			R.id.launcher_facebook, R.id.launcher_googleplus, R.id.launcher_twitter };

	/** Creates and resumes the start screen and lets its feed task finish. */
	static Launcher startLauncher() throws InterruptedException {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// This polls every 25 ms, up to 400 times (about 10 s), for the feed task's log. Idling
		// the main looper runs the task's result there.
		for (int i = 0; i < 400 && ShadowLog.getLogsForTag("onPostExecute: ").isEmpty(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// This returns even if the feed never finished. Callers check the log themselves.
		return launcher;
	}

	@Test
	public void start() throws Exception {
		// Port 0 lets the system pick a free port.
		HttpServer server = HouseAdsServer.start(0, Paths.get("stubs", "houseads"));
		// The proxy sends every HTTP request to this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		Launcher launcher = startLauncher();
		// The server is stopped once the feed is in. The rest only prints.
		server.stop(0);

		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println("log " + item.tag + " " + item.msg);
		}
		System.out.println("\n" + ((TextView) launcher.findViewById(R.id.title)).getText());
		for (int id : BUTTONS) {
			System.out.println("[ " + ((Button) launcher.findViewById(id)).getText() + " ]");
		}
		ListView apps = (ListView) launcher.findViewById(R.id.list_view);
		for (int i = 0; i < apps.getAdapter().getCount(); i++) {
			TextView name = (TextView) apps.getAdapter().getView(i, null, apps).findViewById(R.id.text_app);
			System.out.println("  app: " + name.getText());
		}
	}
}
