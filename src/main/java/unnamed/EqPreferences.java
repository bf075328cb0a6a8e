/*
 * A static front for the equalizer and volume settings, built around one instance that holds the
 * application context, its default SharedPreferences and the AudioManager. Every static getter and
 * setter reads that instance, so init (or bindToService, which calls it) must run before any of
 * them, and none may run after release. Setters store the value with apply() and then, when
 * serviceBinder is non-null, ask MusicService to apply effects or volume. The mode methods set six
 * stream volumes from MusicService's per-mode static fields and then record the mode number, which
 * cancelModes resets to -1.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import wdtc.com.app.equalizer.service.MusicService;

/**
 * The static face of MusicService and its settings. The settings live in the app's default
 * preferences; while the service is bound, a change is also applied by it.
 */
public class EqPreferences {
    /**
     * While null, setters only store the value and no service is asked to apply it.
     */
    public static MusicService.MusicServiceBinder serviceBinder;
    /**
     * Null before init and after release; every accessor below dereferences it and throws
     * NullPointerException in that window.
     */
    private static EqPreferences instance;

    /**
     * Always the application context, since init passes getApplicationContext, so this static
     * reference does not hold an activity.
     */
    private final Context context;
    private final SharedPreferences prefs;
    private final AudioManager audioManager;

    /**
     * unbindService must be called on the same ContextWrapper with the same ServiceConnection
     * given to bindService, so both are kept together here.
     */
    public static class PlayerBinding {
        public final ContextWrapper wrapper;
        public final ServiceConnection connection;

        public PlayerBinding(ContextWrapper wrapper, ServiceConnection connection) {
            this.wrapper = wrapper;
            this.connection = connection;
        }
    }

