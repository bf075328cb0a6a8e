/*
 * Robolectric tests for VolumeActivity, opened from MainActivity through ActivityLauncher with a
 * volume mode. Each knob's rotation maps a stream level onto 46 to 315 degrees as level / max *
 * 269 + 46. A drag moves the level live and saves it only on release. Reset writes the mode's
 * defaults to the service fields, the preferences and the streams. Back returns RESULT_OK so
 * MainActivity can refresh its slider.
 */
package wdtc.com.app.equalizer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import bass.eq.music.player.theme.R;

import unnamed.ActivityLauncher;
import unnamed.EqPreferences;

import wdtc.com.app.equalizer.AppHost;
import wdtc.com.app.equalizer.service.MusicService;

@RunWith(RobolectricTestRunner.class)
public class VolumeActivityTest {
    /**
     * Robolectric's shadowed AudioManager, so stream volumes set by the activity can be read back.
     */
    private final AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Activity.AUDIO_SERVICE);

    /**
     * Launches a mode from main with request code 1002. It checks that the for-result intent
     * carries the mode under "volume_mode", then builds VolumeActivity from that intent. Idling
     * afterwards runs work posted during setup before any assertion.
     */
    private static VolumeActivity open(MainActivity main, int mode) {
        ActivityLauncher.launch(main, mode, 1002);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);
        assertEquals(mode, started.intent.getIntExtra("volume_mode", -1));
        VolumeActivity volume = Robolectric.buildActivity(VolumeActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return volume;
    }

    /**
     * Coordinates are relative to the knob, and the event goes straight to the knob view,
     * bypassing the window.
     */
    private static void touch(View knob, int action, float x, float y) {
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void knobsShowTheModeAndADragChangesLiveThenSaves() {
        MainActivity main = AppHost.startMain();
        VolumeActivity volume = open(main, 1);
        // Mode 1 shows its alarm level with the same mapping, so level 0 sits at 46 degrees and
        // the max at 315.
        assertEquals(MusicService.musicModeAlarmVolume / (float) MusicService.maxAlarmVolume * 269 + 46, volume.alarmRotat.getDegree(), 0.01f);
        // The level arc's angle mirrors the knob's.
        assertEquals(volume.alarmRotat.getDegree(), volume.alarmLevelView.degree, 0.01f);
        SeekBar slider = main.findViewById(R.id.seekbar_balance);
        // Dragging the music knob to its left (90 degrees): 44 / 269 of the max, i.e. 2 of 15.
        View knob = volume.musicRotat;
        // Pressing at the top centre and moving to the left middle turns the knob to 90 degrees.
        touch(knob, MotionEvent.ACTION_DOWN, knob.getWidth() / 2f, 0);
        touch(knob, MotionEvent.ACTION_MOVE, 0, knob.getHeight() / 2f);
        // 90 - 46 = 44 degrees past the start, and the int cast truncates, so a max of 15 gives 15
        // * 44 / 269 = 2.45, which truncates to 2.
        int level = (int) (MusicService.maxMusicVolume * 44 / 269f);
        // The move alone updates both the service field and the real stream.
        assertEquals(level, MusicService.musicModeMusicVolume);
        assertEquals(level, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(90, volume.musicLevelView.degree, 0.5f);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(volume);
        // Nothing is saved while the finger is still down.
        assertFalse(prefs.contains(VolumeActivity.USER_MUSIC_MODE_MUSIC_VOLUME_KEY));
        touch(knob, MotionEvent.ACTION_UP, 0, knob.getHeight() / 2f);
        assertEquals(level, prefs.getInt(VolumeActivity.USER_MUSIC_MODE_MUSIC_VOLUME_KEY, -1));
        // Back answers RESULT_OK; the main screen's slider then shows the new volume.
        volume.findViewById(R.id.backBtn).performClick();
        assertTrue(volume.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(volume).getResultCode());
        // Until the result is delivered, the main screen's slider still shows the old level.
        assertNotEquals(level, slider.getProgress());
        // Robolectric matches this intent to the pending request, so MainActivity's result handler
        // runs with code 1002.
        shadowOf(main).receiveResult(volume.getIntent(), Activity.RESULT_OK, new Intent());
        assertEquals(level, slider.getProgress());
    }

    @Test
    public void resetRestoresTheModeDefaults() {
        MainActivity main = AppHost.startMain();
        // Non-default meeting levels are set first, so the reset has something visible to undo.
        MusicService.meetingNotificationVolume = 5;
        MusicService.meetingMusicVolume = 9;
        VolumeActivity volume = open(main, 3);
        volume.findViewById(R.id.tv_reset).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(volume);
        // The service, the preferences and the stream all get 0 for the meeting notification level.
        assertEquals(0, MusicService.meetingNotificationVolume);
        assertEquals(0, prefs.getInt(VolumeActivity.USER_MEETING_MODE_NOFICATION_VOLUME_KEY, -1));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        // Level 0 maps back to the knob's starting angle of 46 degrees.
        assertEquals(46, volume.notificationRotat.getDegree(), 0.01f);
        // The meeting music default is 15 percent of the max in integer division, for example 15 *
        // 15 / 100 = 2 for a max of 15.
        int music = MusicService.maxMusicVolume * 15 / 100;
        assertEquals(music, prefs.getInt(VolumeActivity.USER_MEETING_MODE_MUSIC_VOLUME_KEY, -1));
        assertEquals(music, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The equalizer's saved volume follows the reset too.
        assertEquals(music, EqPreferences.getVolume());
    }

    @Test
    public void withoutAModeItToastsAndCloses() {
        // A plain intent with no "volume_mode" extra.
        VolumeActivity volume = Robolectric.buildActivity(VolumeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VolumeActivity.class)).setup().get();
        assertEquals("please select a volume mode!", ShadowToast.getTextOfLatestToast());
        assertTrue(volume.isFinishing());
    }
}
