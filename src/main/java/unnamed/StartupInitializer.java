package unnamed;

import android.app.Application;
import android.content.Intent;

import wdtc.com.app.equalizer.service.MusicService;

// Starts the music service at app start so the sound settings apply from then on.
public class StartupInitializer {
    public static void start(Application app) {
        app.startService(new Intent(app, MusicService.class));
    }
}
