// Replacement for the preferences helper library (not served): its values live in the app's
// SharedPreferences, which init opens once for the process.
package khangtran.preferenceshelper;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean getBooleanVal(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static int getIntVal(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static void setVal(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
