/*
 * Robolectric tests for MusicService and the static EqPreferences facade that connects it to
 * MainActivity. MainActivity binds the service, registers with its binder, and unbinds on destroy,
 * which clears the facade's instance. Settings made through EqPreferences reach the equalizer,
 * bass boost, virtualizer and music stream, and a newly created service restores them. The six
 * volume modes set six streams to saved or default levels.
 */
package wdtc.com.app.equalizer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;

import bass.eq.music.player.theme.R;

import unnamed.EqPreferences;

import wdtc.com.app.equalizer.AppHost;
import wdtc.com.app.equalizer.activity.MainActivity;
import wdtc.com.app.equalizer.activity.VolumeActivity;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);

    @Test
    public void mainBindsServiceAndUnbindsOnDestroy() {
        // Hands in the app's own MusicService where Android would bind one, so the activity's
        // connection receives this instance.
        MusicService service = AppHost.bindMusicService();
        // Carries the same extra the splash sends, so MainActivity opens as it does after the
        // splash.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("splash_to_main", true)).setup();
        // Lets the posted binding callbacks run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertSame(service.binder, EqPreferences.serviceBinder);
        // The activity registers itself as a listener on the binder and is also the
        // ServiceConnection that destroy unbinds.
        assertTrue(service.binder.listeners.contains(main.get()));
        main.destroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(main.get()));
        // Unbinding also clears the facade's instance, so later calls find no live service.
        assertNull(EqPreferences.getInstance());
    }

    @Test
    public void settingsLastAcrossServiceRestart() {
        AppHost.startMain();
        MusicService first = EqPreferences.serviceBinder.getService();
        // Sleep mode is mode 4, the same index its layout has in the last test.
        EqPreferences.applySleepMode();
        // Band levels are given in dB and stored in millibels, so 12 becomes 1200 and -15 becomes
        // -1500.
        EqPreferences.setBandLevel(0, 12);
        EqPreferences.setBandLevel(4, -15);
        EqPreferences.setBassLevel(600);
        EqPreferences.set3dLevel(300);
        EqPreferences.setEnabled(false);
        EqPreferences.setVolume(9);
        EqPreferences.setCurrentPreset(3);
        // The service is destroyed directly, and a new instance created afterwards must restore
        // everything from storage.
        first.onDestroy();
        MusicService restarted = Robolectric.buildService(MusicService.class).create().get();
        assertEquals(1200, restarted.equalizer.getBandLevel((short) 0));
        assertEquals(-1500, restarted.equalizer.getBandLevel((short) 4));
        assertEquals(600, restarted.bassBoost.getRoundedStrength());
        assertEquals(300, restarted.virtualizer.getRoundedStrength());
        // The single enabled switch covers all three effects.
        assertFalse(restarted.equalizer.getEnabled() || restarted.bassBoost.getEnabled() || restarted.virtualizer.getEnabled());
        assertEquals(9, EqPreferences.getVolume());
        assertEquals(3, EqPreferences.getCurrentPreset());
        assertEquals(4, EqPreferences.getMode());
    }

    @Test
    public void settingsReachEffectsAndARefusedEffectLeavesTheRest() {
        AppHost.startMain();
        MusicService service = EqPreferences.serviceBinder.getService();
        EqPreferences.setEnabled(true);
        EqPreferences.setBandLevel(2, -7);
        EqPreferences.setVolume(11);
        // Enabling through the facade turns on all three effects, and the volume call sets
        // STREAM_MUSIC directly.
        assertTrue(service.equalizer.getEnabled() && service.bassBoost.getEnabled() && service.virtualizer.getEnabled());
        assertEquals(-700, service.equalizer.getBandLevel((short) 2));
        assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        EqPreferences.setEnabled(false);
        assertFalse(service.equalizer.getEnabled() || service.bassBoost.getEnabled() || service.virtualizer.getEnabled());
        // The platform now refuses the equalizer: bass and 3D still follow.
        ((ShadowAudioEffect) Shadow.extract(service.equalizer)).setErrorCode(AudioEffect.ERROR_INVALID_OPERATION);
        EqPreferences.setBassLevel(250);
        EqPreferences.set3dLevel(800);
        assertEquals(250, service.bassBoost.getRoundedStrength());
        assertEquals(800, service.virtualizer.getRoundedStrength());
    }

    @Test
    public void modesSetTheSixStreamsFromSavedLevels() {
        // Saves only the meeting ring level, so that one stream uses 3 while every other level
        // falls back to its default percent.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(VolumeActivity.USER_MEETING_MODE_RING_VOLUME_KEY, 3).commit();
        MainActivity main = AppHost.startMain();
        // The arrays are index-aligned: layouts[m] selects mode m, and percents[m][s] gives the
        // default for streams[s].
        int[] streams = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_SYSTEM,
                AudioManager.STREAM_RING, AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION};
        int[] layouts = {R.id.nomal_layout, R.id.music_layout, R.id.ourdor_layout, R.id.metting_layout, R.id.sleep_layout, R.id.mute_layout};
        // Levels not saved yet are these percents of each stream's max; the meeting ring level was saved.
        int[][] percents = {{50, 50, 50, 50, 50, 50}, {70, 50, 15, 45, 45, 15}, {85, 75, 70, 70, 70, 70},
                {15, 20, 0, -1, 0, 0}, {5, 20, 0, 5, 50, 0}, {0, 20, 0, 0, 0, 0}};
        for (int m = 0; m < 6; m++) {
            main.findViewById(layouts[m]).performClick();
            for (int s = 0; s < 6; s++) {
                // Integer percent of each stream's max; for example, a max of 15 at 70 percent
                // gives 10. The -1 entry stands for the saved meeting ring value of 3.
                int expected = percents[m][s] < 0 ? 3 : audio.getStreamMaxVolume(streams[s]) * percents[m][s] / 100;
                assertEquals("mode " + m + " stream " + streams[s], expected, audio.getStreamVolume(streams[s]));
            }
            // The mode number equals the layout's index, from 0 for normal to 5 for mute.
            assertEquals(m, EqPreferences.getMode());
        }
        // Tapping the active mode again cancels the modes.
        main.findViewById(R.id.mute_layout).performClick();
        assertEquals(-1, EqPreferences.getMode());
    }
}
