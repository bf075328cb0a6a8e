package unnamed;

import android.media.audiofx.Visualizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands what a Visualizer captures from the audio output (session 0) to the registered
 * AudioDataListeners.
 */
public class MessageBus {
    public static MessageBus defaultBus;
    public final List<AudioDataListener> subscribers = new ArrayList<>();
    public Visualizer visualizer;

    public static synchronized MessageBus getDefault() {
        if (defaultBus == null) {
            defaultBus = new MessageBus();
        }
        return defaultBus;
    }

    /** Needs RECORD_AUDIO. The first registration starts the capture. */
    public void register(Object subscriber) {
        if (subscriber instanceof AudioDataListener && !subscribers.contains(subscriber)) {
            subscribers.add((AudioDataListener) subscriber);
        }
        if (visualizer == null) {
            start();
        }
    }

    public void start() {
        visualizer = new Visualizer(0);
        // The smallest size every device takes: the meters read only the first two bytes.
        visualizer.setCaptureSize(128);
        // Called on the main thread, so the Visualizer delivers its captures on the main looper.
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                for (AudioDataListener listener : subscribers) listener.onAudioData(waveform);
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                for (AudioDataListener listener : subscribers) listener.onVisualizerData(fft);
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, true);
        visualizer.setEnabled(true);
    }

    /** Stops the capture and drops every subscriber. */
    public static void clear() {
        if (defaultBus != null) {
            if (defaultBus.visualizer != null) defaultBus.visualizer.release();
            defaultBus.visualizer = null;
            defaultBus.subscribers.clear();
        }
    }
}
