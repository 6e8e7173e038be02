/*
 * Immutable pair of a long timestamp and an int index, both set at construction and only read
 * afterwards.
 */
package app.history.store;

public final class HistoryStamp {
    private final long timestamp;
    private final int index;

    public HistoryStamp(long timestamp, int index) {
        this.timestamp = timestamp;
        this.index = index;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final int getIndex() {
        return this.index;
    }
}
