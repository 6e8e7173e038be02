package callback;

/** The preview's content bounds (left, top, width, height) within the surface size changed. */
public interface OnBoundChangedListener {
    void onBoundChanged(float left, float top, float width, float height, float surfaceWidth, float surfaceHeight);
}
