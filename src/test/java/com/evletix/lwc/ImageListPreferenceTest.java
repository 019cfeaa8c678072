/*
 * Drives ImageListPreference inside a real LiveWallpaperSettings screen. The test adds the
 * preference with two apps and opens its dialog by clicking the screen's last row. It checks that
 * the ImageArrayAdapter rows show the names and a decoded icon, then picks a row and checks the
 * stored value.
 */
package com.evletix.lwc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import valmenix.d3dlivewallpaper.R;

@RunWith(RobolectricTestRunner.class)
public class ImageListPreferenceTest {

	@Test
	public void dialogShowsTheAppsIconsAndNamesAndAChoiceSetsTheValue() {
		LiveWallpaperSettings settings = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
		ArrayList<GetterSetter> apps = new ArrayList<GetterSetter>();
		for (String name : new String[] { "Ocean", "Autumn" }) {
			GetterSetter app = new GetterSetter();
			app.setFirst_name(name);
			apps.add(app);
		}
		// Only the first app gets an icon; the second keeps a null image, and its row must still
		// render.
		apps.get(0).setImage(Util.BitMapToString(BitmapFactory.decodeResource(settings.getResources(), R.drawable.icon)));
		ImageListPreference preference = new ImageListPreference(settings, apps);
		preference.setKey("app");
		preference.setEntries(new String[] { "Ocean", "Autumn" });
		preference.setEntryValues(new String[] { "com.example.ocean", "com.example.autumn" });
		PreferenceScreen screen = settings.getPreferenceScreen();
		screen.addPreference(preference);
		shadowOf(Looper.getMainLooper()).idle();
		// The new preference is the last item of the root adapter, so clicking count minus one
		// opens its dialog.
		screen.onItemClick(null, null, screen.getRootAdapter().getCount() - 1, 0);
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Ocean", ((CheckedTextView) first.findViewById(R.id.check)).getText().toString());
		// A bitmap in the ImageView shows that the Base64 PNG round trip through Util restored the
		// icon.
		assertNotNull(((BitmapDrawable) ((ImageView) first.findViewById(R.id.image)).getDrawable()).getBitmap());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Autumn", ((CheckedTextView) second.findViewById(R.id.check)).getText().toString());

		// Choosing row 1 stores the entry value at that index, not the display name.
		shadowOf(list).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.example.autumn", preference.getValue());
	}
}
