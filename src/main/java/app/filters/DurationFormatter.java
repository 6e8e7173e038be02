package app.filters;

public abstract class DurationFormatter {

    // Formats a duration in milliseconds into a human-readable time string (e.g., "mm:ss" or "hh:mm:ss")
    public static String formatDuration(long duration) {
        // A non-positive duration gives "00.00". Under a second gives hundredths, e.g. 450 ms
        // gives "00.45".
        if (duration <= 0) {
            return "00.00";
        }
        if (duration < 1000) {
            return "00." + AppUtils.format("%02d", (int)(duration / 10));
        }
        // Rounds to the nearest second: 1500 ms gives 2 s, shown as "00:02".
        return formatClockTime(Math.round(duration / 1000f));
    }

    public static String formatDurationWithCentis(long duration) {
        if (duration <= 0) {
            return "00.00";
        }
        if (duration < 1000) {
            return "00." + AppUtils.format("%02d", (int)(duration / 10));
        }
        // Truncates instead of rounding: 61234 ms gives 61 s and 23 centiseconds, shown as
        // "01:01.23".
        long seconds = duration / 1000;
        int centis = (int) ((duration % 1000) / 10);
        // Durations of more than 99 hours are capped
        if ((int) seconds / 3600 > 99) {
            return "99:59:59.99";
        }

        return formatClockTime(seconds) + "." + AppUtils.format("%02d", centis);
    }

    /**
     * Under an hour gives "mm:ss". Otherwise hours are unpadded, e.g. 3725 gives
     * "1:02:05". 100 hours or more is capped at "99:59:59".
     */
    public static String formatClockTime(long totalSeconds) {
        if (totalSeconds <= 0) {
            return "00:00";
        }
        int seconds = (int) totalSeconds;
        int minutesRemaining = seconds / 60;
        if (minutesRemaining < 60) {
            return AppUtils.format("%02d", minutesRemaining) + ":" + AppUtils.format("%02d", seconds % 60);
        }
        int hoursRemaining = minutesRemaining / 60;
        if (hoursRemaining > 99) {
            return "99:59:59";
        }
        minutesRemaining %= 60;
        seconds = (int) (totalSeconds - (hoursRemaining * 3600) - (minutesRemaining * 60));
        return hoursRemaining + ":" + AppUtils.format("%02d", minutesRemaining) + ":" + AppUtils.format("%02d", seconds);
    }
}
