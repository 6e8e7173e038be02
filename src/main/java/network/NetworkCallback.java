package network;

/** Told when the network comes back (foreground) or goes away (background). */
public interface NetworkCallback {
    void onForeground();

    void onBackground();
}
