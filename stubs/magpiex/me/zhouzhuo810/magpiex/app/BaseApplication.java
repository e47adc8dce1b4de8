package me.zhouzhuo810.magpiex.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Replacement for magpiex's BaseApplication (the library is not served), with the members the
 * app overrides: the languages it offers and its switches. It keeps the open activities, in the
 * order they were created, for closing them all and for finding the top one.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication app;

    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    /** The running application, for the library's helpers that need a context. */
    public static BaseApplication getApp() {
        return app;
    }

    /** The open activities, oldest first. */
    public static List<Activity> getActivities() {
        return new ArrayList<>(ACTIVITIES);
    }

    /** The activity created last that is still open, or null. */
    public static Activity getTopActivity() {
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITIES.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Language id to Locale, for the languages the app offers. */
    public abstract Map getLocaleMap();

    public abstract boolean shouldSupportMultiLanguage();

    public abstract boolean isDebugMode();

    public abstract boolean isLogEnabled();

    public abstract boolean isAutoInitEnabled();
}
