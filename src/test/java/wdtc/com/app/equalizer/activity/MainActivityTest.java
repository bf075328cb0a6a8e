/*
 * Robolectric tests of MainActivity: start-up, the RECORD_AUDIO request and how each answer
 * reaches the fragment and the permission callbacks, the title bar, the drawer items, the volume
 * keys and back. Most tests start the activity as the splash does through AppHost, with the
 * service bound. Helpers supply what Robolectric leaves out: the permission screen's result,
 * dialog clicks delivered through the looper, and drawer frames.
 */
package wdtc.com.app.equalizer.activity;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import bass.eq.music.player.theme.R;
import unnamed.EqPreferences;
import unnamed.EqualizerFragment;
import unnamed.MessageBus;
import unnamed.PermissionCallbacks;
import wdtc.com.app.equalizer.AppHost;
import wdtc.com.app.equalizer.fragment.BaseEqFragment;
import wetc.mylibrary.permissions.PermissionTool;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static EqualizerFragment eq(MainActivity a) {
        return (EqualizerFragment) a.getSupportFragmentManager().findFragmentByTag("BaseEqFragment");
    }

    /**
     * The fragment appears among the bus subscribers only once RECORD_AUDIO is granted, as the
     * tests below show.
     */
    private static boolean onBus(MainActivity a) {
        return MessageBus.getDefault().subscribers.contains(eq(a));
    }

    // The user's answer to the permission screen the request opened, delivered as Android does.
    private static void answer(MainActivity a, int result) {
        // Builds the permission screen's result from the last request's names with one result
        // value, so it only fits a request for a single permission.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", r.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    // A dialog button's listener runs from the main looper.
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nextUrl(MainActivity a) {
        // Reading the next started activity also removes it from the queue, so each call sees the
        // next intent.
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    // Robolectric draws no frames, so the drawer's slide is stepped here as each frame would.
    private static void frames(MainActivity a) {
        // 60 frames of 16 ms each make about 960 ms of simulated time, and computeScroll moves the
        // drawer one step per frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            a.drawerLayout.computeScroll();
        }
    }

    @Test
    public void screenComesUpAndAsksForRecordAudio() {
        // The vibrate setting is saved before start, so the switch comes up unchecked.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("vibrate", false).commit();
        MainActivity a = AppHost.startMain();
        assertFalse(a.vibrateSwitch.isChecked());
        assertTrue(a.visualizerSwitch.isChecked()); // unset counts as on
        // The drawer is 80% of the screen width, and the int cast drops the fraction.
        assertEquals((int) (a.getResources().getDisplayMetrics().widthPixels * 0.8f), a.navigationView.getLayoutParams().width);
        assertTrue(eq(a).isAdded());
        assertArrayEquals(new String[]{RECORD_AUDIO}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertFalse(onBus(a));
        // Granting in the shadow app as well lets the check that follows the answer see the
        // permission.
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        answer(a, PERMISSION_GRANTED);
        assertTrue(onBus(a));

        // Turned: the new screen keeps the one restored fragment when the service connects.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void permissionAnswersReachTheRequestOnceByKind() {
        MainActivity a = AppHost.startMain();
        ShadowLog.clear();
        // Refused, may be asked again: onDenied, heard once though the answer is handed on
        // again, and the fragment stays off the bus.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        // The refusal comes through the permission screen's result, and the same answer is then
        // handed on again directly; only one "denied" may be logged.
        answer(a, PERMISSION_DENIED);
        a.onRequestPermissionsResult(PermissionTool.REQUEST_CODE, new String[]{RECORD_AUDIO}, new int[]{PERMISSION_DENIED});
        assertFalse(onBus(a));
        // Asked again: the reason shows first; refused with "don't ask again": onPermanentlyDenied.
        a.requestRecordAudioPermission();
        assertEquals(a.getString(R.string.request_RECORD_AUDIO), ShadowToast.getTextOfLatestToast());
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, false);
        // With the rationale now off, a refusal counts as permanent.
        answer(a, PERMISSION_DENIED);
        List<String> heard = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PermissionCallbacks.TAG)) {
            heard.add(item.msg);
        }
        // Exactly two callbacks are logged, in this order, across all three answers.
        assertEquals(List.of("permission denied", "permission permanently denied"), heard);
    }

    @Test
    public void grantedAtStartThenTitleBarOpensDrawerTogglesEqAndOffersPro() {
        // Granted before start, so no request is made and the fragment joins the bus at once.
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        MainActivity a = AppHost.startMain();
        // Granted before the start: no question, and the fragment is on the bus at once.
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertTrue(onBus(a));

        a.defaultTitle.menuView.performClick();
        frames(a);
        assertTrue(a.drawerLayout.isDrawerOpen(Gravity.LEFT));

        // The test toggles twice from whatever state is stored, so it holds for either starting
        // value.
        boolean on = EqPreferences.isEqEnabled();
        a.defaultTitle.eqView.performClick();
        assertEquals(!on, EqPreferences.isEqEnabled());
        assertEquals(!on, a.defaultTitle.eqView.isSelected());
        a.defaultTitle.eqView.performClick();
        assertEquals(on, EqPreferences.isEqEnabled());
        assertEquals(on, a.defaultTitle.eqView.isSelected());

        a.defaultTitle.proView.performClick();
        AlertDialog pro = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.get_pro_title), shadowOf(pro).getTitle().toString());
        // The positive button opens the store URI checked on the next line.
        click(pro, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=equalizer.bassbooster.musicplayer.theme.pro", nextUrl(a));
    }

    @Test
    public void drawerItemsActAndSliderPlaysWhileOpen() {
        // Built here rather than with startMain so the controller is kept for the lifecycle calls
        // at the end.
        AppHost.bindMusicService();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("splash_to_main", true)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity a = c.get();
        // This removes the permission screen from the queue, so nextUrl reads the drawer's own
        // intents.
        shadowOf(a).clearNextStartedActivities(); // the permission request
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);

        // One tap turns vibration off in three places: the preference, the switch and the
        // fragment's static flag.
        a.vibrateItem.performClick();
        assertFalse(prefs.getBoolean("vibrate", true));
        assertFalse(a.vibrateSwitch.isChecked());
        assertFalse(BaseEqFragment.vibrateEnabled);
        a.visualizerItem.performClick();
        assertFalse(prefs.getBoolean("visualizer", true));
        assertEquals(View.INVISIBLE, eq(a).leftVisualizer.getVisibility());

        // The rate item opens this package's store page, and the share item wraps its text in a
        // chooser.
        a.rateItem.performClick();
        assertEquals("market://details?id=" + a.getPackageName(), nextUrl(a));
        a.shareItem.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(a.getString(R.string.share_txt) + a.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        a.appListItem.performClick();
        assertEquals(a.getString(R.string.more_apps_url), nextUrl(a));
        // The app list and gift items both open the more-apps URL.
        a.giftItem.performClick();
        assertEquals(a.getString(R.string.more_apps_url), nextUrl(a));

        a.proItem.performClick();
        assertEquals(a.getString(R.string.get_pro_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The feed leaves the carousel empty here: it does not flip, and the app runs on past the interval.
        a.openDrawer();
        frames(a);
        // Four seconds pass while the drawer is open, and the carousel still does not flip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(a.sliderPlayRecommend.isFlipping());
        assertTrue(a.drawerLayout.isDrawerOpen(Gravity.LEFT));
        // With the feed's views in it, the next opening plays it.
        a.drawerLayout.closeDrawers();
        frames(a);
        // Two child views give the carousel something to flip through.
        a.sliderPlayRecommend.addView(new View(a));
        a.sliderPlayRecommend.addView(new View(a));
        a.openDrawer();
        frames(a);
        assertTrue(a.sliderPlayRecommend.isFlipping());
        // Destroying the activity stops the flipping.
        c.pause().stop().destroy();
        assertFalse(a.sliderPlayRecommend.isFlipping());
    }

    @Test
    public void volumeKeysStepPresetAndBackClosesDrawerThenExits() {
        MainActivity a = AppHost.startMain();
        EqPreferences.setCurrentPreset(3);
        // The volume keys are consumed and step the stored preset index by one: 3 goes up to 4,
        // then back down to 3.
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(4, EqPreferences.getCurrentPreset());
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(3, EqPreferences.getCurrentPreset());

        a.openDrawer();
        frames(a);
        // The first back press only closes the drawer and shows no dialog; the second shows the
        // exit dialog, and the activity finishes only after its positive button.
        a.onBackPressed();
        frames(a);
        assertFalse(a.drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        a.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.exit_tip), shadowOf(exit).getMessage().toString());
        assertFalse(a.isFinishing());
        click(exit, AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }
}
