/*
 * Stand-in for com.alibaba.android.arouter.launcher.ARouter. The served arouter-api finds no
 * routes under Robolectric (it scans the apk's dex files, shared/BUILD-NOTES.md "Quick checks"),
 * so this one reads the routes from the @Route annotations of the activities in the manifest.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts activities by route path. init finds each activity that the manifest declares and that
 * carries {@link Route}; build(path) then navigation(...) starts the activity of that path with
 * the postcard's extras and flags, and tells the callback found/arrival, or lost when no activity
 * has the path.
 */
public final class ARouter {
    private static final String TAG = "ARouter";
    private static volatile ARouter instance;
    private static volatile boolean hasInit = false;
    private static Context appContext;
    private static final Map<String, Class<?>> routes = new HashMap<>();

    private ARouter() {
    }

    /** Reads the routes of the application's manifest activities. */
    public static synchronized void init(Application application) {
        appContext = application;
        routes.clear();
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(
                    application.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    addRoute(application.getClassLoader(), activity.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
        }
        hasInit = true;
    }

    private static void addRoute(ClassLoader loader, String className) {
        try {
            Class<?> type = Class.forName(className, false, loader);
            Route route = type.getAnnotation(Route.class);
            if (route != null) {
                routes.put(route.path(), type);
            }
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w(TAG, "activity not loadable: " + className);
        }
    }

    public static ARouter getInstance() {
        if (!hasInit) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        if (instance == null) {
            synchronized (ARouter.class) {
                if (instance == null) {
                    instance = new ARouter();
                }
            }
        }
        return instance;
    }

    public Postcard build(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("ARouter::Parameter is invalid!");
        }
        return new Postcard(path);
    }

    /**
     * Starts the postcard's activity from context (the application when null). A request code
     * of 0 or more with an Activity context starts it for a result.
     */
    public Object navigation(Context context, final Postcard postcard, final int requestCode,
            final NavigationCallback callback) {
        final Context currentContext = context == null ? appContext : context;
        Class<?> destination = routes.get(postcard.getPath());
        if (destination == null) {
            Log.w(TAG, "There's no route matched! Path = [" + postcard.getPath() + "]");
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
        final Intent intent = new Intent(currentContext, destination);
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() != 0) {
            intent.setFlags(postcard.getFlags());
        }
        if (!(currentContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (requestCode >= 0 && currentContext instanceof Activity) {
                    ((Activity) currentContext).startActivityForResult(intent, requestCode);
                } else {
                    currentContext.startActivity(intent);
                }
                if (callback != null) {
                    callback.onArrival(postcard);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
        return null;
    }
}
