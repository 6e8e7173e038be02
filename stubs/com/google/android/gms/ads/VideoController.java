/* Stand-in for Google Mobile Ads (not served here): the controller of an ad's video; no ad has one. */
package com.google.android.gms.ads;

public final class VideoController {
}
