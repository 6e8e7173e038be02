/*
 * Wraps the User Messaging Platform consent flow in a lazily created singleton and starts the ads
 * SDK once consent allows requests. ensureConsent leads to gatherConsent, which asks for a consent
 * info update. On success, requestConsentInfoUpdate either finishes at once or loads a form, which
 * showConsentForm displays on a live activity; the routes that complete end in the callback that
 * calls onConsentGatheringComplete. gatherConsent and that final step both call
 * AdUtils.initMobileAds whenever canRequestAds is true. isConsentRequired is a separate path that
 * shows the privacy options form.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.media.zatashima.studio.StudioApplication;

import app.filters.AppUtils;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {

    private static volatile ConsentManager instance;
    private final ConsentInformation consentInformation;

    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    private boolean canRequestAds() {
        return consentInformation != null && consentInformation.canRequestAds();
    }

    private void gatherConsent(Activity activity) {
        Log.e("Consent", "gatherConsent");
        if (!AppUtils.showAds || consentInformation == null || activity == null) return;
        Application application = activity.getApplication();
        if (!(application instanceof StudioApplication)) return;
        StudioApplication studioApplication = (StudioApplication) application;
        ConsentResultCallback callback = formError -> onConsentGatheringComplete(studioApplication, formError);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // The update runs asynchronously, and both its success and failure routes reach the same
        // callback; a failure passes its FormError along.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> requestConsentInfoUpdate(callback, studioApplication, activity),
                callback::onComplete
        );
        // Checked right after the request is queued, so consent stored by an earlier session can
        // start the SDK without waiting for the update.
        if (canRequestAds()) {
            AdUtils.initMobileAds(studioApplication);
        }
    }

    private Activity pickValidActivity(Activity activity, Activity currentActivity) {
        // Prefers the application's current activity, since the form may finish loading after the
        // original activity has gone; null means neither activity is usable.
        if (AppUtils.isActivityValid(currentActivity)) return currentActivity;
        if (AppUtils.isActivityValid(activity)) return activity;
        return null;
    }

    protected static void initialize(Context context) {
        if (instance == null) {
            synchronized (ConsentManager.class) {
                if (instance == null) {
                    instance = new ConsentManager(context);
                }
            }
        }
    }

    private boolean isPrivacyOptionsRequired() {
        return consentInformation != null && consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    private void onConsentGatheringComplete(StudioApplication application, FormError formError) {
        Log.e("Consent", "onConsentGatheringCompleteListener");
        if (formError != null) {
            AppUtils.log("Consent", "consentError: " + formError.getErrorCode() + " | " + formError.getMessage());
        }

        if (canRequestAds()) {
            AdUtils.initMobileAds(application);
        }
    }

    private void showConsentForm(Activity activity, StudioApplication application,
                                 ConsentResultCallback callback,
                                 ConsentForm consentForm) {
        try {
            Activity validActivity = pickValidActivity(activity, application.getCurrentActivity());
            // With no usable activity, or with ads switched off, the flow completes with no error,
            // so the SDK check in the callback still runs.
            if (!AppUtils.showAds || validActivity == null) {
                AppUtils.log("Consent", "consentForm show failed");
                callback.onComplete(null);
            } else {
                AppUtils.log("Consent", "consentForm show ok");
                consentForm.show(validActivity, callback::onComplete);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private void requestConsentInfoUpdate(ConsentResultCallback callback,
                                          StudioApplication application,
                                          Activity activity) {
        try {
            AppUtils.log("Consent", "requestConsentInfoUpdate");
            // No form is loaded when ads are off, when the SDK reports no form available, or when
            // ads can already be requested; the flow then ends at once.
            if (!AppUtils.showAds || !consentInformation.isConsentFormAvailable() || canRequestAds()) {
                callback.onComplete(null);
            } else {
                UserMessagingPlatform.loadConsentForm(application,
                        consentForm -> showConsentForm(activity, application, callback,
                                consentForm),
                        callback::onComplete
                );
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private static void ignoreConsentResult(FormError formError) {}

    protected static void ensureConsent(Activity activity) {
        if (!AppUtils.isActivityValid(activity)) {
            return;
        }
        if (instance == null) {
            // A caller that arrives before initAds still gets an instance; the activity serves as
            // the context for the consent information.
            initialize(activity);
        }
        instance.gatherConsent(activity);
    }

    protected static boolean isConsentRequired(Activity activity) {
        if (!AppUtils.isActivityValid(activity)) {
            return false;
        }
        if (instance == null) {
            return false;
        }
        return instance.showPrivacyOptionsForm(activity);
    }

    private boolean showPrivacyOptionsForm(Activity activity) {
        // Returns true only when the SDK marks privacy options as required, and in that case it
        // also shows the form; the form's result is ignored.
        if (isPrivacyOptionsRequired()) {
            UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> ignoreConsentResult(formError));
            return true;
        } else
            return false;
    }

    private interface ConsentResultCallback {
        void onComplete(FormError formError);
    }
}
