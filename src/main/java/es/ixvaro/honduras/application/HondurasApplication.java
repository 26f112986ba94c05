/*
 * Keeps the running Application object in static fields so other classes, such as the element DAO,
 * can reach it without being handed a Context. It also installs MultiDex while the base context is
 * attached, which happens before onCreate.
 */
package es.ixvaro.honduras.application;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class HondurasApplication extends Application {
    private static HondurasApplication instance;
    private static Context context;
    private static final String TAG = HondurasApplication.class.getSimpleName();

    public static synchronized HondurasApplication getInstance() {
        return instance;
    }

    public HondurasApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        synchronized (HondurasApplication.class) {
            context = getApplicationContext();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        synchronized (HondurasApplication.class) {
            context = null;
        }
    }

    /**
     * Returns null before onCreate has run and after onTerminate has cleared it.
     */
    public static Context getContext() {
        synchronized (HondurasApplication.class) {
            return context;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
