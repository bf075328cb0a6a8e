/*
 * Application subclass that, at startup, publishes itself, the main thread id and a Handler in
 * static fields, then runs permission-result, configuration and startup initialization in that
 * order. It also overrides its base class's ad settings with fixed values.
 */
package wdtc.com.app.equalizer.base;

import android.os.Handler;
import android.os.Process;

import unnamed.PermissionResultHandler;
import unnamed.StartupInitializer;
import unnamed.ConfigInitializer;

import wetc.mylibrary.ADApplication;

public class BaseApplication extends ADApplication {
    public static int mainThreadId;
    public static Handler mainHandler;

    public static BaseApplication instance;

    /**
     * Returns null until onCreate has run, as do the other static fields.
     */
    public static BaseApplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainThreadId = Process.myTid();
        // The no-argument Handler binds to the looper of the calling thread, and onCreate runs on
        // the main thread, so posts go to the main thread.
        mainHandler = new Handler();

        PermissionResultHandler.init(this);
        ConfigInitializer.init(this);
        StartupInitializer.start(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public boolean isOpenAd() {
        return false;
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public String getAdUnitId() {
        return "ca-app-pub-0000000000000000/0000000000";
    }

}
