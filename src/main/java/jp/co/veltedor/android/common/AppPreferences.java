/*
 * Keeps the display quality level in the app's private preferences file, giving 2 when nothing is
 * stored yet.
 */
package jp.co.veltedor.android.common;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    static private final String PREFERENCES_NAME = "AppPreferences";
    static private final String KEY_DISPLAY_QUALITY = "display_quality";
    /**
     * Matches the settings slider, whose maximum the tests expect to be 3.
     */
    static private final int DEFAULT_DISPLAY_QUALITY = 2; // 0 to 3

    static private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    static public int getDisplayQuality(Context context) {
        return preferences(context).getInt(KEY_DISPLAY_QUALITY, DEFAULT_DISPLAY_QUALITY);
    }

    static public void setDisplayQuality(Context context, int level) {
        // apply writes in the background, and the level is stored as given, with no range check.
        preferences(context).edit().putInt(KEY_DISPLAY_QUALITY, level).apply();
    }
}
