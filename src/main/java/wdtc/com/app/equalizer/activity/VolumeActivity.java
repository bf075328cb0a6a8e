/*
 * Lets the user tune six stream volumes (music, voice call, system, ring, alarm, notification) for
 * one of six preset modes chosen by the "volume_mode" intent extra. Each stream has a RotatView
 * knob, whose angle is turned into a volume by scaling it with the matching MusicService maximum,
 * and two ArcProgressView arcs: a full background arc and a level arc that follows the knob. While
 * a knob turns, its value goes into EqPreferences and into the mode's static field on
 * MusicService. When the turn ends, the value is committed to the default SharedPreferences under
 * a per-mode key. Reset writes fixed percentage presets to all three places and then redraws the
 * knobs from the MusicService fields.
 */
package wdtc.com.app.equalizer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bass.eq.music.player.theme.R;

import unnamed.AdManager;
import unnamed.EqPreferences;

import wdtc.com.app.equalizer.ArcProgressView;
import wdtc.com.app.equalizer.RotatView;
import wdtc.com.app.equalizer.fragment.BaseEqFragment;
import wdtc.com.app.equalizer.service.MusicService;

public class VolumeActivity extends AppCompatActivity {
    /**
     * Preference keys, one per mode and stream, 36 in all. Each string equals its constant name,
     * so renaming a value strands whatever was saved under the old one. They are declared in the
     * order normal, sleep, meeting, outdoor, music, mute, which differs from the mode numbers 0 to
     * 5 (normal, music, outdoor, meeting, sleep, mute) that the switches use.
     */
    public static final String USER_NORMAL_MODE_MUSIC_VOLUME_KEY = "USER_NORMAL_MODE_MUSIC_VOLUME_KEY";
    public static final String USER_NORMAL_MODE_RING_VOLUME_KEY = "USER_NORMAL_MODE_RING_VOLUME_KEY";
    public static final String USER_NORMAL_MODE_SYSTEM_VOLUME_KEY = "USER_NORMAL_MODE_SYSTEM_VOLUME_KEY";
    public static final String USER_NORMAL_MODE_ALARM_VOLUME_KEY = "USER_NORMAL_MODE_ALARM_VOLUME_KEY";
    public static final String USER_NORMAL_MODE_NOFICATION_VOLUME_KEY = "USER_NORMAL_MODE_NOFICATION_VOLUME_KEY";
    public static final String USER_NORMAL_MODE_CALL_VOLUME_KEY = "USER_NORMAL_MODE_CALL_VOLUME_KEY";
    public static final String USER_SLEEP_MODE_MUSIC_VOLUME_KEY = "USER_SLEEP_MODE_MUSIC_VOLUME_KEY";
    public static final String USER_SLEEP_MODE_RING_VOLUME_KEY = "USER_SLEEP_MODE_RING_VOLUME_KEY";
    public static final String USER_SLEEP_MODE_SYSTEM_VOLUME_KEY = "USER_SLEEP_MODE_SYSTEM_VOLUME_KEY";
    public static final String USER_SLEEP_MODE_ALARM_VOLUME_KEY = "USER_SLEEP_MODE_ALARM_VOLUME_KEY";
    public static final String USER_SLEEP_MODE_NOFICATION_VOLUME_KEY = "USER_SLEEP_MODE_NOFICATION_VOLUME_KEY";
    public static final String USER_SLEEP_MODE_CALL_VOLUME_KEY = "USER_SLEEP_MODE_CALL_VOLUME_KEY";
    public static final String USER_MEETING_MODE_MUSIC_VOLUME_KEY = "USER_MEETING_MODE_MUSIC_VOLUME_KEY";
    public static final String USER_MEETING_MODE_RING_VOLUME_KEY = "USER_MEETING_MODE_RING_VOLUME_KEY";
    public static final String USER_MEETING_MODE_SYSTEM_VOLUME_KEY = "USER_MEETING_MODE_SYSTEM_VOLUME_KEY";
    public static final String USER_MEETING_MODE_ALARM_VOLUME_KEY = "USER_MEETING_MODE_ALARM_VOLUME_KEY";
    public static final String USER_MEETING_MODE_NOFICATION_VOLUME_KEY = "USER_MEETING_MODE_NOFICATION_VOLUME_KEY";
    public static final String USER_MEETING_MODE_CALL_VOLUME_KEY = "USER_MEETING_MODE_CALL_VOLUME_KEY";
    public static final String USER_OUTDOOR_MODE_MUSIC_VOLUME_KEY = "USER_OUTDOOR_MODE_MUSIC_VOLUME_KEY";
    public static final String USER_OUTDOOR_MODE_RING_VOLUME_KEY = "USER_OUTDOOR_MODE_RING_VOLUME_KEY";
    public static final String USER_OUTDOOR_MODE_SYSTEM_VOLUME_KEY = "USER_OUTDOOR_MODE_SYSTEM_VOLUME_KEY";
    public static final String USER_OUTDOOR_MODE_ALARM_VOLUME_KEY = "USER_OUTDOOR_MODE_ALARM_VOLUME_KEY";
    public static final String USER_OUTDOOR_MODE_NOFICATION_VOLUME_KEY = "USER_OUTDOOR_MODE_NOFICATION_VOLUME_KEY";
    public static final String USER_OUTDOOR_MODE_CALL_VOLUME_KEY = "USER_OUTDOOR_MODE_CALL_VOLUME_KEY";
    public static final String USER_MUSIC_MODE_MUSIC_VOLUME_KEY = "USER_MUSIC_MODE_MUSIC_VOLUME_KEY";
    public static final String USER_MUSIC_MODE_RING_VOLUME_KEY = "USER_MUSIC_MODE_RING_VOLUME_KEY";
    public static final String USER_MUSIC_MODE_SYSTEM_VOLUME_KEY = "USER_MUSIC_MODE_SYSTEM_VOLUME_KEY";
    public static final String USER_MUSIC_MODE_ALARM_VOLUME_KEY = "USER_MUSIC_MODE_ALARM_VOLUME_KEY";
    public static final String USER_MUSIC_MODE_NOFICATION_VOLUME_KEY = "USER_MUSIC_MODE_NOFICATION_VOLUME_KEY";
    public static final String USER_MUSIC_MODE_CALL_VOLUME_KEY = "USER_MUSIC_MODE_CALL_VOLUME_KEY";
    public static final String USER_MUTE_MODE_MUSIC_VOLUME_KEY = "USER_MUTE_MODE_MUSIC_VOLUME_KEY";
    public static final String USER_MUTE_MODE_RING_VOLUME_KEY = "USER_MUTE_MODE_RING_VOLUME_KEY";
    public static final String USER_MUTE_MODE_SYSTEM_VOLUME_KEY = "USER_MUTE_MODE_SYSTEM_VOLUME_KEY";
    public static final String USER_MUTE_MODE_ALARM_VOLUME_KEY = "USER_MUTE_MODE_ALARM_VOLUME_KEY";
    public static final String USER_MUTE_MODE_NOFICATION_VOLUME_KEY = "USER_MUTE_MODE_NOFICATION_VOLUME_KEY";
    public static final String USER_MUTE_MODE_CALL_VOLUME_KEY = "USER_MUTE_MODE_CALL_VOLUME_KEY";
    /**
     * Default SharedPreferences, assigned in onCreate before any view or listener exists. The
     * onChangeFinished handlers and resetVolumesToMode write to it.
     */
    public SharedPreferences prefs;
    /**
     * Mode index read from the intent: 0 normal, 1 music, 2 outdoor, 3 meeting, 4 sleep, 5 mute.
     * It stays -1 when the extra is absent or the intent is null. Every switch in the class then
     * matches no case, so no per-mode field or key is touched.
     */
    public int volumeMode = -1;
    /**
     * Container that loadAd fills with a banner, so it must be found before loadAd runs.
     */
    public LinearLayout adLayout;
    public ImageView backButton;
    /**
     * Background arcs, drawn full at 360 degrees in initViews and not changed anywhere after that.
     */
    public ArcProgressView musicLevelBg;
    public ArcProgressView voiceCallLevelBg;
    public ArcProgressView systemLevelBg;
    public ArcProgressView ringLevelBg;
    public ArcProgressView alarmLevelBg;
    public ArcProgressView notificationLevelBg;
    /**
     * Level arcs. Each one copies its knob's getDegree() in that knob's onChange and in
     * syncLevelDegrees.
     */
    public ArcProgressView musicLevelView;
    public ArcProgressView voiceCallLevelView;
    public ArcProgressView systemLevelView;
    public ArcProgressView ringLevelView;
    public ArcProgressView alarmLevelView;
    public ArcProgressView notificationLevelView;
    /**
     * Knobs the user turns. Their listeners are the six listener fields below, attached in
     * bindListeners.
     */
    public RotatView musicRotat;
    public RotatView voiceCallRotat;
    public RotatView systemRotat;
    public RotatView ringRotat;
    public RotatView alarmRotat;
    public RotatView notificationRotat;
    public TextView resetText;
    public TextView titleText;
    /**
     * Used only by vibrate() for a short pulse on each knob change.
     */
    public Vibrator vibrator;

