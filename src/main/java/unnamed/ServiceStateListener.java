package unnamed;

/**
 * What a screen bound to MusicService registers through MusicServiceBinder.addListener.
 */
public interface ServiceStateListener {
}
