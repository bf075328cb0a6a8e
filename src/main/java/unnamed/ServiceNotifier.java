/*
 * register stores one playback callback that broadcasts on every playback change; unregister
 * removes that stored callback, so it must follow register on the same object.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;

import java.util.List;

/**
 * API 26+: broadcasts "sound_state_change" to the app whenever playback on the device starts,
 * stops or changes.
 */
public class ServiceNotifier {
    public AudioManager.AudioPlaybackCallback callback;

    public void register(final Context context) {
        // A second register replaces this field, leaving the earlier callback registered; the null
        // handler runs it on the main looper.
        callback = new AudioManager.AudioPlaybackCallback() {
            @Override
            public void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configs) {
                context.sendBroadcast(new Intent("bass.eq.music.player.theme.sound_state_change")
                        .setPackage(context.getPackageName()));
            }
        };
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).registerAudioPlaybackCallback(callback, null);
    }

    public void unregister(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).unregisterAudioPlaybackCallback(callback);
    }
}