    /**
     * Music knob listener. onChange updates EqPreferences, the mode's MusicService field and the
     * level arc, then vibrates. onChangeFinished only commits the value to SharedPreferences. The
     * other five listeners follow the same shape with their own maximum, setter, fields and keys.
     */
    public RotatView.OnChangeListener musicChangeListener = new RotatView.OnChangeListener() {
        @Override
        public void onChangeFinished(float degree) {
            // The volume is the knob's getDeta_degree() scaled by MusicService.maxMusicVolume and
            // truncated toward zero by the int cast. For example, 0.5 against a maximum of 15
            // gives 7.5, which is saved as 7.
            int progress = (int) (((float) MusicService.maxMusicVolume) * musicRotat.getDeta_degree());
            SharedPreferences.Editor editor;
            String key;
            // Picks this mode's key, and each case fetches its own editor. For any mode outside 0
            // to 5, the default returns before anything is written.
            switch (volumeMode) {
                case 0:
                    editor = prefs.edit();
                    key = USER_NORMAL_MODE_MUSIC_VOLUME_KEY;
                    break;
                case 1:
                    editor = prefs.edit();
                    key = USER_MUSIC_MODE_MUSIC_VOLUME_KEY;
                    break;
                case 2:
                    editor = prefs.edit();
                    key = USER_OUTDOOR_MODE_MUSIC_VOLUME_KEY;
                    break;
                case 3:
                    editor = prefs.edit();
                    key = USER_MEETING_MODE_MUSIC_VOLUME_KEY;
                    break;
                case 4:
                    editor = prefs.edit();
                    key = USER_SLEEP_MODE_MUSIC_VOLUME_KEY;
                    break;
                case 5:
                    editor = prefs.edit();
                    key = USER_MUTE_MODE_MUSIC_VOLUME_KEY;
                    break;
                default:
                    return;
            }
            // commit() writes synchronously on the calling thread, and its boolean result is not
            // checked.
            editor.putInt(key, progress).commit();
        }

        @Override
        public void onChange(float degree) {
            // Uses the same formula as onChangeFinished, so the live value and the value committed
            // when the turn ends come from one calculation.
            int progress = (int) (((float) MusicService.maxMusicVolume) * musicRotat.getDeta_degree());
            // Written before the mode switch, so EqPreferences receives the value even when
            // volumeMode is -1.
            EqPreferences.setMusicVolume(progress);
            // Stores the value in the current mode's MusicService static field. updateRotatDegrees
            // reads these same fields when it places the knobs. This switch has no default, so an
            // unknown mode simply skips this step.
            switch (volumeMode) {
                case 0:
                    MusicService.normalMusicVolume = progress;
                    break;
                case 1:
                    MusicService.musicModeMusicVolume = progress;
                    break;
                case 2:
                    MusicService.outdoorMusicVolume = progress;
                    break;
                case 3:
                    MusicService.meetingMusicVolume = progress;
                    break;
                case 4:
                    MusicService.sleepMusicVolume = progress;
                    break;
                case 5:
                    MusicService.muteMusicVolume = progress;
                    break;
            }
            // Mirrors the knob angle onto the level arc so the arc tracks the knob. It uses
            // getDegree(), not the scaled volume.
            musicLevelView.setDegree(musicRotat.getDegree());
            // Pulses on every change, and only when a vibrator exists and
            // BaseEqFragment.vibrateEnabled is set.
            vibrate();
        }
    };
    /**
     * Voice-call knob listener. It has the same shape as the music one, but is scaled by
     * maxCallVolume and stored under the CALL keys and call fields.
     */
    public RotatView.OnChangeListener voiceCallChangeListener = new RotatView.OnChangeListener() {
        @Override
        public void onChangeFinished(float degree) {
            // Example: a maximum of 7 with getDeta_degree() of 0.4 gives 2.8, which is truncated
            // to 2.
            int progress = (int) (((float) MusicService.maxCallVolume) * voiceCallRotat.getDeta_degree());
            SharedPreferences.Editor editor;
            String key;
            switch (volumeMode) {
                case 0:
                    editor = prefs.edit();
                    key = USER_NORMAL_MODE_CALL_VOLUME_KEY;
                    break;
                case 1:
                    editor = prefs.edit();
                    key = USER_MUSIC_MODE_CALL_VOLUME_KEY;
                    break;
                case 2:
                    editor = prefs.edit();
                    key = USER_OUTDOOR_MODE_CALL_VOLUME_KEY;
                    break;
                case 3:
                    editor = prefs.edit();
                    key = USER_MEETING_MODE_CALL_VOLUME_KEY;
                    break;
                case 4:
                    editor = prefs.edit();
                    key = USER_SLEEP_MODE_CALL_VOLUME_KEY;
                    break;
                case 5:
                    editor = prefs.edit();
                    key = USER_MUTE_MODE_CALL_VOLUME_KEY;
                    break;
                default:
                    return;
            }
            // Persists the call volume for the current mode only. The call keys of the other five
            // modes are left as they were.
            editor.putInt(key, progress).commit();
        }

        @Override
        public void onChange(float degree) {
            int progress = (int) (((float) MusicService.maxCallVolume) * voiceCallRotat.getDeta_degree());
            // Sent to EqPreferences whatever the mode, then mirrored into the mode's call field
            // below.
            EqPreferences.setCallVolume(progress);
            switch (volumeMode) {
                case 0:
                    MusicService.normalCallVolume = progress;
                    break;
                case 1:
                    MusicService.musicModeCallVolume = progress;
                    break;
                case 2:
                    MusicService.outdoorCallVolume = progress;
                    break;
                case 3:
                    MusicService.meetingCallVolume = progress;
                    break;
                case 4:
                    MusicService.sleepCallVolume = progress;
                    break;
                case 5:
                    MusicService.muteCallVolume = progress;
                    break;
            }
            // Keeps the voice-call level arc at the knob's current angle.
            voiceCallLevelView.setDegree(voiceCallRotat.getDegree());
            vibrate();
        }
    };
    /**
     * System-sound knob listener, scaled by maxSystemVolume and kept in the SYSTEM keys and system
     * fields.
     */
    public RotatView.OnChangeListener systemChangeListener = new RotatView.OnChangeListener() {
        @Override
        public void onChangeFinished(float degree) {
            // If maxSystemVolume is 0, the product is 0 for any knob position, so 0 is stored.
            int progress = (int) (((float) MusicService.maxSystemVolume) * systemRotat.getDeta_degree());
            SharedPreferences.Editor editor;
            String key;
            switch (volumeMode) {
                case 0:
                    editor = prefs.edit();
                    key = USER_NORMAL_MODE_SYSTEM_VOLUME_KEY;
                    break;
                case 1:
                    editor = prefs.edit();
                    key = USER_MUSIC_MODE_SYSTEM_VOLUME_KEY;
                    break;
                case 2:
                    editor = prefs.edit();
                    key = USER_OUTDOOR_MODE_SYSTEM_VOLUME_KEY;
                    break;
                case 3:
                    editor = prefs.edit();
                    key = USER_MEETING_MODE_SYSTEM_VOLUME_KEY;
                    break;
                case 4:
                    editor = prefs.edit();
                    key = USER_SLEEP_MODE_SYSTEM_VOLUME_KEY;
                    break;
                case 5:
                    editor = prefs.edit();
                    key = USER_MUTE_MODE_SYSTEM_VOLUME_KEY;
                    break;
                default:
                    return;
            }
            // A synchronous write of the system volume for the current mode.
            editor.putInt(key, progress).commit();
        }

        @Override
        public void onChange(float degree) {
            int progress = (int) (((float) MusicService.maxSystemVolume) * systemRotat.getDeta_degree());
            // Updates the EqPreferences system value before the per-mode field.
            EqPreferences.setSystemVolume(progress);
            switch (volumeMode) {
                case 0:
                    MusicService.normalSystemVolume = progress;
                    break;
                case 1:
                    MusicService.musicModeSystemVolume = progress;
                    break;
                case 2:
                    MusicService.outdoorSystemVolume = progress;
                    break;
                case 3:
                    MusicService.meetingSystemVolume = progress;
                    break;
                case 4:
                    MusicService.sleepSystemVolume = progress;
                    break;
                case 5:
                    MusicService.muteSystemVolume = progress;
                    break;
            }
            // Keeps the system level arc matched to the knob angle.
            systemLevelView.setDegree(systemRotat.getDegree());
            vibrate();
        }
    };
    /**
     * Ring knob listener, scaled by maxRingVolume and kept in the RING keys and ring fields.
     */
    public RotatView.OnChangeListener ringChangeListener = new RotatView.OnChangeListener() {
        @Override
        public void onChangeFinished(float degree) {
            // The int cast drops the fraction, so the stored ring volume never exceeds the product
            // of maximum and knob value.
            int progress = (int) (((float) MusicService.maxRingVolume) * ringRotat.getDeta_degree());
            SharedPreferences.Editor editor;
            String key;
            switch (volumeMode) {
                case 0:
                    editor = prefs.edit();
                    key = USER_NORMAL_MODE_RING_VOLUME_KEY;
                    break;
                case 1:
                    editor = prefs.edit();
                    key = USER_MUSIC_MODE_RING_VOLUME_KEY;
                    break;
                case 2:
                    editor = prefs.edit();
                    key = USER_OUTDOOR_MODE_RING_VOLUME_KEY;
                    break;
                case 3:
                    editor = prefs.edit();
                    key = USER_MEETING_MODE_RING_VOLUME_KEY;
                    break;
                case 4:
                    editor = prefs.edit();
                    key = USER_SLEEP_MODE_RING_VOLUME_KEY;
                    break;
                case 5:
                    editor = prefs.edit();
                    key = USER_MUTE_MODE_RING_VOLUME_KEY;
                    break;
                default:
                    return;
            }
            // Commits the ring volume under the current mode's key. Modes outside 0 to 5 returned
            // above.
            editor.putInt(key, progress).commit();
        }

        @Override
        public void onChange(float degree) {
            int progress = (int) (((float) MusicService.maxRingVolume) * ringRotat.getDeta_degree());
            // Passes the ring value to EqPreferences before the per-mode field is updated.
            EqPreferences.setRingVolume(progress);
            switch (volumeMode) {
                case 0:
                    MusicService.normalRingVolume = progress;
                    break;
                case 1:
                    MusicService.musicModeRingVolume = progress;
                    break;
                case 2:
                    MusicService.outdoorRingVolume = progress;
                    break;
                case 3:
                    MusicService.meetingRingVolume = progress;
                    break;
                case 4:
                    MusicService.sleepRingVolume = progress;
                    break;
                case 5:
                    MusicService.muteRingVolume = progress;
                    break;
            }
            // Keeps the ring level arc matched to the knob angle.
            ringLevelView.setDegree(ringRotat.getDegree());
            vibrate();
        }
    };
    /**
     * Alarm knob listener, scaled by maxAlarmVolume and kept in the ALARM keys and alarm fields.
     */
    public RotatView.OnChangeListener alarmChangeListener = new RotatView.OnChangeListener() {
        @Override
        public void onChangeFinished(float degree) {
            // Example: a maximum of 7 with getDeta_degree() of 1 gives 7.
            int progress = (int) (((float) MusicService.maxAlarmVolume) * alarmRotat.getDeta_degree());
            SharedPreferences.Editor editor;
            String key;
            switch (volumeMode) {
                case 0:
                    editor = prefs.edit();
                    key = USER_NORMAL_MODE_ALARM_VOLUME_KEY;
                    break;
                case 1:
                    editor = prefs.edit();
                    key = USER_MUSIC_MODE_ALARM_VOLUME_KEY;
                    break;
                case 2:
                    editor = prefs.edit();
                    key = USER_OUTDOOR_MODE_ALARM_VOLUME_KEY;
                    break;
                case 3:
                    editor = prefs.edit();
                    key = USER_MEETING_MODE_ALARM_VOLUME_KEY;
                    break;
                case 4:
                    editor = prefs.edit();
                    key = USER_SLEEP_MODE_ALARM_VOLUME_KEY;
                    break;
                case 5:
                    editor = prefs.edit();
                    key = USER_MUTE_MODE_ALARM_VOLUME_KEY;
                    break;
                default:
                    return;
            }
            // Commits the alarm volume for the current mode.
            editor.putInt(key, progress).commit();
        }

        @Override
        public void onChange(float degree) {
            int progress = (int) (((float) MusicService.maxAlarmVolume) * alarmRotat.getDeta_degree());
            // Passes the alarm value to EqPreferences on every move, whatever the mode.
            EqPreferences.setAlarmVolume(progress);
            switch (volumeMode) {
                case 0:
                    MusicService.normalAlarmVolume = progress;
                    break;
                case 1:
                    MusicService.musicModeAlarmVolume = progress;
                    break;
                case 2:
                    MusicService.outdoorAlarmVolume = progress;
                    break;
                case 3:
                    MusicService.meetingAlarmVolume = progress;
                    break;
                case 4:
                    MusicService.sleepAlarmVolume = progress;
                    break;
                case 5:
                    MusicService.muteAlarmVolume = progress;
                    break;
            }
            // Keeps the alarm level arc matched to the knob angle.
            alarmLevelView.setDegree(alarmRotat.getDegree());
            vibrate();
        }
    };
    /**
     * Notification knob listener, scaled by maxNotificationVolume and stored under the NOFICATION
     * keys and the notification fields.
     */
    public RotatView.OnChangeListener notificationChangeListener = new RotatView.OnChangeListener() {
        @Override
        public void onChangeFinished(float degree) {
            // Uses the same scale-and-truncate step as the other knobs, with the notification
            // maximum.
            int progress = (int) (((float) MusicService.maxNotificationVolume) * notificationRotat.getDeta_degree());
            SharedPreferences.Editor editor;
            String key;
            switch (volumeMode) {
                case 0:
                    editor = prefs.edit();
                    key = USER_NORMAL_MODE_NOFICATION_VOLUME_KEY;
                    break;
                case 1:
                    editor = prefs.edit();
                    key = USER_MUSIC_MODE_NOFICATION_VOLUME_KEY;
                    break;
                case 2:
                    editor = prefs.edit();
                    key = USER_OUTDOOR_MODE_NOFICATION_VOLUME_KEY;
                    break;
                case 3:
                    editor = prefs.edit();
                    key = USER_MEETING_MODE_NOFICATION_VOLUME_KEY;
                    break;
                case 4:
                    editor = prefs.edit();
                    key = USER_SLEEP_MODE_NOFICATION_VOLUME_KEY;
                    break;
                case 5:
                    editor = prefs.edit();
                    key = USER_MUTE_MODE_NOFICATION_VOLUME_KEY;
                    break;
                default:
                    return;
            }
            // Commits the notification volume for the current mode only.
            editor.putInt(key, progress).commit();
        }

        @Override
        public void onChange(float degree) {
            int progress = (int) (((float) MusicService.maxNotificationVolume) * notificationRotat.getDeta_degree());
            // Passes the notification value to EqPreferences before the per-mode field is updated.
            EqPreferences.setNotificationVolume(progress);
            switch (volumeMode) {
                case 0:
                    MusicService.normalNotificationVolume = progress;
                    break;
                case 1:
                    MusicService.musicModeNotificationVolume = progress;
                    break;
                case 2:
                    MusicService.outdoorNotificationVolume = progress;
                    break;
                case 3:
                    MusicService.meetingNotificationVolume = progress;
                    break;
                case 4:
                    MusicService.sleepNotificationVolume = progress;
                    break;
                case 5:
                    MusicService.muteNotificationVolume = progress;
                    break;
            }
            // Keeps the notification level arc matched to the knob angle.
            notificationLevelView.setDegree(notificationRotat.getDegree());
            vibrate();
        }
    };