    private EqPreferences(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    // Set up by the service when it starts and by a screen when it binds.
    public static void init(Context context) {
        // Each call replaces the instance; as each one is built on the same application context
        // and default preferences, values read stay the same.
        instance = new EqPreferences(context.getApplicationContext());
    }

    public static EqPreferences getInstance() {
        return instance;
    }

    public static void release() {
        // After this, any accessor throws until init runs again.
        instance = null;
    }

    // Starts MusicService and binds it, so it keeps running between screens.
    public static PlayerBinding bindToService(Activity activity, ServiceConnection connection) {
        // Run first so the accessors work as soon as the caller gets its binding back.
        init(activity);
        Intent intent = new Intent(activity, MusicService.class);
        activity.startService(intent);
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        return new PlayerBinding(activity, connection);
    }

    public static void unbindFromService(PlayerBinding binding) {
        // Takes the binding returned by bindToService.
        binding.wrapper.unbindService(binding.connection);
    }

    private static void applyEffects() {
        if (serviceBinder != null) {
            serviceBinder.getService().applyEffects();
        }
    }

    private static void putInt(String key, int value) {
        // apply() writes to disk later but updates the in-memory preferences at once, so a getter
        // called right after sees the new value.
        instance.prefs.edit().putInt(key, value).apply();
    }

    /* EQ */
    public static boolean isEnabled() {
        // A missing key counts as enabled, so a fresh install starts with the equalizer on.
        return instance.prefs.getBoolean("eq_enabled", true);
    }

    public static boolean isEqEnabled() {
        return isEnabled();
    }

    // The open screen hears "updateui" and enables or disables its sliders, tabs and title icon.
    public static void setEnabled(boolean enabled) {
        // The value is stored first, then applied, then announced; setPackage keeps the broadcast
        // inside this app.
        instance.prefs.edit().putBoolean("eq_enabled", enabled).apply();
        applyEffects();
        instance.context.sendBroadcast(new Intent("bass.eq.music.player.theme.updateui").setPackage(instance.context.getPackageName()));
    }

    // Bands 0-4, levels -15..15.
    public static int getBandLevel(int band) {
        // The key is built per band, so band 2 reads "eq_band_2"; an unset band reads 0, a flat
        // curve, and no range check is made.
        return instance.prefs.getInt("eq_band_" + band, 0);
    }

    public static void setBandLevel(int band, int level) {
        // The level is stored as given, with no clamping to -15..15.
        putInt("eq_band_" + band, level);
        applyEffects();
    }

    // Bass and 3D strengths, 0..1000.
    public static int getBassLevel() {
        return instance.prefs.getInt("eq_bass", 0);
    }

    public static void setBassLevel(int level) {
        putInt("eq_bass", level);
        applyEffects();
    }

    public static int get3dLevel() {
        return instance.prefs.getInt("eq_3d", 0);
    }

    public static void set3dLevel(int level) {
        putInt("eq_3d", level);
        applyEffects();
    }

    // The volume slider's value; until one is saved, the music stream's current volume.
    public static int getVolume() {
        // The default is evaluated on each call, so until a volume is saved this follows the
        // system music volume.
        return instance.prefs.getInt("eq_volume", instance.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    public static void setVolume(int volume) {
        putInt("eq_volume", volume);
        if (serviceBinder != null) {
            // Volume goes to applyVolume, not applyEffects, so a slider change does not reapply
            // the curve.
            serviceBinder.getService().applyVolume();
        }
    }

    public static int getCurrentPreset() {
        return instance.prefs.getInt("eq_current_preset", 0);
    }

    public static void setCurrentPreset(int index) {
        // Only stored: no service call follows, unlike the band setters.
        putInt("eq_current_preset", index);
    }

    public static void setPresetSelected(boolean selected) {
        // Written here with no reader in this class.
        instance.prefs.edit().putBoolean("eq_preset_selected", selected).apply();
    }

    /* Modes: -1 none, 0-5 normal, music, outdoor, meeting, sleep, mute */
    public static int getMode() {
        // -1 when no mode has been chosen or after cancelModes.
        return instance.prefs.getInt("eq_mode", -1);
    }

    private static void applyMode(int mode, int music, int call, int system, int ring, int alarm, int notification) {
        // Streams are set before the mode is recorded, so if a setStreamVolume call throws,
        // eq_mode keeps its previous value.
        setMusicVolume(music);
        setCallVolume(call);
        setSystemVolume(system);
        setRingVolume(ring);
        setAlarmVolume(alarm);
        setNotificationVolume(notification);
        putInt("eq_mode", mode);
    }

    public static void applyNormalMode() {
        // Normal mode records 0 and sets the six streams to MusicService's normal* values; the
        // other five modes follow the same pattern with 1-5.
        applyMode(0, MusicService.normalMusicVolume, MusicService.normalCallVolume, MusicService.normalSystemVolume,
                MusicService.normalRingVolume, MusicService.normalAlarmVolume, MusicService.normalNotificationVolume);
    }

    public static void applyMusicMode() {
        applyMode(1, MusicService.musicModeMusicVolume, MusicService.musicModeCallVolume, MusicService.musicModeSystemVolume,
                MusicService.musicModeRingVolume, MusicService.musicModeAlarmVolume, MusicService.musicModeNotificationVolume);
    }

    public static void applyOutdoorMode() {
        applyMode(2, MusicService.outdoorMusicVolume, MusicService.outdoorCallVolume, MusicService.outdoorSystemVolume,
                MusicService.outdoorRingVolume, MusicService.outdoorAlarmVolume, MusicService.outdoorNotificationVolume);
    }

    public static void applyMeetingMode() {
        applyMode(3, MusicService.meetingMusicVolume, MusicService.meetingCallVolume, MusicService.meetingSystemVolume,
                MusicService.meetingRingVolume, MusicService.meetingAlarmVolume, MusicService.meetingNotificationVolume);
    }

    public static void applySleepMode() {
        applyMode(4, MusicService.sleepMusicVolume, MusicService.sleepCallVolume, MusicService.sleepSystemVolume,
                MusicService.sleepRingVolume, MusicService.sleepAlarmVolume, MusicService.sleepNotificationVolume);
    }

    public static void applyMuteMode() {
        applyMode(5, MusicService.muteMusicVolume, MusicService.muteCallVolume, MusicService.muteSystemVolume,
                MusicService.muteRingVolume, MusicService.muteAlarmVolume, MusicService.muteNotificationVolume);
    }

    // The stream volumes stay as the last mode left them.
    public static void cancelModes(boolean byUser) {
        // Only the recorded mode changes; byUser is not read.
        putInt("eq_mode", -1);
    }

    /* Streams */
    // The music stream is the volume slider's, so its level is the slider's value too.
    public static void setMusicVolume(int volume) {
        // Stored straight to the preference, not through setVolume, so no applyVolume call reaches
        // the service.
        putInt("eq_volume", volume);
        instance.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public static void setCallVolume(int volume) {
        // Flags 0 show no volume panel and play no sound; the value is passed unclamped as a
        // stream index.
        instance.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
    }

    public static void setSystemVolume(int volume) {
        instance.audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, volume, 0);
    }

    public static void setRingVolume(int volume) {
        instance.audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
    }

    public static void setAlarmVolume(int volume) {
        instance.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
    }

    public static void setNotificationVolume(int volume) {
        instance.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0);
    }
}
