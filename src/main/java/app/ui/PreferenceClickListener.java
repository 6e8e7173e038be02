package app.ui;

import androidx.preference.Preference;

/** Runs the action when the preference is clicked, and reports the click handled. */
public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    private final Runnable action;

    public PreferenceClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        action.run();
        return true;
    }
}
