/*
 * Keeps the application context in a static field and two static lists of open screens: one filled
 * by addActivity, the other by addTempActivity, so code anywhere can close every screen in either
 * list at once. onCreate stores the context before the other start-up steps. It also registers a
 * lifecycle callback that drops each destroyed screen from both lists. logout clears the stored
 * login and then closes the screens in the main list. finishAddValueActivities closes only the
 * AddValueActivity screens in that list.
 */
package com.braratia.lite4.Controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.braratia.lite4.Activity.AddValueActivity;
import com.braratia.lite4.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application context and the lists of open screens, so any screen can close the
 * others.
 */
public class ClientApplication extends Application {

    /**
     * Set in onCreate, so it is null until the application has been created; logout reads it and
     * so must not run before then.
     */
    public static Context appContext;

    /** Umeng keys (placeholders: the analytics SDK is a stand-in) and the Umeng channel. */
    public static String analyticsAppKey = "YOUR_UMENG_ANALYTICS_APP_KEY";
    public static String statisticsAppKey = "YOUR_UMENG_STATISTICS_APP_KEY";
    public static String facebookChannel = "facebook";

    /**
     * Screens registered through addActivity; finishAllActivities and finishAddValueActivities act
     * on this list only.
     */
    private static List<Activity> activities = new ArrayList<Activity>();
    /**
     * Screens registered through addTempActivity, closed as a group by finishTempActivities apart
     * from the main list.
     */
    private static List<Activity> tempActivities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // First: util.Logger reads appContext when its class loads.
        appContext = getApplicationContext();
        PrefsStore.init(this);
        CrashHandler.getInstance().init(this);
        com.b.ads.core.AppContext.context = this;
        // A screen that is destroyed leaves the lists, so they keep only screens still open.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                tempActivities.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAllActivities() {
        // Works on a copy, so the live list may change during the loop (the destroyed callback
        // removes from it) without a ConcurrentModificationException; screens already finishing
        // are not finished again.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once rather than left to each destroy callback, so the list is empty as soon
        // as this returns.
        activities.clear();
    }

    public static void addTempActivity(Activity activity) {
        tempActivities.add(activity);
    }

    public static void finishTempActivities() {
        for (Activity activity : new ArrayList<Activity>(tempActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        tempActivities.clear();
    }

    public static void finishAddValueActivities() {
        List<Activity> addValueActivities = new ArrayList<Activity>();
        // Matches are gathered and removed after the loop, because removing from the list inside
        // the for-each would throw ConcurrentModificationException.
        for (Activity activity : activities) {
            if (activity instanceof AddValueActivity) {
                addValueActivities.add(activity);
                activity.finish();
            }
        }
        activities.removeAll(addValueActivities);
    }

    /** Forgets the stored login and closes the open screens. */
    public static void logout() {
        // An empty string overwrites the stored login before the screens close.
        new PreferenceStore(appContext, "LoginInfo").setContent("");
        finishAllActivities();
    }
}
