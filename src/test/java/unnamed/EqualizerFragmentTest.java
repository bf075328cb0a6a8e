/*
 * Robolectric tests that drive the equalizer screen the way the app opens it, through its sliders,
 * preset tabs, dialogs, icons and broadcasts. Each test checks what ends up in EqPreferences, the
 * preset repository, the system-service shadows and the visible views. Every test begins with
 * start(), which binds the service through AppHost and lets the first preset match settle. Many
 * effects reach the screen through the main looper, such as dialog clicks, broadcasts and delayed
 * hiding, so the helpers idle it after acting. Static state the app keeps between tests is put
 * back after each test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import bass.eq.music.player.theme.R;
import wdtc.com.app.equalizer.AppHost;
import wdtc.com.app.equalizer.activity.MainActivity;
import wdtc.com.app.equalizer.activity.VolumeActivity;
import wdtc.com.app.equalizer.fragment.BaseEqFragment;
import wdtc.com.app.equalizer.receiver.MusicInfo;
import wdtc.com.app.equalizer.service.MusicService;

@RunWith(RobolectricTestRunner.class)
public class EqualizerFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both fields are overwritten by every call to start(), so after a second start they refer to
     * the new screen.
     */
    private MainActivity activity;
    private EqualizerFragment fragment;

    /** The main screen as the app opens it, with the first preset match settled (200 ms). */
    private EqualizerFragment start() {
        activity = AppHost.startMain();
        // The fragment is found by its tag and cast, so the cast throws if the activity hosts a
        // different subclass under that tag.
        fragment = (EqualizerFragment) activity.getSupportFragmentManager().findFragmentByTag("BaseEqFragment");
        // Tests that change the curve also idle 200 ms before they check the tabs, because the
        // preset match runs after that delay.
        idle(200);
        return fragment;
    }

    @After
    public void resetStatics() {
        // The drawer's vibrate switch sets this static to false, and without this reset the value
        // would carry into the next test.
        BaseEqFragment.vibrateEnabled = true;
        MessageBus.clear();
    }

    private static void idle(long ms) {
        // idleFor runs every task due within the given simulated time, so idle(0) runs only the
        // tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger on the slider: down, move to progress, up. */
    private static void drag(SeekBar bar, int progress) {
        // The listener comes from the shadow so that start-tracking, the progress change and
        // stop-tracking arrive in the order a real touch gives them.
        SeekBar.OnSeekBarChangeListener touch = shadowOf(bar).getOnSeekBarChangeListener();
        touch.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        touch.onStopTrackingTouch(bar);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so the broadcast is only handled once the looper
        // idles.
        idle(0);
    }

    private int color(int res) {
        return app.getColor(res);
    }

    private static int image(ImageView view) {
        // Compares drawables by the resource id they were loaded from, so icons can be checked
        // against R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private String tab(int i) {
        return fragment.tabLayout.getTabAt(i).getText().toString();
    }

    private int selectedTab() {
        return fragment.tabLayout.getSelectedTabPosition();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A dialog button's click arrives through the main looper. */
    private static void click(int button) {
        dialog().getButton(button).performClick();
        idle(0);
    }

    @Test
    public void bandSliderStoresLevelShowsReadoutAndComesBack() {
        // Band sliders are offset by 15, so level = progress - 15: 20 gives +5, 12 gives -3 and 15
        // gives 0.
        start();
        SeekBar bar = fragment.bandSeekBar2;
        SeekBar.OnSeekBarChangeListener touch = shadowOf(bar).getOnSeekBarChangeListener();
        touch.onStartTrackingTouch(bar);
        bar.setProgress(20);
        // The level is stored while the finger is still down, before stop-tracking.
        assertEquals(5, EqPreferences.getBandLevel(1));
        assertEquals("+5", fragment.eq2Value.getText().toString());
        // The readout is accent-coloured only while the slider is being tracked, and turns gray
        // after stop-tracking.
        assertEquals(color(R.color.colorAccent), fragment.eq2Value.getCurrentTextColor());
        touch.onStopTrackingTouch(bar);
        assertEquals(color(R.color.txt_default_gray), fragment.eq2Value.getCurrentTextColor());
        drag(fragment.bandSeekBar3, 12);
        assertEquals("-3", fragment.eq3Value.getText().toString());

        // A fresh start rebuilds the sliders from the stored levels, and band 1, never touched,
        // reads "0".
        EqualizerFragment reopened = start();
        assertEquals(20, reopened.bandSeekBar2.getProgress());
        assertEquals(12, reopened.bandSeekBar3.getProgress());
        assertEquals("+5", reopened.eq2Value.getText().toString());
        assertEquals("0", reopened.eq1Value.getText().toString());
    }

    @Test
    public void presetTabsSetTheSlidersAndTheCurveSelectsItsTab() {
        start();
        // The 10 built-in presets give the tabs, with Normal first and Rock last.
        assertEquals(10, fragment.tabLayout.getTabCount());
        assertEquals("Normal", tab(0));
        assertEquals("Rock", tab(9));
        assertEquals(3, selectedTab()); // all bands at 0 is Flat

        fragment.tabLayout.getTabAt(9).select();
        int[] rock = {5, 3, -1, 3, 5};
        for (int i = 0; i < 5; i++) {
            // Selecting a tab sets each slider to its level plus 15 and stores the level: Rock's
            // first band, 5, becomes progress 20.
            assertEquals(rock[i] + 15, fragment.bandSeekBars[i].getProgress());
            assertEquals(rock[i], EqPreferences.getBandLevel(i));
        }
        assertEquals(View.VISIBLE, fragment.zhuanIcon.getVisibility());

        // A curve matching no preset adds the user tab once and selects it.
        drag(fragment.bandSeekBar5, 10);
        // Two changes that match no preset, 10 then 11 (levels -5 then -4), still give only one
        // extra tab: 11 in all.
        drag(fragment.bandSeekBar5, 11);
        idle(200);
        assertEquals(11, fragment.tabLayout.getTabCount());
        assertEquals(app.getString(R.string.user), tab(10));
        assertEquals(10, selectedTab());
        assertEquals(View.VISIBLE, fragment.saveButton.getVisibility());

        // Back on Rock's curve: its tab is selected and the user tab goes.
        drag(fragment.bandSeekBar5, 20);
        // Progress 20 is level 5, Rock's fifth band, so the curve equals Rock again and the user
        // tab is removed.
        idle(200);
        assertEquals(9, selectedTab());
        assertEquals(10, fragment.tabLayout.getTabCount());
    }

    @Test
    public void saveButtonNamesStoresAndSelectsTheCurve() {
        start();
        // The equalizer is turned off first so the test can show that saving turns it back on.
        EqPreferences.setEnabled(false);
        // Progress 25 is level 10, which is why the saved levels are {10, 0, 0, 0, 0}.
        drag(fragment.bandSeekBar1, 25);
        fragment.saveButton.performClick();
        ((EditText) shadowOf(dialog()).getView()).setText("Mine");
        // The dialog's listener runs from the main looper, and the preset match after the save
        // needs the extra 200 ms.
        click(DialogInterface.BUTTON_POSITIVE);
        idle(200);

        assertEquals(11, fragment.tabLayout.getTabCount());
        assertEquals("Mine", tab(10));
        assertEquals(10, selectedTab());
        assertEquals(10, EqPreferences.getBandLevel(0));
        assertEquals(View.VISIBLE, fragment.editIcon.getVisibility());
        // Saving turns the equalizer on, and the sliders follow.
        assertTrue(EqPreferences.isEnabled());
        assertTrue(fragment.bandSeekBar1.isEnabled());
        // Kept for the next start.
        EqPreset saved = new PresetRepository(app).getPresets().get(10);
        assertEquals("Mine", saved.getName());
        assertArrayEquals(new int[]{10, 0, 0, 0, 0}, saved.getLevels());
    }

    @Test
    public void editIconRenamesAndDeletesUserPresets() {
        // The two user presets are stored before start, so they become tabs 10 and 11 after the 10
        // built-ins.
        PresetRepository repository = new PresetRepository(app);
        repository.add("A", new int[]{1, 1, 1, 1, 1});
        repository.add("B", new int[]{2, 2, 2, 2, 2});
        start();
        fragment.tabLayout.getTabAt(11).select();
        assertEquals(View.VISIBLE, fragment.editIcon.getVisibility());

        fragment.editIcon.performClick();
        // List item 1 leads to a dialog with a text field; its positive button renames the
        // selected tab.
        shadowOf(dialog()).clickOnItem(1);
        ((EditText) shadowOf(dialog()).getView()).setText("B2");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(12, fragment.tabLayout.getTabCount());
        assertEquals("B2", tab(11));
        assertEquals(11, selectedTab());

        fragment.editIcon.performClick();
        shadowOf(dialog()).clickOnItem(1);
        // The same list item with the neutral button deletes the preset instead.
        click(DialogInterface.BUTTON_NEUTRAL);
        idle(200);
        // After B is deleted, A stays at 10; the sliders still hold B's levels, which no preset
        // matches, so a user tab takes index 11 and is selected.
        assertEquals("A", tab(10));
        assertEquals(app.getString(R.string.user), tab(11));
        assertEquals(11, selectedTab());
        List<EqPreset> kept = new PresetRepository(app).getPresets();
        // The stored list holds the 10 built-ins plus A: 11 presets.
        assertEquals(11, kept.size());
        assertEquals("A", kept.get(10).getName());
    }

    @Test
    public void bassAnd3dStoreThousandthsAndShowFifteenths() {
        start();
        // Bass and 3D store the raw progress and show it scaled to 15: 500 * 15 / 1000 = 7.5,
        // shown as "7", and 1000 is shown as "15".
        drag(fragment.bassSeekBar, 500);
        drag(fragment.d3SeekBar, 1000);
        assertEquals(500, EqPreferences.getBassLevel());
        assertEquals("7", fragment.bassValue.getText().toString());
        assertEquals(1000, EqPreferences.get3dLevel());
        assertEquals("15", fragment.d3Value.getText().toString());
    }

    @Test
    public void soundModesAndTheVolumeSlider() {
        // A new process with no mode saved raises the saved volume by 5, up to the slider's max.
        EqualizerFragment.sFirstVolumeBoost = true;
        // With 14 saved, 14 + 5 = 19, which is capped at the service's maximum of 15.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("eq_volume", 14).commit();
        start();
        assertEquals(15, MusicService.maxVolume);
        assertEquals(15, EqPreferences.getVolume());
        assertEquals(15, fragment.balanceSeekBar.getProgress());
        // Tapping the music mode stores mode 1 and lights only its icon and label; the user mode's
        // icon stays off.
        fragment.musicLayout.performClick();
        assertEquals(1, EqPreferences.getMode());
        assertEquals(R.drawable.music_icon_on, image(fragment.musicIcon));
        assertEquals(color(R.color.colorAccent), fragment.musicLabel.getCurrentTextColor());
        assertEquals(R.drawable.user_icon, image(fragment.userIcon));
        // The snack bar's settings action opens the volume screen for the mode.
        ViewGroup snack = fragment.rootView.findViewWithTag("snack_bar");
        // Child 1 of the snack bar is its action; once no mode is lit the snack bar has only one
        // child.
        snack.getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VolumeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("volume_mode", -1));
        // The request code 1002 is what the screen later gets back with the volume screen's
        // result.
        assertEquals(1002, started.requestCode);

        SeekBar volume = fragment.balanceSeekBar;
        SeekBar.OnSeekBarChangeListener touch = shadowOf(volume).getOnSeekBarChangeListener();
        touch.onStartTrackingTouch(volume);
        volume.setProgress(3);
        // While the finger is down, the per-mode volume key is still unwritten; it is stored only
        // on stop-tracking.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("USER_MUSIC_MODE_MUSIC_VOLUME_KEY", 0));
        touch.onStopTrackingTouch(volume);
        assertEquals(3, EqPreferences.getVolume());
        assertEquals(3, MusicService.musicModeVolume);
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("USER_MUSIC_MODE_MUSIC_VOLUME_KEY", 0));
        assertEquals("3", fragment.volumeValue.getText().toString());
        // The readout hides exactly 2000 ms after the finger lifts: it is visible at 1999 ms and
        // gone at 2000 ms.
        idle(1999);
        assertEquals(View.VISIBLE, fragment.volumeValue.getVisibility());
        idle(1);
        assertEquals(View.GONE, fragment.volumeValue.getVisibility());

        // A second tap on the lit mode cancels all modes; the snack bar then has no action.
        fragment.musicLayout.performClick();
        assertEquals(-1, EqPreferences.getMode());
        assertEquals(R.drawable.music_icon, image(fragment.musicIcon));
        assertEquals(1, ((ViewGroup) fragment.rootView.findViewWithTag("snack_bar")).getChildCount());
    }

    @Test
    public void eqIconDisablesSlidersAndTabsAndLosingTheEffectClosesTheScreen() {
        start();
        // The title bar's eq icon toggles the equalizer, and the screen's update arrives through
        // the main looper.
        activity.defaultTitle.eqView.performClick();
        idle(0);
        assertFalse(fragment.bandSeekBar1.isEnabled());
        assertFalse(fragment.d3SeekBar.isEnabled());
        // The first tab's view stops being clickable while the equalizer is off, and the selected
        // tab's text turns tab_off_color.
        assertFalse(((ViewGroup) fragment.tabLayout.getChildAt(0)).getChildAt(0).isClickable());
        assertEquals(color(R.color.tab_off_color), selectedTabColor());
        assertFalse(activity.defaultTitle.eqView.isSelected());
        activity.defaultTitle.eqView.performClick();
        idle(0);
        assertTrue(fragment.bandSeekBar1.isEnabled());
        assertEquals(color(R.color.colorAccent), selectedTabColor());

        // Android's part: the effect's control goes to another app (control status, not granted).
        ReflectionHelpers.callStaticMethod(AudioEffect.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<>(EqPreferences.serviceBinder.getService().equalizer)),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
        // The posted event is handled on the main looper, where the screen toasts and finishes the
        // activity.
        idle(0);
        assertEquals(app.getString(R.string.toast_eq_stop), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private int selectedTabColor() {
        // Returns the tab text colour for the selected state, or 0 if the list has none for it.
        return fragment.tabLayout.getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0);
    }

    @Test
    public void playerControlsSendMediaKeysOrOpenThePlayer() {
        start();
        // The shadow records every media key event that is dispatched, so the tests can count
        // presses.
        ShadowAudioManager audio = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
        // Before anything has played, the play button opens the music player instead of sending a
        // key.
        fragment.playButton.performClick();
        assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, shadowOf(activity).getNextStartedActivity().getAction());
        // With this check on, starting an intent that no activity resolves fails, so the next
        // button's attempt to open the player ends in the toast and sends no key.
        shadowOf(app).checkActivities(true);
        fragment.nextButton.performClick();
        assertEquals(app.getString(R.string.can_not_open_musicplayer), ShadowToast.getTextOfLatestToast());
        assertTrue(audio.getDispatchedMediaKeyEvents().isEmpty());

        // Playback starts: ServiceNotifier's broadcast turns the button to pause.
        audio.setIsMusicActive(true);
        audio.setActivePlaybackConfigurationsFor(Collections.singletonList(
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()), true);
        // Changing the active playback configurations fires the app's playback callback, which is
        // then delivered on the looper.
        idle(0);
        assertEquals(R.drawable.bg_bottom_pause_white, image(fragment.playButton));
        fragment.prevButton.performClick();
        List<KeyEvent> keys = audio.getDispatchedMediaKeyEvents();
        // Each button press dispatches two events, a key down and then a key up.
        assertEquals(2, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, keys.get(0).getAction());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());

        // Stopped after playing: the button shows play, and keys still go to the player.
        audio.setIsMusicActive(false);
        audio.setActivePlaybackConfigurationsFor(Collections.emptyList(), true);
        idle(0);
        assertEquals(R.drawable.bg_bottom_play_white, image(fragment.playButton));
        fragment.playButton.performClick();
        // Index 2 follows the two events from the previous-track press.
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, audio.getDispatchedMediaKeyEvents().get(2).getKeyCode());
    }

    @Test
    public void trackInfoBroadcastShowsTitleAndArtist() {
        start();
        String action = "net.coocent.eq.receive.action9";
        // A missing artist is shown as "unknow".
        send(new Intent(action).putExtra("music", new MusicInfo("Song", null)));
        assertEquals("Song", fragment.trackNameView.getText().toString());
        assertEquals("unknow", fragment.trackArtistView.getText().toString());
        // A null title leaves the last title showing.
        send(new Intent(action).putExtra("music", new MusicInfo(null, "Band")));
        assertEquals("Song", fragment.trackNameView.getText().toString());
        assertEquals("Band", fragment.trackArtistView.getText().toString());
        // An intent without the "music" extra produces the failure toast.
        send(new Intent(action));
        assertEquals(app.getString(R.string.toast_song_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visualizerShowsCapturedBytesOrTheTip() {
        // The permission is granted before start so that the visualizer exists on the message bus
        // when the test reads it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        start();
        Visualizer visualizer = MessageBus.getDefault().visualizer;
        shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                fft[0] = 40;
                fft[1] = -60;
                return Visualizer.SUCCESS;
            }
        });
        shadowOf(visualizer).triggerDataCapture();
        idle(0);
        // Each side shows one raw signed byte of the capture: left takes fft[0] and right takes
        // fft[1].
        assertEquals(40, fragment.leftVisualizer.level);
        assertEquals(-60, fragment.rightVisualizer.level);

        activity.visualizerItem.performClick(); // the drawer's visualizer switch, on by default
        assertEquals(View.VISIBLE, fragment.visualizerTip.getVisibility());
        assertEquals(View.INVISIBLE, fragment.leftVisualizer.getVisibility());
    }

    @Test
    public void tipToastAndVibrationOnEachChange() {
        start();
        fragment.questionIcon.performClick();
        assertEquals(app.getString(R.string.eq_tip), ShadowToast.getTextOfLatestToast());

        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        drag(fragment.bandSeekBar1, 20);
        assertTrue(vibrator.isVibrating());
        assertArrayEquals(new long[]{0, 50}, vibrator.getPattern());
        idle(100);
        activity.vibrateItem.performClick(); // the drawer's vibrate switch, on by default
        drag(fragment.bassSeekBar, 300);
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void receiverIsRegisteredOncePerViewAndGoesWithIt() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        start();
        // The receiver's registration is counted by the "updateui" action it listens for.
        Intent updateui = new Intent("bass.eq.music.player.theme.updateui");
        activity.defaultTitle.eqView.performClick(); // its "updateui" rebuilds the subclass UI, registers nothing
        idle(0);
        // The count stays at one even after the eq icon's rebuild.
        assertEquals(1, Collections.frequency(shadowOf(app).getReceiversForIntent(updateui), fragment.playerStateReceiver));

        // Removing the fragment unregisters the receiver and clears the visualizer from the bus.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(0, Collections.frequency(shadowOf(app).getReceiversForIntent(updateui), fragment.playerStateReceiver));
        assertNull(MessageBus.getDefault().visualizer);
    }
}
