package wetc.mylibrary;

import android.app.Application;

// The app's Application base: the app says whether ads are on and which ad unit it uses.
public abstract class ADApplication extends Application {
    public abstract boolean isOpenAd();

    public abstract boolean isTestMode();

    public abstract String getAdUnitId();
}
