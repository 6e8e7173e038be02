/*
 * Extends the mediation ad configuration with one extra value: the constructor passes its first
 * ten arguments unchanged to the superclass and keeps the native ad options in a final field.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.formats.NativeAdOptions;

public class BannerAdRequest extends MediationAdConfiguration {

    private final NativeAdOptions options;

    public BannerAdRequest(Context context, String payload, Bundle parameters, Bundle extras, boolean enabled, Location location, int tag, int secondaryTag, String label, String secondaryLabel, NativeAdOptions options) {
        super(context, payload, parameters, extras, enabled, location, tag, secondaryTag, label, secondaryLabel);
        this.options = options;
    }
}
