package callbacks;

/** Handles the back action. */
public interface BackCallback {
    void onBack();
}
