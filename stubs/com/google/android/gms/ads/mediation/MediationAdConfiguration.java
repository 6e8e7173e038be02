/* Stand-in for Google Mobile Ads (not served here): a mediated ad request's settings; nothing reads them. */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

public class MediationAdConfiguration {
    public MediationAdConfiguration(Context context, String bidResponse, Bundle serverParameters, Bundle mediationExtras,
            boolean isTesting, Location location, int childDirectedTreatment, int underAgeTreatment,
            String maxAdContentRating, String watermark) {
    }
}
