/*
 * Stores a LoginData session and a User as Gson JSON in the private PREFERENCES store, passing
 * both the preference key and the value through Utils.encryptString. Reads rebuild the key the
 * same way, so a lookup only matches when encryption gives the same output for the same input and
 * device-derived key. getSessionState builds on getSession, and logout wipes the whole store.
 * Failures are swallowed: a failed save leaves the store unchanged, and a failed load returns
 * null.
 */
package es.ixvaro.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import es.ixvaro.core.model.LoginData;
import es.ixvaro.core.model.User;

import java.util.Date;

public class SessionUtils {

    /**
     * Save user data
     */
    public static void saveSession(Context context, LoginData session){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit();
        try {
            // Passing null removes the saved session instead of storing anything.
            if (session == null) editor.remove(Utils.encryptString(context, "SESSION"));
            else editor.putString(Utils.encryptString(context, "SESSION"), Utils.encryptString(context, new Gson().toJson(session)));
        } catch (Exception e) {
            //ERROR
        }
        // commit writes synchronously; it still runs after a caught failure, with no pending edits
        // in that case.
        editor.commit();
    }

    public static void saveUser(Context context, User user){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit();
        try {
            if (user == null) editor.remove(Utils.encryptString(context, "USER"));
            else editor.putString(Utils.encryptString(context, "USER"), Utils.encryptString(context, new Gson().toJson(user)));
        } catch (Exception e) {
            //ERROR
        }
        editor.commit();
    }

    public static LoginData getSession(Context context){
        SharedPreferences prefs = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        LoginData session = null;
        try {
            // The lookup key is itself ciphertext, so a different package name or device id yields
            // another key, the lookup misses, and null comes back.
            String aux = prefs.getString(Utils.encryptString(context, "SESSION"), null);
            if (aux != null && !aux.isEmpty()){
                aux = Utils.decryptString(context, aux);
                session = new Gson().fromJson(aux, LoginData.class);
            }
        } catch (Exception e) {
            //ERROR
        }
        return session;
    }

    public static User getUser(Context context){
        SharedPreferences prefs = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        User user = null;
        try {
            String aux = prefs.getString(Utils.encryptString(context, "USER"), null);
            if (aux != null && !aux.isEmpty()){
                aux = Utils.decryptString(context, aux);
                user = new Gson().fromJson(aux, User.class);
            }
        } catch (Exception e) {
            //ERROR
        }
        return user;
    }

    // 3: no session saved, 2: session expired, 1: session current
    public static int getSessionState(Context context){
        LoginData session = getSession(context);
        // A stored value that fails to decrypt or parse also reads as 3. Expiry is lastAccess plus
        // expires_in times 1000, compared with epoch milliseconds: lastAccess 1,000,000 with
        // expires_in 3600 expires at 4,600,000, so at 5,000,000 the result is 2.
        if (session == null) return 3;
        else if (session.getLastAccess() + session.getExpires_in() * 1000L < new Date().getTime()) return 2;
        else return 1;
    }

    public static void logout(Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit();
        // clear drops every entry in PREFERENCES, so the session, the user and anything else
        // stored there all go.
        editor.clear();
        editor.commit();
    }

}