    /**
     * Returns RESULT_OK with an empty Intent. Values are already saved by the listeners and by
     * reset, so the caller learns only that the screen closed. Both the back button and the system
     * back key use it.
     */
    public final void closeWithResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Shown when the intent carries no mode. The text is a fixed literal, not a string resource.
     */
    public final void showSelectModeToast() {
        Toast.makeText(this, "please select a volume mode!", Toast.LENGTH_SHORT).show();
    }

    public final void readVolumeModeExtra() {
        Intent intent = getIntent();
        // With a null intent, volumeMode stays -1 and no toast is shown, so the screen stays open
        // with no mode.
        if (intent != null) {
            // -1 is the fallback when "volume_mode" is missing, and it matches the field's initial
            // value.
            int mode = intent.getIntExtra("volume_mode", -1);
            volumeMode = mode;
            if (mode == -1) {
                showSelectModeToast();
                // finish() only schedules the close. onCreate still goes on to inflate the layout,
                // find views, bind listeners and load the ad.
                finish();
            }
        }
    }

    public final void loadAd() {
        // Needs adLayout from findViews, which is why onCreate calls this last.
        AdManager.getInstance().showBanner(this, adLayout);
    }

    public final void findViews() {
        // Must run after setContentView, because findViewById searches the inflated
        // activity_volume layout.
        adLayout = findViewById(R.id.ad_layout);
        backButton = findViewById(R.id.backBtn);
        titleText = findViewById(R.id.title_main_text);
        musicLevelBg = findViewById(R.id.music_level_bg);
        voiceCallLevelBg = findViewById(R.id.voice_call_level_bg);
        systemLevelBg = findViewById(R.id.system_level_bg);
        ringLevelBg = findViewById(R.id.ring_level_bg);
        alarmLevelBg = findViewById(R.id.alarm_level_bg);
        notificationLevelBg = findViewById(R.id.notification_level_bg);
        musicLevelView = findViewById(R.id.music_level);
        voiceCallLevelView = findViewById(R.id.voice_call_level);
        systemLevelView = findViewById(R.id.system_level);
        ringLevelView = findViewById(R.id.ring_level);
        alarmLevelView = findViewById(R.id.alarm_level);
        notificationLevelView = findViewById(R.id.notification_level);
        musicRotat = findViewById(R.id.music_rotatview);
        voiceCallRotat = findViewById(R.id.voice_call_rotatview);
        systemRotat = findViewById(R.id.system_rotatview);
        ringRotat = findViewById(R.id.ring_rotatview);
        alarmRotat = findViewById(R.id.alarm_rotatview);
        notificationRotat = findViewById(R.id.notification_rotatview);
        resetText = findViewById(R.id.tv_reset);
    }

