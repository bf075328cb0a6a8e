/*
 * Robolectric tests for app start and the splash screen. They rerun the application's onCreate to
 * check that it applies a saved vibrate setting and starts MusicService. They then cover the
 * first-open flow, where a privacy checkbox gates the start button, and the timed hand-off to
 * MainActivity for a returning user. The last test follows the privacy link into PrivacyActivity's
 * WebView. Every test reads and writes the same default preferences through prefs(), and each
 * assumes they start empty, as Robolectric gives each test a fresh application.
 */
package wdtc.com.app.equalizer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import bass.eq.music.player.theme.R;
import unnamed.ScreenUtils;
import wdtc.com.app.equalizer.base.BaseApplication;
import wdtc.com.app.equalizer.fragment.BaseEqFragment;
import wdtc.com.app.equalizer.service.MusicService;
import wetc.mylibrary.activity.PrivacyActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The same default store the app reads, so a value written here before an activity is built
     * acts as a setting saved by an earlier run.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void appStartLoadsSettingsStartsServiceAndOpensSplash() {
        // Android runs the application's onCreate at process start; rerun it with a saved setting.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // commit stores the value before onCreate reruns, so the rerun has a saved false to load.
        prefs().edit().putBoolean("vibrate", false).commit();
        ShadowApplication shadowApp = shadowOf(app);
        // Robolectric already ran onCreate once at start, so earlier service starts are dropped.
        // The next started service can then only come from the rerun.
        shadowApp.clearStartedServices();
        app.onCreate();
        assertFalse(BaseEqFragment.vibrateEnabled);
        Intent service = shadowApp.getNextStartedService();
        assertEquals(MusicService.class.getName(), service.getComponent().getClassName());

        // setup drives the activity through create, start and resume, so anything the splash does
        // while becoming visible has already run.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getResources().getDisplayMetrics().widthPixels, ScreenUtils.screenWidth);
        // With no saved "is_first_open", the bottom bar holding the checkbox is shown and start
        // begins disabled until the box is ticked.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_bottom).getVisibility());
        assertFalse(splash.findViewById(R.id.btn_start).isEnabled());
    }

    @Test
    public void firstOpenNeedsTickedBoxToStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFirstOpen);
        View start = splash.findViewById(R.id.btn_start);
        // Each click toggles the box, and the start button follows it both ways: ticked enables,
        // unticked disables.
        splash.privacyCheckBox.performClick();
        assertTrue(start.isEnabled());
        splash.privacyCheckBox.performClick();
        assertFalse(start.isEnabled());
        // Unticked: pressing start does nothing.
        start.performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The first-open flag is written only by a start that goes through, so a refused press
        // leaves the user still on first open.
        assertFalse(prefs().contains("is_first_open"));

        splash.privacyCheckBox.performClick();
        start.performClick();
        // Once started, the flag is stored as false, and later launches take the returning-user
        // path.
        assertFalse(prefs().getBoolean("is_first_open", true));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("splash_to_main", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returningUserOpensMainAfterDelay() {
        // A stored false marks a returning user, who gets no checkbox bar and a timed hand-off
        // instead.
        prefs().edit().putBoolean("is_first_open", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.rl_bottom).getVisibility());
        // Nothing starts at 2499 ms but one more millisecond does, which pins the hand-off delay
        // at exactly 2500 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2499));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("splash_to_main", false));
        assertTrue(splash.isFinishing());

        // Left with Back before the delay: the main screen does not open.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // Only 1000 ms pass before the activity is paused, stopped and destroyed. The next idle
        // takes the clock to 3000 ms, past the 2500 ms mark, so the pending start must be dropped
        // during teardown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void privacyLinkShowsPolicyPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_privacy_policy).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        // The policy address travels as the "privacy_url" extra; the test does not check its
        // value, only that it reaches the page.
        String url = next.getStringExtra("privacy_url");

        // PrivacyActivity is built from the very intent the splash sent.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
        ViewGroup content = privacy.findViewById(android.R.id.content);
        // The content view's first child is a WebView, and the URL it last loaded must equal the
        // extra.
        assertEquals(url, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}
