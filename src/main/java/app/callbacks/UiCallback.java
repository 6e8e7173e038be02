package app.callbacks;

/** Told once the editor's preview has drawn its first frame. */
public interface UiCallback {
    void onUiReady();
}
