/*
 * Stores and reads a single boolean flag, shouldUpdate, in the app's private preferences file
 * named preferences.
 */
package es.ixvaro.honduras.utils;

import android.content.Context;
import android.content.SharedPreferences;

import es.ixvaro.honduras.application.HondurasApplication;

public class PreferenceUtils {

    private static final String TAG = PreferenceUtils.class.getName();

    private static SharedPreferences getPreferences() {
        return HondurasApplication.getInstance().getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static void saveShouldUpdate(Boolean shouldUpdate) {
        SharedPreferences.Editor editor = getPreferences().edit();
        try {
            editor.putBoolean("shouldUpdate", shouldUpdate);
            // commit writes synchronously; any failure, including unboxing a null argument, is
            // swallowed and leaves the stored value unchanged.
            editor.commit();
        }
        catch (Exception e) {
        }
    }

    public static Boolean getShouldUpdate() {
        SharedPreferences preferences = getPreferences();
        Boolean result = null;
        try {
            // Defaults to false when the key is absent; if reading throws, null is returned
            // instead.
            result = preferences.getBoolean("shouldUpdate", false);
        } catch (Exception e) {
        }
        return result;
    }

}
