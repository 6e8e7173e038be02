package callbacks;

/** The outcome of an activity started for result. */
public interface ResultCallback {
    void onSuccess();

    void onFailure();
}
