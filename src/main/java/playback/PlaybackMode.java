package playback;

/**
 * Order of the frames in an exported GIF or video. LOOP plays forward and then backward, which is
 * why the exporter lists the source twice for value 0.
 */
public enum PlaybackMode {
    LOOP(0),
    INCREASE(1),
    DECREASE(2);

    private final int value;

    PlaybackMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
