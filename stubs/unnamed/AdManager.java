// Stand-in for the app's face of an ad service (not rebuilt): it shows no ad, so every show answers false.
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void preload(Activity activity) {
    }

    // Each show answers "an ad took the action over"; false, so the caller runs its action itself.
    public boolean showInterstitial(Activity activity, BooleanSupplier cb) {
        return false;
    }

    public boolean showExitAd(Activity activity, BooleanSupplier cb) {
        return false;
    }

    public boolean showAdThen(Activity activity, BooleanSupplier cb) {
        return false;
    }

    public boolean tryShow(Activity activity, BooleanSupplier cb) {
        return false;
    }

    // Banners stay empty.
    public void loadBanner(Activity activity, ViewGroup container) {
    }

    public void showBanner(Activity activity, ViewGroup container) {
    }

    public static void destroy() {
    }
}
