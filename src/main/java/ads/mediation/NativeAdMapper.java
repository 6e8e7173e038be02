/*
 * Holds the assets of one native ad (texts, images, icon, price, rating, store) together with
 * flags and objects used when it is shown; setters fill these values in and getters read them
 * back. Subclasses must implement trackViews and may override the click, untrack, destroy and
 * video hooks, which by default do nothing or return zero.
 */
package ads.mediation;

import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;

public abstract class NativeAdMapper {

    private String advertiser;

    private String headline;

    /**
     * Raw List: setImages stores the caller's reference and getImages returns that same reference,
     * so a change made to the list from either side is seen by both.
     */
    private List images;

    private String body;

    private NativeAd.Image icon;

    private String callToAction;

    /**
     * Both override flags start false and change only through their setters.
     */
    private boolean overrideImpressionRecording;

    private boolean overrideClickHandling;

    private View adChoicesContent;

    private View mediaView;

    private boolean overridesMediaContent;

    private float mediaContentAspectRatio;

    /**
     * Created along with the object, so getExtras never returns null; there is no setter, so
     * callers add entries to this same Bundle.
     */
    private Bundle extras = new Bundle();

    private String store;

    private String price;

    /**
     * Declared as a Double, so it can hold null as well as a numeric rating.
     */
    private Double starRating;

    private VideoController videoController;

    private Object adObject;

    public final View getMediaView() {
        return this.mediaView;
    }

    public final VideoController getVideoController() {
        return this.videoController;
    }

    public final Object getAdObject() {
        return this.adObject;
    }

    public final void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public final void setVideoController(VideoController videoController) {
        this.videoController = videoController;
    }

    public View getAdChoicesContent() {
        return this.adChoicesContent;
    }

    public final String getAdvertiser() {
        return this.advertiser;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getCallToAction() {
        return this.callToAction;
    }

    /**
     * The base version returns 0, as getVideoCurrentTime does; subclasses override these to report
     * real values.
     */
    public float getVideoDuration() {
        return 0.0f;
    }

    public float getVideoCurrentTime() {
        return 0.0f;
    }

    public final Bundle getExtras() {
        return this.extras;
    }

    public final String getHeadline() {
        return this.headline;
    }

    public final NativeAd.Image getIcon() {
        return this.icon;
    }

    public final List getImages() {
        return this.images;
    }

    public float getMediaContentAspectRatio() {
        return this.mediaContentAspectRatio;
    }

    public final boolean getOverrideImpressionRecording() {
        return this.overrideImpressionRecording;
    }

    public final boolean getOverrideClickHandling() {
        return this.overrideClickHandling;
    }

    public final String getPrice() {
        return this.price;
    }

    public final Double getStarRating() {
        return this.starRating;
    }

    public final String getStore() {
        return this.store;
    }

    public boolean getOverridesMediaContent() {
        return this.overridesMediaContent;
    }

    public final void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public final void setHeadline(String headline) {
        this.headline = headline;
    }

    public final void setIcon(NativeAd.Image icon) {
        this.icon = icon;
    }

    public final void setImages(List images) {
        this.images = images;
    }

    public final void setOverrideImpressionRecording(boolean overrideImpressionRecording) {
        this.overrideImpressionRecording = overrideImpressionRecording;
    }

    public final void setOverrideClickHandling(boolean overrideClickHandling) {
        this.overrideClickHandling = overrideClickHandling;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public final void setStore(String store) {
        this.store = store;
    }

    /**
     * Empty by default, as are untrackView and destroy, so a subclass overrides only the hooks it
     * needs.
     */
    public void handleClick(View view) {
    }

    /**
     * The only abstract member, so every concrete subclass must implement it; it receives the
     * container view and two maps that separate clickable from non-clickable views.
     */
    public abstract void trackViews(View view, Map clickableViews, Map nonClickableViews);

    public void untrackView(View view) {
    }

    public void destroy() {
    }
}
