package indonesia.culture;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