    /**
     * Redraws each knob after resetVolumesToMode has set its degree from code.
     */
    public final void invalidateRotats() {
        musicRotat.invalidate();
        voiceCallRotat.invalidate();
        systemRotat.invalidate();
        ringRotat.invalidate();
        alarmRotat.invalidate();
        notificationRotat.invalidate();
    }

    /**
     * Overwrites every stream of the current mode with a fixed share of its maximum, using integer
     * maths truncated toward zero. Normal uses 50 percent for all six streams. Music uses 70
     * music, 50 call, 15 system and notification, 45 ring and alarm. Outdoor uses 85 music, 75
     * call and 70 for the rest. Meeting uses 15 music, 20 call and ring, 0 otherwise. Sleep uses 5
     * music and ring, 20 call, 50 alarm, 0 otherwise. Mute uses 0 except 20 for call.
     */
    public final void resetVolumesToMode() {
        // Each stream is written to three places in the same order: the MusicService static field,
        // a committed SharedPreferences entry and the EqPreferences setter. The preference value
        // is recomputed instead of read from the field, and it gives the same result.
        switch (volumeMode) {
            case 0:
                MusicService.normalMusicVolume = (MusicService.maxMusicVolume * 50) / 100;
                prefs.edit().putInt(USER_NORMAL_MODE_MUSIC_VOLUME_KEY, (MusicService.maxMusicVolume * 50) / 100).commit();
                EqPreferences.setMusicVolume(MusicService.normalMusicVolume);
                MusicService.normalCallVolume = (MusicService.maxCallVolume * 50) / 100;
                prefs.edit().putInt(USER_NORMAL_MODE_CALL_VOLUME_KEY, (MusicService.maxCallVolume * 50) / 100).commit();
                EqPreferences.setCallVolume(MusicService.normalCallVolume);
                MusicService.normalSystemVolume = (MusicService.maxSystemVolume * 50) / 100;
                prefs.edit().putInt(USER_NORMAL_MODE_SYSTEM_VOLUME_KEY, (MusicService.maxSystemVolume * 50) / 100).commit();
                EqPreferences.setSystemVolume(MusicService.normalSystemVolume);
                MusicService.normalNotificationVolume = (MusicService.maxNotificationVolume * 50) / 100;
                prefs.edit().putInt(USER_NORMAL_MODE_NOFICATION_VOLUME_KEY, (MusicService.maxNotificationVolume * 50) / 100).commit();
                EqPreferences.setNotificationVolume(MusicService.normalNotificationVolume);
                MusicService.normalRingVolume = (MusicService.maxRingVolume * 50) / 100;
                prefs.edit().putInt(USER_NORMAL_MODE_RING_VOLUME_KEY, (MusicService.maxRingVolume * 50) / 100).commit();
                EqPreferences.setRingVolume(MusicService.normalRingVolume);
                MusicService.normalAlarmVolume = (MusicService.maxAlarmVolume * 50) / 100;
                prefs.edit().putInt(USER_NORMAL_MODE_ALARM_VOLUME_KEY, (MusicService.maxAlarmVolume * 50) / 100).commit();
                EqPreferences.setAlarmVolume(MusicService.normalAlarmVolume);
                break;
            case 1:
                // Example: with a maximum of 15, 70 percent is 1050 / 100 = 10, and 45 percent of
                // 15 is 675 / 100 = 6.
                MusicService.musicModeMusicVolume = (MusicService.maxMusicVolume * 70) / 100;
                prefs.edit().putInt(USER_MUSIC_MODE_MUSIC_VOLUME_KEY, (MusicService.maxMusicVolume * 70) / 100).commit();
                EqPreferences.setMusicVolume(MusicService.musicModeMusicVolume);
                MusicService.musicModeCallVolume = (MusicService.maxCallVolume * 50) / 100;
                prefs.edit().putInt(USER_MUSIC_MODE_CALL_VOLUME_KEY, (MusicService.maxCallVolume * 50) / 100).commit();
                EqPreferences.setCallVolume(MusicService.musicModeCallVolume);
                MusicService.musicModeSystemVolume = (MusicService.maxSystemVolume * 15) / 100;
                prefs.edit().putInt(USER_MUSIC_MODE_SYSTEM_VOLUME_KEY, (MusicService.maxSystemVolume * 15) / 100).commit();
                EqPreferences.setSystemVolume(MusicService.musicModeSystemVolume);
                MusicService.musicModeNotificationVolume = (MusicService.maxNotificationVolume * 15) / 100;
                prefs.edit().putInt(USER_MUSIC_MODE_NOFICATION_VOLUME_KEY, (MusicService.maxNotificationVolume * 15) / 100).commit();
                EqPreferences.setNotificationVolume(MusicService.musicModeNotificationVolume);
                MusicService.musicModeRingVolume = (MusicService.maxRingVolume * 45) / 100;
                prefs.edit().putInt(USER_MUSIC_MODE_RING_VOLUME_KEY, (MusicService.maxRingVolume * 45) / 100).commit();
                EqPreferences.setRingVolume(MusicService.musicModeRingVolume);
                MusicService.musicModeAlarmVolume = (MusicService.maxAlarmVolume * 45) / 100;
                prefs.edit().putInt(USER_MUSIC_MODE_ALARM_VOLUME_KEY, (MusicService.maxAlarmVolume * 45) / 100).commit();
                EqPreferences.setAlarmVolume(MusicService.musicModeAlarmVolume);
                break;
            case 2:
                // Outdoor is the only mode whose presets are all at least 70 percent.
                MusicService.outdoorMusicVolume = (MusicService.maxMusicVolume * 85) / 100;
                prefs.edit().putInt(USER_OUTDOOR_MODE_MUSIC_VOLUME_KEY, (MusicService.maxMusicVolume * 85) / 100).commit();
                EqPreferences.setMusicVolume(MusicService.outdoorMusicVolume);
                MusicService.outdoorCallVolume = (MusicService.maxCallVolume * 75) / 100;
                prefs.edit().putInt(USER_OUTDOOR_MODE_CALL_VOLUME_KEY, (MusicService.maxCallVolume * 75) / 100).commit();
                EqPreferences.setCallVolume(MusicService.outdoorCallVolume);
                MusicService.outdoorSystemVolume = (MusicService.maxSystemVolume * 70) / 100;
                prefs.edit().putInt(USER_OUTDOOR_MODE_SYSTEM_VOLUME_KEY, (MusicService.maxSystemVolume * 70) / 100).commit();
                EqPreferences.setSystemVolume(MusicService.outdoorSystemVolume);
                MusicService.outdoorNotificationVolume = (MusicService.maxNotificationVolume * 70) / 100;
                prefs.edit().putInt(USER_OUTDOOR_MODE_NOFICATION_VOLUME_KEY, (MusicService.maxNotificationVolume * 70) / 100).commit();
                EqPreferences.setNotificationVolume(MusicService.outdoorNotificationVolume);
                MusicService.outdoorRingVolume = (MusicService.maxRingVolume * 70) / 100;
                prefs.edit().putInt(USER_OUTDOOR_MODE_RING_VOLUME_KEY, (MusicService.maxRingVolume * 70) / 100).commit();
                EqPreferences.setRingVolume(MusicService.outdoorRingVolume);
                MusicService.outdoorAlarmVolume = (MusicService.maxAlarmVolume * 70) / 100;
                prefs.edit().putInt(USER_OUTDOOR_MODE_ALARM_VOLUME_KEY, (MusicService.maxAlarmVolume * 70) / 100).commit();
                EqPreferences.setAlarmVolume(MusicService.outdoorAlarmVolume);
                break;
            case 3:
                MusicService.meetingMusicVolume = (MusicService.maxMusicVolume * 15) / 100;
                prefs.edit().putInt(USER_MEETING_MODE_MUSIC_VOLUME_KEY, (MusicService.maxMusicVolume * 15) / 100).commit();
                EqPreferences.setMusicVolume(MusicService.meetingMusicVolume);
                MusicService.meetingCallVolume = (MusicService.maxCallVolume * 20) / 100;
                prefs.edit().putInt(USER_MEETING_MODE_CALL_VOLUME_KEY, (MusicService.maxCallVolume * 20) / 100).commit();
                EqPreferences.setCallVolume(MusicService.meetingCallVolume);
                // Multiplying by 0 gives 0 for any maximum, so these streams are reset to 0.
                MusicService.meetingSystemVolume = (MusicService.maxSystemVolume * 0) / 100;
                prefs.edit().putInt(USER_MEETING_MODE_SYSTEM_VOLUME_KEY, (MusicService.maxSystemVolume * 0) / 100).commit();
                EqPreferences.setSystemVolume(MusicService.meetingSystemVolume);
                MusicService.meetingNotificationVolume = (MusicService.maxNotificationVolume * 0) / 100;
                prefs.edit().putInt(USER_MEETING_MODE_NOFICATION_VOLUME_KEY, (MusicService.maxNotificationVolume * 0) / 100).commit();
                EqPreferences.setNotificationVolume(MusicService.meetingNotificationVolume);
                MusicService.meetingRingVolume = (MusicService.maxRingVolume * 20) / 100;
                prefs.edit().putInt(USER_MEETING_MODE_RING_VOLUME_KEY, (MusicService.maxRingVolume * 20) / 100).commit();
                EqPreferences.setRingVolume(MusicService.meetingRingVolume);
                MusicService.meetingAlarmVolume = (MusicService.maxAlarmVolume * 0) / 100;
                prefs.edit().putInt(USER_MEETING_MODE_ALARM_VOLUME_KEY, (MusicService.maxAlarmVolume * 0) / 100).commit();
                EqPreferences.setAlarmVolume(MusicService.meetingAlarmVolume);
                break;
            case 4:
                // With a maximum of 15, 5 percent is 75 / 100, which truncates to 0.
                MusicService.sleepMusicVolume = (MusicService.maxMusicVolume * 5) / 100;
                prefs.edit().putInt(USER_SLEEP_MODE_MUSIC_VOLUME_KEY, (MusicService.maxMusicVolume * 5) / 100).commit();
                EqPreferences.setMusicVolume(MusicService.sleepMusicVolume);
                MusicService.sleepCallVolume = (MusicService.maxCallVolume * 20) / 100;
                prefs.edit().putInt(USER_SLEEP_MODE_CALL_VOLUME_KEY, (MusicService.maxCallVolume * 20) / 100).commit();
                EqPreferences.setCallVolume(MusicService.sleepCallVolume);
                MusicService.sleepSystemVolume = (MusicService.maxSystemVolume * 0) / 100;
                prefs.edit().putInt(USER_SLEEP_MODE_SYSTEM_VOLUME_KEY, (MusicService.maxSystemVolume * 0) / 100).commit();
                EqPreferences.setSystemVolume(MusicService.sleepSystemVolume);
                MusicService.sleepNotificationVolume = (MusicService.maxNotificationVolume * 0) / 100;
                prefs.edit().putInt(USER_SLEEP_MODE_NOFICATION_VOLUME_KEY, (MusicService.maxNotificationVolume * 0) / 100).commit();
                EqPreferences.setNotificationVolume(MusicService.sleepNotificationVolume);
                MusicService.sleepRingVolume = (MusicService.maxRingVolume * 5) / 100;
                prefs.edit().putInt(USER_SLEEP_MODE_RING_VOLUME_KEY, (MusicService.maxRingVolume * 5) / 100).commit();
                EqPreferences.setRingVolume(MusicService.sleepRingVolume);
                MusicService.sleepAlarmVolume = (MusicService.maxAlarmVolume * 50) / 100;
                prefs.edit().putInt(USER_SLEEP_MODE_ALARM_VOLUME_KEY, (MusicService.maxAlarmVolume * 50) / 100).commit();
                EqPreferences.setAlarmVolume(MusicService.sleepAlarmVolume);
                break;
            case 5:
                MusicService.muteMusicVolume = (MusicService.maxMusicVolume * 0) / 100;
                prefs.edit().putInt(USER_MUTE_MODE_MUSIC_VOLUME_KEY, (MusicService.maxMusicVolume * 0) / 100).commit();
                EqPreferences.setMusicVolume(MusicService.muteMusicVolume);
                // Call volume is the one stream that mute mode does not reset to 0.
                MusicService.muteCallVolume = (MusicService.maxCallVolume * 20) / 100;
                prefs.edit().putInt(USER_MUTE_MODE_CALL_VOLUME_KEY, (MusicService.maxCallVolume * 20) / 100).commit();
                EqPreferences.setCallVolume(MusicService.muteCallVolume);
                MusicService.muteSystemVolume = (MusicService.maxSystemVolume * 0) / 100;
                prefs.edit().putInt(USER_MUTE_MODE_SYSTEM_VOLUME_KEY, (MusicService.maxSystemVolume * 0) / 100).commit();
                EqPreferences.setSystemVolume(MusicService.muteSystemVolume);
                MusicService.muteNotificationVolume = (MusicService.maxNotificationVolume * 0) / 100;
                prefs.edit().putInt(USER_MUTE_MODE_NOFICATION_VOLUME_KEY, (MusicService.maxNotificationVolume * 0) / 100).commit();
                EqPreferences.setNotificationVolume(MusicService.muteNotificationVolume);
                MusicService.muteRingVolume = (MusicService.maxRingVolume * 0) / 100;
                prefs.edit().putInt(USER_MUTE_MODE_RING_VOLUME_KEY, (MusicService.maxRingVolume * 0) / 100).commit();
                EqPreferences.setRingVolume(MusicService.muteRingVolume);
                MusicService.muteAlarmVolume = (MusicService.maxAlarmVolume * 0) / 100;
                prefs.edit().putInt(USER_MUTE_MODE_ALARM_VOLUME_KEY, (MusicService.maxAlarmVolume * 0) / 100).commit();
                EqPreferences.setAlarmVolume(MusicService.muteAlarmVolume);
                break;
        }
        // Knob angles are recomputed from the new fields and then redrawn. With volumeMode -1,
        // neither switch matches and only the level arcs are re-synced.
        updateRotatDegrees();
        invalidateRotats();
    }

