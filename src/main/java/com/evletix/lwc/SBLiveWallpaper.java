package com.evletix.lwc;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Arrays;

import valmenix.d3dlivewallpaper.R;

/**
 * The live wallpaper. Its engine draws the background chosen in the settings, scaled to the
 * surface. The animated items of a full wallpaper renderer (spawned, touched and counted items)
 * are not rebuilt here: this engine draws the background only.
 */
public class SBLiveWallpaper extends WallpaperService {

	/** How items appear; R.string.spawnMode names one of these. */
	public enum SpawnMode { Touch }

	/**
	 * Entry N-1 is wallpaper_hdpiN. loadBackground indexes this array by position in
	 * R.array.backgroundValues, so both must keep the same order, and that array must not be
	 * longer than this one.
	 */
	private static final int[] BACKGROUNDS = { R.drawable.wallpaper_hdpi1, R.drawable.wallpaper_hdpi2,
			R.drawable.wallpaper_hdpi3, R.drawable.wallpaper_hdpi4, R.drawable.wallpaper_hdpi5,
			R.drawable.wallpaper_hdpi6, R.drawable.wallpaper_hdpi7, R.drawable.wallpaper_hdpi8 };

	@Override
	public Engine onCreateEngine() {
		return new BackgroundEngine();
	}

	class BackgroundEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		/**
		 * This is the file the settings screen writes background_settings to, so its changes reach
		 * the listener below.
		 */
		private final SharedPreferences prefs = getSharedPreferences("LiveWallpaperPrefs", MODE_PRIVATE);
		private SurfaceHolder holder;
		private Bitmap background;

		BackgroundEngine() {
			// The listener stays registered for the engine's life and is removed in onDestroy.
			prefs.registerOnSharedPreferenceChangeListener(this);
			loadBackground();
		}

		/** Background N of R.array.backgroundValues is wallpaper_hdpiN; the first when none is chosen. */
		private void loadBackground() {
			String chosen = prefs.getString("background_settings", null);
			// indexOf gives -1 for null or an unknown value, and Math.max turns that into 0, the
			// first background. For example, a value at position 2 gives wallpaper_hdpi3.
			int index = Arrays.asList(getResources().getStringArray(R.array.backgroundValues)).indexOf(chosen);
			background = BitmapFactory.decodeResource(getResources(), BACKGROUNDS[Math.max(index, 0)]);
		}

		private void draw() {
			// Before the first onSurfaceChanged there is no holder, and lockCanvas can return
			// null. In either case nothing is drawn.
			Canvas canvas = holder == null ? null : holder.lockCanvas();
			if (canvas != null) {
				// A null source rect takes the whole bitmap, stretched to the full canvas without
				// keeping its aspect ratio.
				canvas.drawBitmap(background, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
				holder.unlockCanvasAndPost(canvas);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			this.holder = holder;
			draw();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				draw();
			}
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if ("background_settings".equals(key)) {
				// The background is reloaded and then redrawn, so a choice made in the settings
				// shows at once.
				loadBackground();
				draw();
			}
		}

		@Override
		public void onDestroy() {
			prefs.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}
	}
}
