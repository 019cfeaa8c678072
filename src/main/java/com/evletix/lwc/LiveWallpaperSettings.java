/*
 * Settings screen for the live wallpaper. On creation it starts the StartApp ad SDK, loads the
 * preference screen backed by the "LiveWallpaperPrefs" file, and removes options based on resource
 * flags and two values in the PREFS_NAME file: whether the video was watched, and how many
 * backgrounds are available. A Handler polls every second for a serialized list of promoted apps
 * and, once the list has entries, shows it in a ListView whose rows open store pages. The two
 * video preferences load and show ads. Only BeforeVideo writes watchedVideo=true and recreates the
 * activity, so onCreate runs again and builds the unlocked screen.
 */
package com.evletix.lwc;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.video.VideoListener;

import java.io.IOException;
import java.util.ArrayList;

import valmenix.d3dlivewallpaper.R;

public class LiveWallpaperSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private Preference mCounter_settings = null;

	/**
	 * One instance is shared by WatchVideo and BeforeVideo. Each click calls setVideoListener on
	 * it before loading the rewarded video.
	 */
	private StartAppAd rewardedVideo = new StartAppAd(this);

	/**
	 * Used for the interstitial path below Jelly Bean. It also receives the activity's resume,
	 * pause, back and destroy calls.
	 */
	private StartAppAd startAppAdSettings = new StartAppAd(this);

	/**
	 * Holds the unlock state ("watchedVideo", "backgroundAvailable"). It is a separate file from
	 * "LiveWallpaperPrefs", which stores the values edited on the preference screen.
	 */
	public static final String PREFS_NAME = "MyApp_Settings";

	/**
	 * This overload has no parameters and no body. The call in onCreate passes a layout id, so it
	 * resolves to the framework's setContentView(int) instead.
	 */
	private void setContentView(){
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Resources res = getResources();
		String startAppAplicationID = res.getString(R.string.startAppAplicationIdentyfication);
		String startAppAccountID = res.getString(R.string.startAppAccount);

		// init runs before showSplash and before any ad on this screen is loaded.
		StartAppSDK.init(this, startAppAccountID , startAppAplicationID, true);
		StartAppAd.showSplash(this, savedInstanceState);

		setContentView(R.layout.main);

		SharedPreferences pref= getSharedPreferences("LiveWallpaperPrefs",Context.MODE_PRIVATE);
		pref.registerOnSharedPreferenceChangeListener(this);

		SharedPreferences prefSettings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// With nothing stored yet, the defaults are no video watched and 5 backgrounds available.
		boolean isWatchedVideo = prefSettings.getBoolean("watchedVideo", false);
		int backgroundNumber = prefSettings.getInt("backgroundAvailable", 5);

		// The file name must be set before addPreferencesFromResource, so the inflated preferences
		// read and write "LiveWallpaperPrefs" instead of the default file.
		getPreferenceManager().setSharedPreferencesName("LiveWallpaperPrefs");
		addPreferencesFromResource(R.xml.lwp_settings);
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		list_view = (ListView) findViewById(R.id.houseads);

		list_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the scrolling parent from taking the gesture, so the list can scroll
				// inside the screen. Returning false still lets the ListView handle the event
				// itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		list = new ArrayList<GetterSetter>();
		handler = new Handler();
		// Reads "TASKS" from "SHARED_PREFS_FILE". The default is a serialized empty list, so an
		// absent key deserializes to an empty list. While the list is empty the runnable reposts
		// itself every 1000 ms, so it keeps polling until a list is stored.
		runnable = new Runnable() {
			public void run() {
				SharedPreferences prefs = getSharedPreferences("SHARED_PREFS_FILE",
						Context.MODE_PRIVATE);
				try {
					list = (ArrayList<GetterSetter>) ObjectSerializer.deserialize(prefs.getString(
							"TASKS", ObjectSerializer.serialize(new ArrayList<GetterSetter>())));

					if (list.size() > 0) {
						Log.e("Size", "Size?? " + list.size());

						// With more than four entries, the height is fixed at 300 pixels so the
						// list stops growing with its content.
						if(list.size() > 4){
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, 300);
							list_view.setLayoutParams(layoutParams);
						}
						
					// Drops the entry at index 1 before display, so [A, B, C] becomes [A, C]. The
					// click listener indexes this same trimmed list, so tapped rows match their
					// entries.
					if(list.size()>1)
					{
						list.remove(1);	
					}
						adapter = new WallListAdapter(LiveWallpaperSettings.this, list);
						list_view.setAdapter(adapter);
						// A list was found, so polling stops here.
						handler.removeCallbacks(runnable);
						handler.removeCallbacks(null);
					} else {
						Log.e("Size", "Size Null?? " + list.size());
						handler.postDelayed(runnable, 1000);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		};

		// The first poll runs one second after creation.
		handler.postDelayed(runnable, 1000);

		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				try {
					// The market: URI opens the store app. If no activity handles it,
					// ActivityNotFoundException falls back to the web address for the same
					// package.
					i.setData(Uri.parse("market://details?id="
							+ list.get(position).getPack_name()));
					startActivity(i);
				} catch (ActivityNotFoundException anfe) {
					i.setData(Uri.parse("https://play.google.com/store/apps/details?id="
							+ list.get(position).getPack_name()));
					startActivity(i);
				}

			}
		});

		// These resource flags decide which preferences survive: isDemo keeps "demo_tag", and
		// disableInteraction, itemCount and spawnMode control the item settings.
		boolean isDemo = res.getBoolean(R.bool.isDemo);
		boolean mDisableInteraction = res.getBoolean(R.bool.disableInteraction);
		int mItemCount = res.getInteger(R.integer.itemCount);
		// valueOf throws IllegalArgumentException if the string resource does not exactly match a
		// SpawnMode constant name.
		SBLiveWallpaper.SpawnMode spawnMode = SBLiveWallpaper.SpawnMode.valueOf(res.getString(R.string.spawnMode));

		PreferenceCategory main_preference_category = (PreferenceCategory) findPreference("main_preference_category");
		PreferenceCategory pcPromo = (PreferenceCategory) findPreference("pcPromo");
		PreferenceCategory main_preference_video = (PreferenceCategory) findPreference("pcCustomPromo");

		ListPreference listPreference = (ListPreference) findPreference("background_settings");

		CharSequence[] backgroundAvalible ;

		String [] backgroundValue = getResources().getStringArray(R.array.backgroundValues);

		// backgroundNumber selects how many leading entries of backgroundValues are offered; for
		// example, 5 gives entries 0 to 4. Entries and values are the same strings, so the stored
		// value is the displayed text. Numbers outside 3 to 8 leave the entries defined in the XML
		// unchanged.
		if(backgroundNumber == 3){

			backgroundAvalible = new CharSequence[]{
					backgroundValue[0],
					backgroundValue[1],
					backgroundValue[2]
			};

			listPreference.setEntries(backgroundAvalible);
			listPreference.setEntryValues(backgroundAvalible);

		}else if(backgroundNumber == 4){

			backgroundAvalible = new CharSequence[]{
					backgroundValue[0],
					backgroundValue[1],
					backgroundValue[2],
					backgroundValue[3]
			};

			listPreference.setEntries(backgroundAvalible);
			listPreference.setEntryValues(backgroundAvalible);

		}else if(backgroundNumber == 5){

			backgroundAvalible = new CharSequence[]{
					backgroundValue[0],
					backgroundValue[1],
					backgroundValue[2],
					backgroundValue[3],
					backgroundValue[4]
			};

			listPreference.setEntries(backgroundAvalible);
			listPreference.setEntryValues(backgroundAvalible);

		}else if(backgroundNumber == 6){

			backgroundAvalible = new CharSequence[]{
					backgroundValue[0],
					backgroundValue[1],
					backgroundValue[2],
					backgroundValue[3],
					backgroundValue[4],
					backgroundValue[5]
			};

			listPreference.setEntries(backgroundAvalible);
			listPreference.setEntryValues(backgroundAvalible);

		}else if(backgroundNumber == 7){

			backgroundAvalible = new CharSequence[]{
					backgroundValue[0],
					backgroundValue[1],
					backgroundValue[2],
					backgroundValue[3],
					backgroundValue[4],
					backgroundValue[5],
					backgroundValue[6]
			};

			listPreference.setEntries(backgroundAvalible);
			listPreference.setEntryValues(backgroundAvalible);


		}else if (backgroundNumber == 8){

			backgroundAvalible = new CharSequence[]{
					backgroundValue[0],
					backgroundValue[1],
					backgroundValue[2],
					backgroundValue[3],
					backgroundValue[4],
					backgroundValue[5],
					backgroundValue[6],
					backgroundValue[7]
			};

			listPreference.setEntries(backgroundAvalible);
			listPreference.setEntryValues(backgroundAvalible);
		}


		if(!isDemo) {
			main_preference_category.removePreference(getPreferenceScreen().findPreference("demo_tag"));
		}

		// With 8 backgrounds every setting stays. Below 8, each optional setting needs
		// watchedVideo plus permissive flags. For example, a watched video with spawnMode Touch
		// still removes numOfItemsMultiplier and hide_items.
		if(backgroundNumber != 8){

			if(spawnMode == SBLiveWallpaper.SpawnMode.Touch || mItemCount == 0 || !isWatchedVideo) {
				main_preference_category.removePreference(getPreferenceScreen().findPreference("numOfItemsMultiplier"));
				main_preference_category.removePreference(getPreferenceScreen().findPreference("hide_items"));
			}

			if ((mItemCount == 0 && mDisableInteraction) || !isWatchedVideo) {
				main_preference_category.removePreference(getPreferenceScreen().findPreference("disable_interaction"));
			}

			if(mDisableInteraction || !isWatchedVideo) {
				// The null check skips the removal when the XML has no "counter_settings" entry.
				if(getPreferenceScreen().findPreference("counter_settings") != null) {
					main_preference_category.removePreference(getPreferenceScreen().findPreference("counter_settings"));
				}
			}

		}


		// Hide the extra settings until the full version is unlocked
		if(!isWatchedVideo && backgroundNumber != 8) {
			main_preference_category.removePreference(getPreferenceScreen().findPreference("speed_settings"));
			main_preference_category.removePreference(getPreferenceScreen().findPreference("direction_settings"));

			Preference beforeVideo = findPreference("before_video");
			beforeVideo.setOnPreferenceClickListener(new BeforeVideo());

			// Days left are 8 minus backgroundNumber, so 5 reads "wait 3 days". The value 7 gets
			// its own branch for the singular "1 day".
			if(backgroundNumber == 7){
				beforeVideo.setSummary("Watch Video to get the other functions settings (item speed, direction, hit counters and others) or wait 1 day!");
			}else{
				beforeVideo.setSummary("Watch Video to get the other functions settings (item speed, direction, hit counters and others) or wait " + (8 - backgroundNumber)  + " days!");
			}
		} else {
			// Once the video is watched, or all 8 backgrounds are available, the unlock prompt is
			// taken out of the promo category.
			main_preference_video.removePreference(getPreferenceScreen().findPreference("before_video"));
		}

		Preference watchVideo = findPreference("watch_video");
		watchVideo.setOnPreferenceClickListener(new WatchVideo());


		// Built in code, not in XML. It opens this package's Play page through openUrl.
		Preference rateMePreference = new Preference(this);
		rateMePreference.setKey("rateMe");
		rateMePreference.setTitle("Rate Me (Google Play)");
		String gplayUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
		rateMePreference.setOnPreferenceClickListener(new UrlOnPreferenceClickListener(gplayUrl));
		pcPromo.addPreference(rateMePreference);


		//Other promotional items
		PreferenceCategory pcCustomPromo = (PreferenceCategory) findPreference("pcCustomPromo");
		// labels and urls are parallel arrays, and urls needs at least as many entries as labels
		// for the loop below.
		String [] labels = getResources().getStringArray(R.array.promoLabels);
		String [] urls = getResources().getStringArray(R.array.promoUrls);

		if(labels.length > 0)
		{
			pcCustomPromo.setTitle("More From the Developer");
			getPreferenceScreen().addPreference(pcCustomPromo);
			for(int i = 0 ; i < labels.length ; i++)
			{
				Preference prefLink = new Preference(this);
				prefLink.setKey("promoLink" + i);
				prefLink.setTitle(labels[i]);
				// Each promo value goes to GPlay, which builds a publisher search from it.
				prefLink.setOnPreferenceClickListener(new GPlay(urls[i]));
				pcCustomPromo.addPreference(prefLink);
			}
		}
	}

	/**
	 * Shows an ad only after a connectivity check, and writes no unlock state. The thank-you
	 * dialog is the only result. Returning false reports the click as unhandled.
	 */
	class WatchVideo implements Preference.OnPreferenceClickListener {

		@Override
		public boolean onPreferenceClick(Preference arg0) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(LiveWallpaperSettings.this);

			ConnectivityManager connectivityManager = (ConnectivityManager) LiveWallpaperSettings.this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()){

				// On API 16 and above a rewarded video is used; older devices fall back to the
				// interstitial object.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){

					rewardedVideo.setVideoListener(new VideoListener() {

						@Override
						public void onVideoCompleted() {

							builder.setMessage("Thank you for watching!")
									.setIcon(R.drawable.launcher_succes)
									.setTitle("Video done")
									.setPositiveButton("OK", null);

							AlertDialog d = builder.create();
							d.show();

						}
					});

					// Loading is asynchronous. onReceiveAd shows the video, and the thank-you
					// dialog comes only from onVideoCompleted.
					rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {

						@Override
						public void onReceiveAd(Ad arg0) {
							rewardedVideo.showAd();

						}

						@Override
						public void onFailedToReceiveAd(Ad arg0) {

							builder.setMessage("You don't have internet connection.")
									.setIcon(R.drawable.launcher_fail)
									.setTitle("No Internet Connection")
									.setPositiveButton("OK", null);
							AlertDialog d = builder.create();
							d.show();
						}
					});
				}else{

					// showAd is called before loadAd. The dialog here is tied to the load's
					// onReceiveAd, not to an ad having been watched.
					startAppAdSettings.showAd();
					startAppAdSettings.loadAd(new AdEventListener()
					{ @Override
					public void onReceiveAd(Ad ad)
					{
						builder.setMessage("Thank you for watching!")
								.setIcon(R.drawable.launcher_succes)
								.setTitle("Video done")
								.setPositiveButton("OK", null);

						AlertDialog d = builder.create();
						d.show();
					}
						@Override
						public void onFailedToReceiveAd(Ad ad)
						{
							builder.setMessage("You don't have internet connection.")
									.setIcon(R.drawable.launcher_fail)
									.setTitle("No Internet Connection")
									.setPositiveButton("OK", null);

							AlertDialog d = builder.create();
							d.show();
						}
					});
				}

			}else{
				builder.setMessage("You don't have internet connection.")
						.setIcon(R.drawable.launcher_fail)
						.setTitle("No Internet Connection")
						.setPositiveButton("OK", null);

				AlertDialog d = builder.create();
				d.show();
			}
			return false;
	}

	};

	/**
	 * The unlocking path: it has the same structure as WatchVideo, but it records
	 * watchedVideo=true. prefSettings and editor are created once, when onCreate builds this
	 * listener, and every click reuses them.
	 */
	class BeforeVideo implements Preference.OnPreferenceClickListener {

		SharedPreferences prefSettings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefSettings.edit();

		@Override
		public boolean onPreferenceClick(Preference arg0) {

			final AlertDialog.Builder builder = new AlertDialog.Builder(LiveWallpaperSettings.this);

			ConnectivityManager connectivityManager = (ConnectivityManager) LiveWallpaperSettings.this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

			if (activeNetwork != null && activeNetwork.isConnected()){

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){

					rewardedVideo.setVideoListener(new VideoListener() {

						@Override
						public void onVideoCompleted() {
							// commit writes synchronously, so the recreated activity reads
							// watchedVideo=true when onCreate runs again.
							editor.putBoolean("watchedVideo", true);
							editor.commit();

							builder.setMessage("Now you got full Version")
									.setIcon(R.drawable.launcher_succes)
									.setTitle("Full Version")
									.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											// recreate rebuilds the screen, now with the settings
											// unlocked.
											recreate();
										}
									});
							AlertDialog d = builder.create();
							d.show();
						}
					});

					rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
						@Override
						public void onReceiveAd(Ad arg0) {
							rewardedVideo.showAd();
						}

						@Override
						public void onFailedToReceiveAd(Ad arg0) {
							builder.setMessage("You don't have internet connection.")
									.setTitle("No Internet Connection")
									.setIcon(R.drawable.launcher_fail)
									.setPositiveButton("OK", null);
							// Logs the SDK's error message next to the no-connection dialog, since
							// the dialog text does not give the real cause.
							Log.e("Settings", "Failed to load rewarded video with reason: " + arg0.getErrorMessage());

							AlertDialog d = builder.create();
							d.show();
						}
					});
				}else{

					startAppAdSettings.showAd();
					startAppAdSettings.loadAd(new AdEventListener() {

						@Override
						public void onReceiveAd(Ad arg0) {
							builder.setMessage("Now you got full Version")
									.setIcon(R.drawable.launcher_succes)
									.setTitle("Full Version")
									.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											// On the legacy path, the unlock is written only when
											// the user taps OK on the dialog shown after an ad is
											// received.
											editor.putBoolean("watchedVideo", true);
											editor.commit();
											recreate();
										}
									});
							AlertDialog d = builder.create();
							d.show();
						}

						@Override
						public void onFailedToReceiveAd(Ad arg0) {

							builder.setMessage("You don't have internet connection.")
									.setIcon(R.drawable.launcher_fail)
									.setTitle("No Internet Connection")
									.setPositiveButton("OK", null);

							AlertDialog d = builder.create();
							d.show();
						}
					});
				}

			}else{
				builder.setMessage("You don't have internet connection.")
						.setIcon(R.drawable.launcher_fail)
						.setTitle("No Internet Connection")
						.setPositiveButton("OK", null);

				AlertDialog d = builder.create();
				d.show();
			}
			return false;
		}
	}

	/**
	 * Any exception from startActivity, such as no activity for the URI's scheme, turns into a
	 * long toast that shows the URL.
	 */
	void openUrl(String url)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		try
		{
			startActivity(i);
		}
		catch (Exception e)
		{
			Toast.makeText(this, url+"\n\nThe URL format is not valid. Make sure it is prefixed with: http://", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Builds a plain-text ACTION_SEND with the app name as the subject and this package's Play
	 * link in the body. The chooser lets the user pick the sharing app.
	 */
	public void share()
	{
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.appName));
		String packageName = getPackageName();
		String shareMessage = "Hey, check out this live wallpaper!\n\n";
		shareMessage += "https://play.google.com/store/apps/details?id=" + packageName;
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
		startActivity(Intent.createChooser(shareIntent, "How do you want to share?"));
	}

	/**
	 * url holds the promo value given at construction, and urls holds the search URI built from it
	 * on each click.
	 */
	class GPlay implements Preference.OnPreferenceClickListener
	{
		String url = "";
		String urls = "";
		public GPlay(String url)
		{
			super();
			this.url = url;
		}

		@Override
		public boolean onPreferenceClick(Preference preference)
		{
			Intent intent;
			try
			{
				// String concatenation does not throw, so the http link here is never used.
				// The promo value is treated as a publisher name for a Play search.
				urls = "market://search?q=pub:" + url;
			}
			catch (Exception e)
			{
				urls = "http://play.google.com/store/search?q=pub:" + url;
			}
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls));
			// NEW_TASK starts the store outside this activity's task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			try
			{
				LiveWallpaperSettings.this.startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				// No store app: the same search opens on the web.
				openUrl("http://play.google.com/store/search?q=pub:" + url);
			}
			return false;
		}
	}

	/**
	 * Opens one fixed URL through openUrl and returns false.
	 */
	class UrlOnPreferenceClickListener implements Preference.OnPreferenceClickListener
	{
		String url = "";
		public UrlOnPreferenceClickListener(String url)
		{
			super();
			this.url = url;
		}

		@Override
		public boolean onPreferenceClick(Preference preference)
		{
			openUrl(url);
			return false;
		}
	}

	public static String getApplicationName(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		// labelRes is 0 when the manifest label is a literal instead of a string resource.
		// getString then throws Resources.NotFoundException.
		int stringId = applicationInfo.labelRes;
		return context.getString(stringId);
	}

	/**
	 * Empty, so preference changes on this screen trigger nothing here.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{

	}

	/**
	 * adapter, handler, runnable and list_view are set in onCreate. list is replaced whenever the
	 * runnable deserializes new data.
	 */
	private WallListAdapter adapter;
	private Handler handler;
	private Runnable runnable;

	ArrayList<GetterSetter> list;
	ListView list_view;


	@Override
	public void onResume() {
		// Each lifecycle override forwards to the interstitial object before calling the
		// superclass.
		startAppAdSettings.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		startAppAdSettings.onPause();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		startAppAdSettings.onBackPressed();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {

		// This unregisters from the manager's preferences. The listener added to "LiveWallpaperPrefs"
		// in onCreate is the same object on the same file name.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);

		// Runs on every destruction, including the recreate after unlocking, so an ad is shown and
		// another loaded each time.
		startAppAdSettings.showAd();
		startAppAdSettings.loadAd();
		// Drops any pending poll so the runnable does not touch this destroyed activity's list
		// view.
		handler.removeCallbacks(runnable);

		super.onDestroy();
	}

}
