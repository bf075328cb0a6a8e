package wdtc.com.app.equalizer.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.EqPreferences;
import unnamed.ServiceStateListener;

import static wdtc.com.app.equalizer.activity.VolumeActivity.*;

/**
 * Holds the audio effects on the global output and the volume levels of the six modes. The screens
 * read and write the static fields; EqPreferences keeps the settings and asks the service to apply them.
 */
public class MusicService extends Service {
    // Stream maxima from AudioManager; maxVolume is the music stream's, the volume slider's max.
    public static int maxVolume, maxMusicVolume, maxCallVolume, maxSystemVolume, maxRingVolume, maxAlarmVolume, maxNotificationVolume;
    // Saved level of each stream per mode (normal, music, outdoor, meeting, sleep, mute).
    public static int normalMusicVolume, normalCallVolume, normalSystemVolume, normalRingVolume, normalAlarmVolume, normalNotificationVolume;
    public static int musicModeMusicVolume, musicModeCallVolume, musicModeSystemVolume, musicModeRingVolume, musicModeAlarmVolume, musicModeNotificationVolume;
    public static int outdoorMusicVolume, outdoorCallVolume, outdoorSystemVolume, outdoorRingVolume, outdoorAlarmVolume, outdoorNotificationVolume;
    public static int meetingMusicVolume, meetingCallVolume, meetingSystemVolume, meetingRingVolume, meetingAlarmVolume, meetingNotificationVolume;
    public static int sleepMusicVolume, sleepCallVolume, sleepSystemVolume, sleepRingVolume, sleepAlarmVolume, sleepNotificationVolume;
    public static int muteMusicVolume, muteCallVolume, muteSystemVolume, muteRingVolume, muteAlarmVolume, muteNotificationVolume;
    // Each mode's volume slider value (its music level).
    public static int normalModeVolume, musicModeVolume, outdoorModeVolume, meetingModeVolume, sleepModeVolume, muteModeVolume;
    public static String currentPresetName;