    /**
     * Copies each knob's angle into its level arc. It is called at the end of updateRotatDegrees.
     */
    public final void syncLevelDegrees() {
        musicLevelView.setDegree(musicRotat.getDegree());
        voiceCallLevelView.setDegree(voiceCallRotat.getDegree());
        systemLevelView.setDegree(systemRotat.getDegree());
        ringLevelView.setDegree(ringRotat.getDegree());
        alarmLevelView.setDegree(alarmRotat.getDegree());
        notificationLevelView.setDegree(notificationRotat.getDegree());
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so the result is set before the activity finishes.
        closeWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation bar colour is applied through the window, which already exists at this
        // point in onCreate.
        applyNavigationBarColor();
        // prefs is assigned before readVolumeModeExtra and before any listener or reset can run,
        // since all of them write to it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Must come before initViews, which picks the title and knob angles from volumeMode.
        readVolumeModeExtra();
        setContentView(R.layout.activity_volume);
        // findViews must come before initViews and loadAd, which use the fields it fills.
        // bindListeners runs after initViews, so the starting setDegree calls there happen before
        // the knob listeners are attached.
        findViews();
        initViews();
        bindListeners();
        loadAd();
    }

    // Maps each volume onto the knob: a 269 degree sweep starting at 46 degrees.
    public final void updateRotatDegrees() {
        // Example: a volume of 7 out of 15 gives 7 / 15 * 269 + 46 ≈ 171.5 degrees, 0 gives 46,
        // and a full volume gives 315. A maximum of 0 makes the float division NaN or infinite,
        // and that value is passed to setDegree unchanged.
        switch (volumeMode) {
            case 0:
                musicRotat.setDegree((((float) MusicService.normalMusicVolume) / ((float) MusicService.maxMusicVolume)) * 269.0f + 46.0f);
                voiceCallRotat.setDegree((((float) MusicService.normalCallVolume) / ((float) MusicService.maxCallVolume)) * 269.0f + 46.0f);
                systemRotat.setDegree((((float) MusicService.normalSystemVolume) / ((float) MusicService.maxSystemVolume)) * 269.0f + 46.0f);
                ringRotat.setDegree((((float) MusicService.normalRingVolume) / ((float) MusicService.maxRingVolume)) * 269.0f + 46.0f);
                alarmRotat.setDegree((((float) MusicService.normalAlarmVolume) / ((float) MusicService.maxAlarmVolume)) * 269.0f + 46.0f);
                notificationRotat.setDegree((((float) MusicService.normalNotificationVolume) / ((float) MusicService.maxNotificationVolume)) * 269.0f + 46.0f);
                break;
            case 1:
                musicRotat.setDegree((((float) MusicService.musicModeMusicVolume) / ((float) MusicService.maxMusicVolume)) * 269.0f + 46.0f);
                voiceCallRotat.setDegree((((float) MusicService.musicModeCallVolume) / ((float) MusicService.maxCallVolume)) * 269.0f + 46.0f);
                systemRotat.setDegree((((float) MusicService.musicModeSystemVolume) / ((float) MusicService.maxSystemVolume)) * 269.0f + 46.0f);
                ringRotat.setDegree((((float) MusicService.musicModeRingVolume) / ((float) MusicService.maxRingVolume)) * 269.0f + 46.0f);
                alarmRotat.setDegree((((float) MusicService.musicModeAlarmVolume) / ((float) MusicService.maxAlarmVolume)) * 269.0f + 46.0f);
                notificationRotat.setDegree((((float) MusicService.musicModeNotificationVolume) / ((float) MusicService.maxNotificationVolume)) * 269.0f + 46.0f);
                break;
            case 2:
                musicRotat.setDegree((((float) MusicService.outdoorMusicVolume) / ((float) MusicService.maxMusicVolume)) * 269.0f + 46.0f);
                voiceCallRotat.setDegree((((float) MusicService.outdoorCallVolume) / ((float) MusicService.maxCallVolume)) * 269.0f + 46.0f);
                systemRotat.setDegree((((float) MusicService.outdoorSystemVolume) / ((float) MusicService.maxSystemVolume)) * 269.0f + 46.0f);
                ringRotat.setDegree((((float) MusicService.outdoorRingVolume) / ((float) MusicService.maxRingVolume)) * 269.0f + 46.0f);
                alarmRotat.setDegree((((float) MusicService.outdoorAlarmVolume) / ((float) MusicService.maxAlarmVolume)) * 269.0f + 46.0f);
                notificationRotat.setDegree((((float) MusicService.outdoorNotificationVolume) / ((float) MusicService.maxNotificationVolume)) * 269.0f + 46.0f);
                break;
            case 3:
                musicRotat.setDegree((((float) MusicService.meetingMusicVolume) / ((float) MusicService.maxMusicVolume)) * 269.0f + 46.0f);
                voiceCallRotat.setDegree((((float) MusicService.meetingCallVolume) / ((float) MusicService.maxCallVolume)) * 269.0f + 46.0f);
                systemRotat.setDegree((((float) MusicService.meetingSystemVolume) / ((float) MusicService.maxSystemVolume)) * 269.0f + 46.0f);
                ringRotat.setDegree((((float) MusicService.meetingRingVolume) / ((float) MusicService.maxRingVolume)) * 269.0f + 46.0f);
                alarmRotat.setDegree((((float) MusicService.meetingAlarmVolume) / ((float) MusicService.maxAlarmVolume)) * 269.0f + 46.0f);
                notificationRotat.setDegree((((float) MusicService.meetingNotificationVolume) / ((float) MusicService.maxNotificationVolume)) * 269.0f + 46.0f);
                break;
            case 4:
                musicRotat.setDegree((((float) MusicService.sleepMusicVolume) / ((float) MusicService.maxMusicVolume)) * 269.0f + 46.0f);
                voiceCallRotat.setDegree((((float) MusicService.sleepCallVolume) / ((float) MusicService.maxCallVolume)) * 269.0f + 46.0f);
                systemRotat.setDegree((((float) MusicService.sleepSystemVolume) / ((float) MusicService.maxSystemVolume)) * 269.0f + 46.0f);
                ringRotat.setDegree((((float) MusicService.sleepRingVolume) / ((float) MusicService.maxRingVolume)) * 269.0f + 46.0f);
                alarmRotat.setDegree((((float) MusicService.sleepAlarmVolume) / ((float) MusicService.maxAlarmVolume)) * 269.0f + 46.0f);
                notificationRotat.setDegree((((float) MusicService.sleepNotificationVolume) / ((float) MusicService.maxNotificationVolume)) * 269.0f + 46.0f);
                break;
            case 5:
                musicRotat.setDegree((((float) MusicService.muteMusicVolume) / ((float) MusicService.maxMusicVolume)) * 269.0f + 46.0f);
                voiceCallRotat.setDegree((((float) MusicService.muteCallVolume) / ((float) MusicService.maxCallVolume)) * 269.0f + 46.0f);
                systemRotat.setDegree((((float) MusicService.muteSystemVolume) / ((float) MusicService.maxSystemVolume)) * 269.0f + 46.0f);
                ringRotat.setDegree((((float) MusicService.muteRingVolume) / ((float) MusicService.maxRingVolume)) * 269.0f + 46.0f);
                alarmRotat.setDegree((((float) MusicService.muteAlarmVolume) / ((float) MusicService.maxAlarmVolume)) * 269.0f + 46.0f);
                notificationRotat.setDegree((((float) MusicService.muteNotificationVolume) / ((float) MusicService.maxNotificationVolume)) * 269.0f + 46.0f);
                break;
        }
        // Runs after the switch so the level arcs pick up the angles just set. For a mode outside
        // 0 to 5, the arcs copy whatever the knobs already held.
        syncLevelDegrees();
    }

