/*
 * Tracks in a process-wide singleton whether the mobile ads SDK has been initialized, using a
 * LiveData flag that starts false. initialize must run first; before it, each static method here
 * does nothing or reports false. markInitialized sets the flag to true, which notifies observers
 * registered through observeStatus. Exceptions from the LiveData calls are logged and not
 * rethrown.
 */
package ads;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.filters.AppUtils;

public class AdStatus {

    private static volatile AdStatus instance;
    private final MutableLiveData<Boolean> adsInitialized = new MutableLiveData<>(false);

    private AdStatus() {
    }

    protected static void observeStatus(Observer<Boolean> observer) {
        if (instance == null) {
            return;
        }
        try {
            instance.adsInitialized.observeForever(observer);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    protected static boolean isInitialized() {
        if (instance == null) {
            return false;
        }
        try {
            Boolean init = instance.adsInitialized.getValue();
            // A null value counts as not initialized, the same as false.
            return init != null && init;
        } catch (Exception ignore) {}
        return false;
    }

    protected static boolean isNotReady() {
        return !isInitialized();
    }

    protected static void initialize() {
        String TAG = "TAG12345";
        AppUtils.log(TAG, "AdInitializeStatus: " + instance);
        if (instance == null) {
            // Double-checked locking on the class; the volatile field makes the published instance
            // visible to other threads.
            synchronized (AdStatus.class) {
                if (instance == null) {
                    instance = new AdStatus();
                }
            }
        }
    }

    protected static void removeStatusObserver(Observer<Boolean> observer) {
        if (instance == null) {
            return;
        }
        try {
            instance.adsInitialized.removeObserver(observer);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    protected static void markInitialized() {
        if (instance == null) {
            return;
        }
        try {
            // LiveData.setValue must run on the main thread, so other threads use postValue, which
            // delivers the value later on the main thread.
            if (AppUtils.isMainThread()) {
                instance.adsInitialized.setValue(true);
            } else {
                instance.adsInitialized.postValue(true);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
