/*
 * These tests open the studio activity through studio() and check what the user gets when no ad
 * ever loads. The static AppUtils.showAds flag is shared by every test in the run. The rewarded
 * test switches it off and on again, and the hook after each test puts it back to true. Assertions
 * read the activity's views, a counter bumped by each callback, and the latest dialog Robolectric
 * recorded.
 */
package ads;

import static app.editor.UiSteps.studio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.media.zatashima.studio.StudioActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import app.filters.AppUtils;
import app.resources.IdResources;

/** Banner, interstitial and rewarded ad as the studio hosts them, with ads that never fill. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void adsOn() {
        AppUtils.showAds = true;
    }

    @Test
    public void studioBannerIsRequestedAndStaysHiddenWithoutFill() {
        ViewGroup container = studio().findViewById(IdResources.bannerContainer);

        // The container itself stays visible and holds exactly one child, the banner. Only the
        // banner is hidden, because no ad filled it.
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals("ca-app-pub-0000000000000000/0000000000", banner.getAdUnitId());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void adThenActionRunsTheActionAtOnceWithoutAnAd() {
        AtomicInteger runs = new AtomicInteger();

        // With no interstitial loaded, the action runs synchronously inside the call, so the
        // counter is already 1 without idling the looper.
        studio().showAdThen(runs::incrementAndGet);

        assertEquals(1, runs.get());
    }

    @Test
    public void rewardedAdRunsItsCallbackWithoutGrantingAReward() {
        StudioActivity activity = studio();
        AtomicInteger runs = new AtomicInteger();

        // ads off: at once, no sheet
        AppUtils.showAds = false;
        // With ads off, the callback fires before the call returns and no dialog is ever created.
        // That is why the latest dialog is still null.
        AdDisplayHelper.showRewardDialog(activity, "reward_remote_frame_time", 60000, false, runs::incrementAndGet);
        assertEquals(1, runs.get());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // ads on: the sheet stays up while the ad loads; no fill closes it and runs the callback
        AppUtils.showAds = true;
        AdDisplayHelper.showRewardDialog(activity, "reward_remote_frame_time", 60000, false, runs::incrementAndGet);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ConfirmDialog && sheet.isShowing());
        // While the sheet is up, the second callback has not run yet and the count is still 1.
        // Idling the main looper delivers the failed load, which closes the sheet and bumps the
        // count to 2.
        assertEquals(1, runs.get());
        ShadowLooper.idleMainLooper();
        assertEquals(2, runs.get());
        assertFalse(sheet.isShowing());
        // The callback ran, but the reward key was never written to the default preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("reward_remote_frame_time"));
    }
}