    public void vibrate() {
        if (this.vibrator != null && BaseEqFragment.vibrateEnabled) {
            // The pattern {0, 30} means no delay, then 30 ms on. A repeat index of -1 plays it
            // once.
            this.vibrator.vibrate(new long[]{0, 30}, -1);
        }
    }

    public final void initViews() {
        // The result may be null, which vibrate() checks before use.
        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The title follows the mode number. For a mode outside 0 to 5, the title keeps its layout
        // text.
        switch (this.volumeMode) {
            case 0:
                this.titleText.setText(getResources().getString(R.string.nomal));
                break;
            case 1:
                this.titleText.setText(getResources().getString(R.string.music));
                break;
            case 2:
                this.titleText.setText(getResources().getString(R.string.outdoor));
                break;
            case 3:
                this.titleText.setText(getResources().getString(R.string.meeting));
                break;
            case 4:
                this.titleText.setText(getResources().getString(R.string.sleep));
                break;
            case 5:
                this.titleText.setText(getResources().getString(R.string.mute));
                break;
        }
        // Background arcs are drawn as full circles behind the level arcs.
        this.musicLevelBg.setImageResource(R.drawable.pbb_bg);
        this.musicLevelBg.setDegree(360.0f);
        this.voiceCallLevelBg.setImageResource(R.drawable.pbb_bg);
        this.voiceCallLevelBg.setDegree(360.0f);
        this.systemLevelBg.setImageResource(R.drawable.pbb_bg);
        this.systemLevelBg.setDegree(360.0f);
        this.ringLevelBg.setImageResource(R.drawable.pbb_bg);
        this.ringLevelBg.setDegree(360.0f);
        this.alarmLevelBg.setImageResource(R.drawable.pbb_bg);
        this.alarmLevelBg.setDegree(360.0f);
        this.notificationLevelBg.setImageResource(R.drawable.pbb_bg);
        this.notificationLevelBg.setDegree(360.0f);
        // Each knob gets arc 45 and a starting angle of 45, one degree below the 46 that a zero
        // volume maps to. updateRotatDegrees below replaces the angle for modes 0 to 5.
        this.musicRotat.setArc(45);
        this.musicRotat.setDegree(45.0f);
        this.voiceCallRotat.setArc(45);
        this.voiceCallRotat.setDegree(45.0f);
        this.systemRotat.setArc(45);
        this.systemRotat.setDegree(45.0f);
        this.ringRotat.setArc(45);
        this.ringRotat.setDegree(45.0f);
        this.alarmRotat.setArc(45);
        this.alarmRotat.setDegree(45.0f);
        this.notificationRotat.setArc(45);
        this.notificationRotat.setDegree(45.0f);
        // Level arcs use the "on" image over the background image set above.
        this.musicLevelView.setImageResource(R.drawable.pbb_on);
        this.voiceCallLevelView.setImageResource(R.drawable.pbb_on);
        this.systemLevelView.setImageResource(R.drawable.pbb_on);
        this.ringLevelView.setImageResource(R.drawable.pbb_on);
        this.alarmLevelView.setImageResource(R.drawable.pbb_on);
        this.notificationLevelView.setImageResource(R.drawable.pbb_on);
        // Sets the real angles from the MusicService fields and syncs the level arcs to them.
        updateRotatDegrees();
    }

