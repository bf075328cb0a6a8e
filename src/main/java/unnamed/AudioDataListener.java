package unnamed;

/**
 * Receives what MessageBus captures from the audio output, on the main thread.
 */
public interface AudioDataListener {
    // Waveform bytes.
    void onAudioData(byte[] waveform);

    // FFT bytes.
    default void onVisualizerData(byte[] fft) {
    }
}
