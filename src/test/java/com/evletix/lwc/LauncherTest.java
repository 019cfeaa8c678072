/*
 * Tests the Launcher start screen: its buttons and the intents they start, the daily alarm it
 * schedules once, the back-button confirmation and the house-ads app list. The list is fetched
 * over HTTP from HouseAdsServer, which the app reaches through the JVM proxy settings. It is
 * cached as a serialized list in SHARED_PREFS_FILE under TASKS and shown from that cache when
 * offline or when the fetch fails.
 */
package com.evletix.lwc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import houseads.HouseAdsServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import valmenix.d3dlivewallpaper.R;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	/**
	 * Set only by serveFeed; stopServer checks for null because some tests never start a server.
	 */
	private HttpServer server;

	/** Until serveFeed starts the stand-in, the feed's requests are refused on this machine. */
	@Before
	public void noServer() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		// serveFeed overwrites only the port and keeps this host, so both properties must be in
		// place before any fetch.
		System.setProperty("http.proxyPort", "1");
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
		// Clearing the properties keeps the proxy from carrying into later tests in the same JVM.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The feed stand-in serves dir; the app reaches it through the JVM's proxy settings. */
	private void serveFeed(Path dir) throws IOException {
		server = HouseAdsServer.start(0, dir);
		// Port 0 lets the server pick a free port. That port becomes the proxy port, so plain HTTP
		// requests reach the server whatever remote host they name.
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	/** Starts the launcher as the app's start does and checks that its feed task finished. */
	private static Launcher startAndFetch() throws InterruptedException {
		Launcher launcher = StartApp.startLauncher();
		// The feed task logs under the tag "onPostExecute: " when it ends. Failing here means
		// startLauncher's polling gave up after 400 rounds of 25 ms.
		assertTrue(logged("onPostExecute: "));
		return launcher;
	}

	private static boolean logged(String tag) {
		return !ShadowLog.getLogsForTag(tag).isEmpty();
	}

	private static ListView appList(Launcher launcher) {
		return (ListView) launcher.findViewById(R.id.list_view);
	}

	private static String name(ListView list, int position) {
		android.view.View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.text_app)).getText().toString();
	}

	private static ArrayList<?> cached() throws IOException {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("SHARED_PREFS_FILE", Context.MODE_PRIVATE);
		// Returns the raw cached list, not the shown one, so the two can be compared.
		return (ArrayList<?>) ObjectSerializer.deserialize(prefs.getString("TASKS", null));
	}

	@Test
	public void startScreenShowsItsButtonsAndSchedulesTheDailyAlarmOnce() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		assertEquals("D3D Live Wallpaper", ((TextView) launcher.findViewById(R.id.title)).getText().toString());
		for (int id : StartApp.BUTTONS) {
			Button button = (Button) launcher.findViewById(id);
			assertTrue(button.isShown());
			assertFalse(button.getText().toString().isEmpty());
		}
		assertNotNull(appList(launcher).getAdapter());

		AlarmManager alarms = (AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE);
		// Robolectric keeps the PendingIntent's saved Intent, which shows the receiver class and
		// action the alarm delivers.
		Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals("runReciever", alarm.getAction());
		assertEquals(AlarmReceiver.class.getName(), alarm.getComponent().getClassName());
		Robolectric.buildActivity(Launcher.class).setup();
		// getNextScheduledAlarm removed the first alarm, so anything found here would have been
		// scheduled by the second launch.
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	@Test
	public void buttonsOpenTheWallpaperPreviewSettingsAndPages() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		launcher.findViewById(R.id.set_wallpaper).performClick();
		Intent preview = shadowOf(launcher).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		assertEquals(new ComponentName(launcher, SBLiveWallpaper.class),
				preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		launcher.findViewById(R.id.wallpaper_setting).performClick();
		assertEquals(LiveWallpaperSettings.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		int[] links = { R.id.my_apps, R.id.launcher_facebook, R.id.launcher_googleplus, R.id.launcher_twitter };
		String[] pages = { "market://search?q=pub:", "https://facebook.com/", "https://plus.google.com/",
				"https://twitter.com/" };
		for (int i = 0; i < links.length; i++) {
			launcher.findViewById(links[i]).performClick();
			Intent page = shadowOf(launcher).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertTrue(page.getDataString().startsWith(pages[i]));
		}
	}

	@Test
	public void appListComesFromTheFeedIsCachedAndOpensTheStore() throws Exception {
		serveFeed(Paths.get("stubs", "houseads"));
		Launcher launcher = startAndFetch();
		// All four feed entries reach the cache, including the one the list leaves out.
		assertEquals(4, cached().size());
		ListView list = appList(launcher);
		// Entry 1 is left out of what is shown.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Ocean Waves Live Wallpaper", name(list, 0));
		assertEquals("Night Sky Live Wallpaper", name(list, 1));
		for (Object app : cached()) {
			assertNotNull(Util.StringToBitMap(((GetterSetter) app).getImage()));
		}
		// Row 1 is the second shown app, so the store link carries com.example.nightsky.
		shadowOf(list).performItemClick(1);
		assertEquals("market://details?id=com.example.nightsky",
				shadowOf(launcher).getNextStartedActivity().getDataString());

		// Offline, the cached list shows.
		ConnectivityManager connectivity = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// With no active network, a new Launcher shows the whole cache: four rows, against three
		// after a fetch.
		assertEquals(4, appList(Robolectric.buildActivity(Launcher.class).setup().get()).getAdapter().getCount());
	}

	@Test
	public void failedFeedKeepsTheCachedListAndAFailedIconStillShows() throws Exception {
		Path dir = Files.createTempDirectory("feed");
		// One tab-separated record whose icon field names a file absent from the directory, so its
		// icon fails to load while the app is kept.
		Files.write(dir.resolve("apps.tsv"), "7\tNo Icon\tcom.example.noicon\tmissing\n".getBytes(StandardCharsets.UTF_8));
		serveFeed(dir);
		Launcher launcher = startAndFetch();
		assertEquals(1, appList(launcher).getAdapter().getCount());
		assertEquals("No Icon", name(appList(launcher), 0));

		// No server: the screen still opens with the cached list.
		server.stop(0);
		// Restores the port-1 proxy, so the second fetch fails and ServiceHandler logs under its
		// own tag.
		noServer();
		// Clears earlier logs, so both log checks below see only the second launch.
		ShadowLog.clear();
		// The feed task runs once onCreate has shown the cache.
		ShadowPausedAsyncTask.overrideExecutor(task -> new Handler(Looper.getMainLooper()).post(task));
		launcher = startAndFetch();
		assertTrue(logged("ServiceHandler"));
		assertEquals(1, cached().size());
		assertEquals("No Icon", name(appList(launcher), 0));
		shadowOf(appList(launcher)).performItemClick(0);
		assertEquals("market://details?id=com.example.noicon",
				shadowOf(launcher).getNextStartedActivity().getDataString());
	}

	@Test
	public void backAsksBeforeClosing() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		launcher.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to close this app?", shadowOf(dialog).getMessage().toString());
		// The negative button keeps the activity running; only the positive one finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(launcher.isFinishing());
		launcher.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launcher.isFinishing());
	}
}
