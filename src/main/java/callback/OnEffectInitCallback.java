package callback;

/** A new effect is in place; adjustable says whether it has a strength to set. */
public interface OnEffectInitCallback {
    void onEffectInit(boolean adjustable);
}
