package ads;

import android.content.Context;

/**
 * Owns one banner view plus the last interstitial and rewarded ads. The banner exists only after
 * initBanner, so every getter may return null.
 */
public class AdManager {

    protected boolean bannerLoaded = false;
    protected boolean rewardedLoaded = false;
    private s3.i_2 bannerAd = null;
    private f4.a_2 interstitialAd = null;
    private o4.a_2 rewardedAd = null;

    public void initBanner(Context context) {
        this.bannerAd = new s3.i_2(context);
    }

    /**
     * The banner is destroyed before its reference is cleared. The other ads are only dropped.
     */
    public void destroy() {
        if(bannerAd != null){
            bannerAd.a();
        }
        this.rewardedAd = null;
        this.interstitialAd = null;
        this.bannerAd = null;
    }

    protected s3.i_2 getBannerAd() {
        return bannerAd;
    }

    protected f4.a_2 getInterstitialAd() {
        return interstitialAd;
    }

    protected o4.a_2 getRewardedAd() {
        return rewardedAd;
    }

    /**
     * pause and resume are forwarded to the banner so it follows the host lifecycle.
     */
    public void pause() {
        if(bannerAd != null){
            bannerAd.d();
        }
    }

    public void resume() {
        if(bannerAd != null){
            bannerAd.e();
        }
    }

    protected void setInterstitialAd(f4.a_2 interstitialAd) {
        bannerLoaded = false;
        this.interstitialAd = interstitialAd;
    }

    protected void setRewardedAd(o4.a_2 rewardedAd) {
        rewardedLoaded = false;
        this.rewardedAd = rewardedAd;
    }
}
