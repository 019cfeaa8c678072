/*
 * Tests the LiveWallpaperSettings screen: its stored values, store links and cached house-ads
 * list, and the lock that hides extra options. The lock lifts when a video ad is watched or when
 * the backgroundAvailable count in PREFS_NAME reaches eight. That count also sets how many
 * backgrounds are offered and how many days the locked screen says remain. StartAppAd.serveAds
 * switches ad availability for a test.
 */
package com.evletix.lwc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListView;

import com.startapp.android.publish.StartAppAd;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import valmenix.d3dlivewallpaper.R;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {
	/**
	 * Options that appear only on an unlocked screen; they must be absent when locked and present
	 * after a watched video.
	 */
	private static final String[] EXTRA_OPTIONS = { "disable_interaction", "counter_settings", "speed_settings",
			"direction_settings" };
	private final SharedPreferences settings = RuntimeEnvironment.getApplication()
			.getSharedPreferences(LiveWallpaperSettings.PREFS_NAME, Context.MODE_PRIVATE);

	@After
	public void noAds() {
		// serveAds is called on the class, so its setting would carry into later tests unless
		// reset here.
		StartAppAd.serveAds(false);
	}

	private static LiveWallpaperSettings open() {
		return Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
	}

	private static String click(LiveWallpaperSettings screen, String key) {
		Preference preference = screen.findPreference(key);
		// Calls the click listener directly, then idles the looper so any dialog or started
		// activity appears.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(screen).getNextStartedActivity();
		// Null when the click started no activity, as with clicks that only show dialogs.
		return started == null ? null : started.getDataString();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static int backgrounds(LiveWallpaperSettings screen) {
		return ((ListPreference) screen.findPreference("background_settings")).getEntries().length;
	}

	@Test
	public void settingsAreKeptAndLinksAndCachedAppsOpenTheStore() throws Exception {
		ArrayList<GetterSetter> apps = new ArrayList<GetterSetter>();
		for (String name : new String[] { "one", "two", "three" }) {
			GetterSetter app = new GetterSetter();
			app.setFirst_name(name);
			app.setPack_name("com.example." + name);
			apps.add(app);
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREFS_FILE", Context.MODE_PRIVATE).edit()
				.putString("TASKS", ObjectSerializer.serialize(apps)).commit();
		LiveWallpaperSettings screen = open();

		ListPreference background = (ListPreference) screen.findPreference("background_settings");
		// With no count stored the list offers five backgrounds.
		assertEquals(5, backgrounds(screen));
		background.setValue("Background 2");
		// The choice lands in LiveWallpaperPrefs, the file whose changes SBLiveWallpaper's engine
		// listens to.
		assertEquals("Background 2", screen.getSharedPreferences("LiveWallpaperPrefs", Context.MODE_PRIVATE)
				.getString("background_settings", null));

		assertEquals("https://play.google.com/store/apps/details?id=valmenix.d3dlivewallpaper", click(screen, "rateMe"));
		assertEquals("More From the Developer", screen.findPreference("pcCustomPromo").getTitle());
		assertEquals("market://search?q=pub:Example+Studio", click(screen, "promoLink0"));

		// The house-ads list is read only after one second of looper time has passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView houseads = (ListView) screen.findViewById(R.id.houseads);
		// Of three cached apps two are listed, and row 1 opens com.example.three.
		assertEquals(2, houseads.getAdapter().getCount());
		shadowOf(houseads).performItemClick(1);
		assertEquals("market://details?id=com.example.three", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void backgroundListHoldsAsManyEntriesAsTheCount() {
		for (int count : new int[] { 3, 8 }) {
			settings.edit().putInt("backgroundAvailable", count).commit();
			// Counts 3 and 8 each give exactly that many entries; each count needs a newly opened
			// screen.
			assertEquals(count, backgrounds(open()));
		}
	}

	@Test
	public void lockedScreenHidesTheExtraOptionsAndCountsTheDaysLeft() {
		LiveWallpaperSettings screen = open();
		for (String key : EXTRA_OPTIONS) {
			assertNull(key, screen.findPreference(key));
		}
		assertNull(screen.findPreference("numOfItemsMultiplier"));
		assertNull(screen.findPreference("demo_tag"));
		// With no count stored the summary says three days; a count of 7 gives one day, singular.
		assertTrue(screen.findPreference("before_video").getSummary().toString().endsWith("or wait 3 days!"));

		settings.edit().putInt("backgroundAvailable", 7).commit();
		assertTrue(open().findPreference("before_video").getSummary().toString().endsWith("or wait 1 day!"));
	}

	@Test
	public void watchedVideoOrACountOfEightUnlocksTheExtraOptions() {
		settings.edit().putBoolean("watchedVideo", true).commit();
		LiveWallpaperSettings screen = open();
		for (String key : EXTRA_OPTIONS) {
			assertNotNull(key, screen.findPreference(key));
		}
		assertNull(screen.findPreference("before_video"));
		// Items spawn on touch, so the item-count options stay hidden.
		assertNull(screen.findPreference("numOfItemsMultiplier"));

		// A count of eight unlocks without the video and, unlike the video, also shows the
		// item-count option and hide_items.
		settings.edit().putBoolean("watchedVideo", false).putInt("backgroundAvailable", 8).commit();
		screen = open();
		for (String key : new String[] { "speed_settings", "numOfItemsMultiplier", "hide_items" }) {
			assertNotNull(key, screen.findPreference(key));
		}
		assertNull(screen.findPreference("before_video"));
	}

	@Test
	public void watchVideoNeedsANetworkAndAnAd() {
		LiveWallpaperSettings screen = open();
		ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		click(screen, "watch_video");
		assertEquals("No Internet Connection", shadowOf(dialog()).getTitle());

		// Both with no network and with the network back but no ad served, the No Internet
		// Connection dialog appears; only a served ad leads to the thank-you message.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		click(screen, "watch_video");
		assertEquals("No Internet Connection", shadowOf(dialog()).getTitle());

		StartAppAd.serveAds(true);
		click(screen, "watch_video");
		assertEquals("Thank you for watching!", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void completedVideoUnlocksAndOkRebuildsTheScreen() {
		StartAppAd.serveAds(true);
		ActivityController<LiveWallpaperSettings> controller = Robolectric.buildActivity(LiveWallpaperSettings.class).setup();
		LiveWallpaperSettings locked = controller.get();
		// With an ad available, clicking before_video stores watchedVideo before the dialog is
		// answered.
		click(locked, "before_video");
		assertTrue(settings.getBoolean("watchedVideo", false));
		assertEquals("Now you got full Version", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK rebuilds the screen as a new one; the locked one is destroyed.
		assertTrue(locked.isDestroyed());
		// The controller now holds the rebuilt activity, so get() returns the unlocked screen.
		LiveWallpaperSettings screen = controller.get();
		assertNotNull(screen.findPreference("speed_settings"));
		assertNull(screen.findPreference("before_video"));
	}
}
