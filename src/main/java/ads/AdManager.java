/*
 * Holds the banner, interstitial and rewarded-interstitial ad objects for one owner and passes
 * lifecycle events on to the banner. initBanner must run before pause, resume or getBannerAd have
 * a view to act on. destroy tears down the banner and drops all three references, so callers must
 * create them again afterward. Subclasses read and replace the ads through the protected
 * accessors.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

public class AdManager {

    protected boolean bannerLoaded = false;
    protected boolean rewardedLoaded = false;
    private AdView bannerAd = null;
    private InterstitialAd interstitialAd = null;
    private RewardedInterstitialAd rewardedAd = null;

    public void initBanner(Context context) {
        this.bannerAd = new AdView(context);
    }

    /**
     * Only the banner has a destroy call here; the two full-screen ads are released by nulling
     * their references.
     */
    public void destroy() {
        if(bannerAd != null){
            bannerAd.destroy();
        }
        this.rewardedAd = null;
        this.interstitialAd = null;
        this.bannerAd = null;
    }

    protected AdView getBannerAd() {
        return bannerAd;
    }

    protected InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    protected RewardedInterstitialAd getRewardedAd() {
        return rewardedAd;
    }

    public void pause() {
        if(bannerAd != null){
            bannerAd.pause();
        }
    }

    public void resume() {
        if(bannerAd != null){
            bannerAd.resume();
        }
    }

    protected void setInterstitialAd(InterstitialAd interstitialAd) {
        bannerLoaded = false;
        this.interstitialAd = interstitialAd;
    }

    protected void setRewardedAd(RewardedInterstitialAd rewardedAd) {
        rewardedLoaded = false;
        this.rewardedAd = rewardedAd;
    }
}