    public final void bindListeners() {
        // One listener serves both the back button and the reset text, choosing its action by view
        // id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.backBtn) {
                    closeWithResult();
                } else if (id == R.id.tv_reset && !AdManager.getInstance().showInterstitial(VolumeActivity.this, () -> confirmReset())) {
                    resetVolumesToMode();
                }
            }

            // Callback body for the interstitial path. It resets the current mode and always
            // returns true.
            private boolean confirmReset() {
                resetVolumesToMode();
                return true;
            }
        };
        backButton.setOnClickListener(clickListener);
        resetText.setOnClickListener(clickListener);
        // Knob listeners are attached last, after initViews has placed the knobs.
        this.musicRotat.setOnChangeListener(this.musicChangeListener);
        this.voiceCallRotat.setOnChangeListener(this.voiceCallChangeListener);
        this.systemRotat.setOnChangeListener(this.systemChangeListener);
        this.ringRotat.setOnChangeListener(this.ringChangeListener);
        this.alarmRotat.setOnChangeListener(this.alarmChangeListener);
        this.notificationRotat.setOnChangeListener(this.notificationChangeListener);
    }

    /**
     * Paints the system navigation bar with the colorPrimary resource before the layout is set.
     */
    public final void applyNavigationBarColor() {
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
    }
}
