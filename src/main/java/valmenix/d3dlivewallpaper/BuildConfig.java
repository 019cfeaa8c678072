package valmenix.d3dlivewallpaper;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