    // Streams in the column order of the tables below: music, voice call, system, ring, alarm, notification.
    private static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_SYSTEM,
            AudioManager.STREAM_RING, AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION};
    // Rows are the modes 0-5: each level's preference key, and the percent of its stream's max that it
    // has until saved (the levels VolumeActivity's reset gives).
    private static final String[][] KEYS = {
            {USER_NORMAL_MODE_MUSIC_VOLUME_KEY, USER_NORMAL_MODE_CALL_VOLUME_KEY, USER_NORMAL_MODE_SYSTEM_VOLUME_KEY, USER_NORMAL_MODE_RING_VOLUME_KEY, USER_NORMAL_MODE_ALARM_VOLUME_KEY, USER_NORMAL_MODE_NOFICATION_VOLUME_KEY},
            {USER_MUSIC_MODE_MUSIC_VOLUME_KEY, USER_MUSIC_MODE_CALL_VOLUME_KEY, USER_MUSIC_MODE_SYSTEM_VOLUME_KEY, USER_MUSIC_MODE_RING_VOLUME_KEY, USER_MUSIC_MODE_ALARM_VOLUME_KEY, USER_MUSIC_MODE_NOFICATION_VOLUME_KEY},
            {USER_OUTDOOR_MODE_MUSIC_VOLUME_KEY, USER_OUTDOOR_MODE_CALL_VOLUME_KEY, USER_OUTDOOR_MODE_SYSTEM_VOLUME_KEY, USER_OUTDOOR_MODE_RING_VOLUME_KEY, USER_OUTDOOR_MODE_ALARM_VOLUME_KEY, USER_OUTDOOR_MODE_NOFICATION_VOLUME_KEY},
            {USER_MEETING_MODE_MUSIC_VOLUME_KEY, USER_MEETING_MODE_CALL_VOLUME_KEY, USER_MEETING_MODE_SYSTEM_VOLUME_KEY, USER_MEETING_MODE_RING_VOLUME_KEY, USER_MEETING_MODE_ALARM_VOLUME_KEY, USER_MEETING_MODE_NOFICATION_VOLUME_KEY},
            {USER_SLEEP_MODE_MUSIC_VOLUME_KEY, USER_SLEEP_MODE_CALL_VOLUME_KEY, USER_SLEEP_MODE_SYSTEM_VOLUME_KEY, USER_SLEEP_MODE_RING_VOLUME_KEY, USER_SLEEP_MODE_ALARM_VOLUME_KEY, USER_SLEEP_MODE_NOFICATION_VOLUME_KEY},
            {USER_MUTE_MODE_MUSIC_VOLUME_KEY, USER_MUTE_MODE_CALL_VOLUME_KEY, USER_MUTE_MODE_SYSTEM_VOLUME_KEY, USER_MUTE_MODE_RING_VOLUME_KEY, USER_MUTE_MODE_ALARM_VOLUME_KEY, USER_MUTE_MODE_NOFICATION_VOLUME_KEY}};
    private static final int[][] DEFAULT_PERCENTS = {
            {50, 50, 50, 50, 50, 50}, {70, 50, 15, 45, 45, 15}, {85, 75, 70, 70, 70, 70},
            {15, 20, 0, 20, 0, 0}, {5, 20, 0, 5, 50, 0}, {0, 20, 0, 0, 0, 0}};

    public final MusicServiceBinder binder = new MusicServiceBinder();
    public AudioManager audioManager;
    public Equalizer equalizer;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;

    public class MusicServiceBinder extends Binder {
        public final List<ServiceStateListener> listeners = new ArrayList<>();

        public void addListener(ServiceStateListener listener) {
            listeners.add(listener);
        }

        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EqPreferences.init(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int[] max = new int[6];
        for (int s = 0; s < 6; s++) {
            max[s] = audioManager.getStreamMaxVolume(STREAMS[s]);
        }
        maxVolume = maxMusicVolume = max[0];
        maxCallVolume = max[1];
        maxSystemVolume = max[2];
        maxRingVolume = max[3];
        maxAlarmVolume = max[4];
        maxNotificationVolume = max[5];
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int[][] v = new int[6][6];
        for (int m = 0; m < 6; m++) {
            for (int s = 0; s < 6; s++) {
                v[m][s] = prefs.getInt(KEYS[m][s], max[s] * DEFAULT_PERCENTS[m][s] / 100);
            }
        }
        normalMusicVolume = v[0][0]; normalCallVolume = v[0][1]; normalSystemVolume = v[0][2]; normalRingVolume = v[0][3]; normalAlarmVolume = v[0][4]; normalNotificationVolume = v[0][5];
        musicModeMusicVolume = v[1][0]; musicModeCallVolume = v[1][1]; musicModeSystemVolume = v[1][2]; musicModeRingVolume = v[1][3]; musicModeAlarmVolume = v[1][4]; musicModeNotificationVolume = v[1][5];
        outdoorMusicVolume = v[2][0]; outdoorCallVolume = v[2][1]; outdoorSystemVolume = v[2][2]; outdoorRingVolume = v[2][3]; outdoorAlarmVolume = v[2][4]; outdoorNotificationVolume = v[2][5];
        meetingMusicVolume = v[3][0]; meetingCallVolume = v[3][1]; meetingSystemVolume = v[3][2]; meetingRingVolume = v[3][3]; meetingAlarmVolume = v[3][4]; meetingNotificationVolume = v[3][5];
        sleepMusicVolume = v[4][0]; sleepCallVolume = v[4][1]; sleepSystemVolume = v[4][2]; sleepRingVolume = v[4][3]; sleepAlarmVolume = v[4][4]; sleepNotificationVolume = v[4][5];
        muteMusicVolume = v[5][0]; muteCallVolume = v[5][1]; muteSystemVolume = v[5][2]; muteRingVolume = v[5][3]; muteAlarmVolume = v[5][4]; muteNotificationVolume = v[5][5];
        normalModeVolume = v[0][0]; musicModeVolume = v[1][0]; outdoorModeVolume = v[2][0]; meetingModeVolume = v[3][0]; sleepModeVolume = v[4][0]; muteModeVolume = v[5][0];
        // Session 0 is the global output. Each effect on its own, so one the platform refuses leaves the others.
        try {
            equalizer = new Equalizer(0, 0);
            // Another app's effect took the output from this one: the open screen says so and closes.
            equalizer.setControlStatusListener((effect, controlGranted) -> {
                if (!controlGranted) {
                    sendBroadcast(new Intent("bass.eq.music.player.theme.et_te").setPackage(getPackageName()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bassBoost = new BassBoost(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            virtualizer = new Virtualizer(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyEffects();
    }

    // Applies the saved bands (level * 100 millibels), bass and 3D strength (0..1000), on when enabled.
    // A missing or refusing effect is skipped.
    public void applyEffects() {
        boolean enabled = EqPreferences.isEnabled();
        try {
            equalizer.setEnabled(enabled);
            for (short band = 0; band < 5; band++) {
                equalizer.setBandLevel(band, (short) (EqPreferences.getBandLevel(band) * 100));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bassBoost.setEnabled(enabled);
            bassBoost.setStrength((short) EqPreferences.getBassLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            virtualizer.setEnabled(enabled);
            virtualizer.setStrength((short) EqPreferences.get3dLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The volume slider's value goes to the music stream.
    public void applyVolume() {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, EqPreferences.getVolume(), 0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        for (AudioEffect effect : new AudioEffect[]{equalizer, bassBoost, virtualizer}) {
            if (effect != null) {
                effect.release();
            }
        }
        super.onDestroy();
    }
}
