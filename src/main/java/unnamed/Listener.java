package unnamed;

/**
 * Hears when a track ends through onTrackEnd and when it passes its cue time through onTrackCue;
 * both get the running time the track was ticked with.
 */
public interface Listener {
    void onTrackEnd(int time);

    void onTrackCue(int time);
}
