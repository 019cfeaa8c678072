/*
 * Checks that the wallpaper engine draws the chosen background stretched over the whole surface,
 * first the default and then one picked in the settings.
 */
package com.evletix.lwc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SBLiveWallpaperTest {

	@Test
	public void engineDrawsTheBackgroundChosenInTheSettings() {
		WallpaperService.Engine engine = Robolectric.setupService(SBLiveWallpaper.class).onCreateEngine();
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
		// The proxy returns the test canvas from lockCanvas and null from every other call, which
		// is all the engine's drawing needs.
		SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
		engine.onSurfaceChanged(surface, PixelFormat.RGBX_8888, 100, 200);
		// The shadow canvas records each draw; the 100 by 200 surface must get wallpaper_hdpi1 at
		// exactly that size.
		assertTrue(shadowOf(canvas).getDescription().endsWith("drawable/wallpaper_hdpi1 at (0,0) with height=200 and width=100"));

		LiveWallpaperSettings settings = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
		((ListPreference) settings.findPreference("background_settings")).setValue("Background 3");
		// Setting the preference notifies the engine, which redraws wallpaper_hdpi3 on the same
		// canvas.
		assertTrue(shadowOf(canvas).getDescription().endsWith("drawable/wallpaper_hdpi3 at (0,0) with height=200 and width=100"));
	}
}
