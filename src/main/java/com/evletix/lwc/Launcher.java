/*
 * Main screen of the live wallpaper app. It arms the daily notification alarm on first launch,
 * wires buttons to the wallpaper picker, the settings screen and outside links, and shows a list
 * of promoted apps. The list is first restored from a serialized copy in "SHARED_PREFS_FILE" under
 * "TASKS". When a connection is present, GetPackageName also downloads fresh records in the
 * background, saves them under the same key and swaps in a new adapter. Lifecycle and back-press
 * calls are forwarded to the StartApp ad object.
 */
package com.evletix.lwc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import valmenix.d3dlivewallpaper.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Launcher extends Activity implements View.OnClickListener, Serializable{
	private static final long serialVersionUID = 1L;
	private Button setWallpaper;
	private Button settings;
	private Button myApps;
	private Button facebook;
	private Button googleplus;
	private Button twitter;
	private ListView list_view;
	private TextView title;
	ProgressDialog pd;
	/**
	 * Scratch values for the record being parsed; GetPackageName overwrites them for every JSON
	 * entry.
	 */
	private String p_img, name, id, p_name;
	/**
	 * The list behind the current adapter; item clicks index into it, so it must be replaced
	 * together with the adapter.
	 */
	public ArrayList<GetterSetter> list;
	Boolean isInternetPresent = false;

	// Connection detector class
	ConnectionDetector cd;
	private WallListAdapter adapter;
	/**
	 * Created with this activity as context; onResume, onPause and onBackPressed forward to it.
	 */
	private StartAppAd startAppAdLauncher = new StartAppAd(this);

	// VIEW ID
	@Override
	public void onClick(View v) {
		// Each case matches a button id registered in onCreate; any other id does nothing.
		switch (v.getId()) {
		case R.id.set_wallpaper:
			setWallpaper();
			break;
		case R.id.wallpaper_setting:
			Intent intent2 = new Intent().setClass(getApplicationContext(),
					LiveWallpaperSettings.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			break;

		case R.id.my_apps:
			String myAppsLink = null;
			try {
				myAppsLink = "market://search?q=pub:Example+Studio";
			} catch (Exception ignored) {
			}
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(myAppsLink));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				// No store app: the same search opens on the web.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/search?q=pub:Example+Studio")));
			}
			break;
		case R.id.launcher_googleplus:
			launcherGoogle();
			break;
		case R.id.launcher_facebook:
			launcherFacebook();
			break;
		case R.id.launcher_twitter:
			launcherTwitter();
			break;
		default:
			break;
		}

	}
	@SuppressWarnings({ "deprecation"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources res = getResources();
		String startAppAplicationID = res.getString(R.string.startAppAplicationIdentyfication);
		String startAppAccountID = res.getString(R.string.startAppAccount);
		StartAppSDK.init(this, startAppAccountID, startAppAplicationID, true);
		setContentView(R.layout.launcher);		
		//first begin
		SharedPreferences sharedPreferences = getSharedPreferences("MyApp_Settings", MODE_PRIVATE);
		// The flag makes only the first launch that finds it unset schedule an alarm; later alarms
		// are scheduled by AlarmReceiver itself, including after a reboot.
		boolean alarmStart = sharedPreferences.getBoolean("alarmStart", false);
		if (alarmStart == false){
			AlarmService alarmService = new AlarmService(this);
			alarmService.startAlarm();
			@SuppressWarnings("deprecation")
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("alarmStart", true);
			editor.commit();
			editor.apply();
		}
		//startapp side
		StartAppAd.showSplash(this, savedInstanceState,
				new SplashConfig().setTheme(SplashConfig.Theme.GLOOMY)
				);	
		// Fonts type
		Typeface clothes = Typeface.createFromAsset(getAssets(),
				"fonts/Merienda One.ttf");
		Typeface onText = Typeface.createFromAsset(getAssets(),
				"fonts/Launcher.ttf");

		title = (TextView) findViewById(R.id.title);
		title.setTypeface(clothes);

		setWallpaper = (Button) findViewById(R.id.set_wallpaper);
		setWallpaper.setTypeface(onText);
		setWallpaper.setOnClickListener(this);

		settings = (Button) findViewById(R.id.wallpaper_setting);
		settings.setTypeface(onText);
		settings.setOnClickListener(this);

		myApps = (Button) findViewById(R.id.my_apps);
		myApps.setTypeface(onText);
		myApps.setOnClickListener(this);

		facebook = (Button) findViewById(R.id.launcher_facebook);
		facebook.setTypeface(onText);
		facebook.setOnClickListener(this);

		googleplus = (Button) findViewById(R.id.launcher_googleplus);
		googleplus.setTypeface(onText);
		googleplus.setOnClickListener(this);

		twitter = (Button) findViewById(R.id.launcher_twitter);
		twitter.setTypeface(onText);
		twitter.setOnClickListener(this);

		list_view = (ListView) findViewById(R.id.list_view);

		list_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the enclosing scroll container from intercepting drags, so the nested list
				// scrolls itself; returning false leaves the event to the list's own handling.
				v.getParent().requestDisallowInterceptTouchEvent(true);

				return false;
			}
		});// Listview Scroll in ScroolView

		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				try {
					// Opens the store app's page for the record's package; if no app handles
					// market: links, the same page opens in a browser.
					String url = "market://details?id="
							+ list.get(position).getPack_name();
					i.setData(Uri.parse(url));
					startActivity(i);
				} catch (ActivityNotFoundException anfe) {
					i.setData(Uri
							.parse("https://play.google.com/store/apps/details?id="
									+ list.get(position).getPack_name()));
					startActivity(i);
				}

			}
		});

		cd = new ConnectionDetector(getApplicationContext());

		// Check for internet connection
		isInternetPresent = cd.isConnectingToInternet();

		// check for Internet status
		if (isInternetPresent) {
			// Internet Connection is Present
			// make HTTP requests

			new GetPackageName().execute();
			// The task starts first, but its onPostExecute can only run on the main thread after
			// onCreate returns, so the cached list below is always shown before any downloaded
			// one.
			list = new ArrayList<GetterSetter>();
			Log.e("fffff", "");

			SharedPreferences prefs = getSharedPreferences(
					"SHARED_PREFS_FILE", MODE_PRIVATE);
			// With nothing stored yet, the default is a serialized empty list, which restores as
			// an empty list and an empty adapter.
			try {
				// set the result to the ArrayList<GetterSetter> list
				list = (ArrayList<GetterSetter>) ObjectSerializer
						.deserialize(prefs.getString("TASKS",
								ObjectSerializer
										.serialize(new ArrayList<GetterSetter>())));
				adapter = new WallListAdapter(Launcher.this, list);
				// set the ListView adapter to the restored list
				list_view.setAdapter(adapter);
				Log.e("size", "" + list.size());
			} catch (IOException exception) {
				exception.printStackTrace();
			}

		} else {
			// Internet connection is not present
			list = new ArrayList<GetterSetter>();
			Log.e("fffff", "");

			SharedPreferences prefs = getSharedPreferences(
					"SHARED_PREFS_FILE", MODE_PRIVATE);
			try {
				list = (ArrayList<GetterSetter>) ObjectSerializer
						.deserialize(prefs.getString("TASKS",
								ObjectSerializer
										.serialize(new ArrayList<GetterSetter>())));
				adapter = new WallListAdapter(Launcher.this, list);
				// set the ListView adapter to the restored list
				list_view.setAdapter(adapter);
				Log.e("size", "" + list.size());
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
	}	

	public void setWallpaper() {
		Intent intent = new Intent();
		// From Jelly Bean on, the system preview for SBLiveWallpaper opens directly. Older
		// versions only offer the general chooser, so a toast names the entry to pick and an ad is
		// shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			ComponentName com = new ComponentName(this, SBLiveWallpaper.class);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					com);
			startActivity(intent);
			
		} else {
			Toast.makeText(
					getApplicationContext(),
					"Choose '" + getString(R.string.appName)
							+ "'.", Toast.LENGTH_LONG).show();
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			startActivity(intent);
			startAppAdLauncher.showAd();
			startAppAdLauncher.loadAd();
		}

	}

	public void launcherGoogle() {
		String googleLink = "https://plus.google.com/u/0/b/000000000000000000000/000000000000000000000/posts";
		Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse(googleLink));
		// These flags start the viewer in its own task and clear it from this app's task when that
		// task is reset from the launcher.
		intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(intent3);
	}

	public void launcherFacebook() {
		String facebookLink = "https://facebook.com/ExampleStudio";
		Intent intent4 = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookLink));
		intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(intent4);
	}

	public void launcherTwitter() {
		String twitterLink = "https://twitter.com/ExampleStudio";
		Intent intent5 = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterLink));
		intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(intent5);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    startAppAdLauncher.onResume();
	    
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    startAppAdLauncher.onPause();
	}
	
	@Override
	public void onBackPressed() {
			// The ad object sees the back press first. The activity only finishes when Yes calls
			// the superclass method; No just closes the dialog.
			startAppAdLauncher.onBackPressed();
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want to close this app?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Launcher.super.onBackPressed();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		builder.create();
		builder.show();
	}
	
	@Override
	protected void onStop() {
        super.onStop();
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Shows an ad as the activity is destroyed, then loads the next one.
        startAppAdLauncher.showAd();
		startAppAdLauncher.loadAd();        
    }
	
	

	/**
	 * Downloads promoted-app records, fetches and encodes each icon on the worker thread, and
	 * hands the finished list to the main thread.
	 */
	private class GetPackageName extends AsyncTask<Void, Void, Void> {
		// The task's own list; the screen's list is replaced only on the main thread, with the adapter.
		private ArrayList<GetterSetter> list;

		@Override
		protected void onPreExecute() {
			Log.d("onPreExecute: ", ">>>>>>>>>>>");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			String url = "http://houseads.example/house-ads/select_data.php";
			// A null response means the request failed; the list then stays empty and
			// onPostExecute changes nothing.
			String jsonStr = sh.makeServiceCall(url, 1);

			Log.d("Response: ", "> " + jsonStr);

			list = new ArrayList<GetterSetter>();
			Log.d("doInBackground_list: ", ">>>> list  >>" + list);

			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);

					// Getting JSON Array node
					JSONArray jsonArray = jsonObj.getJSONArray("Records");

					// looping through all records
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each record needs id, first_name, pack_name and image. getString throws
						// on a missing one, which ends the loop but keeps the records already
						// added.
						JSONObject jsnObj = jsonArray.getJSONObject(i);

						GetterSetter getset = new GetterSetter();
						Log.d("doInBackground_getset: ", ">>>> GET_SET  >>"
								+ getset);

						id = jsnObj.getString("id");
						getset.setId(id);

						name = jsnObj.getString("first_name");
						getset.setFirst_name(name);

						p_name = jsnObj.getString("pack_name");
						getset.setPack_name(p_name);

						p_img = jsnObj.getString("image");
						// Picasso's get() loads synchronously, which works here because this runs
						// off the main thread. An icon that fails to load leaves the record
						// without an image, but the record is still added.
						try {
							Bitmap icon = Picasso.with(
									getApplicationContext()).load(p_img).get();
							// The bitmap is stored as a string so the whole list can be serialized
							// into preferences.
							String decode = Util.BitMapToString(icon);
							getset.setImage(decode);
							Log.e("bitmap", "" + icon);
						} catch (IOException e) {
							Log.e(":::", "" + e.toString());
						}

						list.add(getset);
						Log.d("doInBackground: ", "jsonArray>>" + jsonArray.length() 
								+ ">>>>   list>>" + list + ">>>> GET_SET  >>" + getset
								+ " >>>>   id>>" + id + " >>>>   LIST SIZE>>" + list.size());

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d("onPostExecute: ", ">>>>>>>>>>>" + list.size());
			super.onPostExecute(result);

			// An empty result, from a failed request or from no records, keeps the cached list and
			// adapter as they are.
			if (list.size() > 0) {
				try {
					SharedPreferences prefs = getSharedPreferences(
							"SHARED_PREFS_FILE", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(
							"TASKS",
							ObjectSerializer.serialize(list));
					// commit writes synchronously. The stored string is taken before the removal
					// below, so it keeps every record.
					editor.commit();
					

				} catch (IOException e) {
					Log.e("IOException", "" + e.toString());
				}

				// Example: with records A, B and C the screen shows A and C, while a later launch
				// restores and shows A, B and C from the cache.
				if (list.size() > 1) {
					list.remove(1);
				}
				// The activity's list and the adapter are replaced together, so item clicks index
				// the same list that is shown.
				Launcher.this.list = list;
				adapter = new WallListAdapter(Launcher.this, list);
				list_view.setAdapter(adapter);
			}
		}

	}
}
