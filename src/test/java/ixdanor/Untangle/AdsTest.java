/*
 * Drives the activity's three ads, plus standalone banner, interstitial and Chartboost ads,
 * through load, show and close under Robolectric. Each test checks view visibility, layout rules
 * and the event sequence handed to the game. SetUp builds a resumed activity, takes the
 * RelativeLayout that holds its GL view, and swaps in a GameRecorder so every ad event queued for
 * the game can be read back in order. Tasks on the main looper run only when Idle is called, so
 * each step that can post there is followed by Idle before its result is checked.
 */
package ixdanor.Untangle;

import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
    private ActivityController<MainActivity> controller;
    private MainActivity act;
    private RelativeLayout layout;
    private GameRecorder game;

    @Before
    public void SetUp()
    {
        // setup() runs create, start, resume and visible, so the activity's ads already exist and
        // are attached when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        act = controller.get();
        // The GL view's parent is the layout that holds the banner; MainActivityTest shows the
        // activity's banner at index 1, right after the view.
        layout = (RelativeLayout) act.mView.getParent();
        // Installed after setup, so no lifecycle event from setup reaches the recorder; its own
        // constructor queues the "Init 17" that heads every expected list.
        game = GameRecorder.InstallIn(act);
    }

    private static void Idle()
    {
        // Runs every task waiting on the main looper, so anything an ad posted there takes effect
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void BannerLoadsShowsOnlyWhenLoadedAndOnCloseHidesAndLoadsAgain() throws Exception
    {
        IAndroidGenericAd banner = act.ads[0];
        AdView view = (AdView) layout.getChildAt(1);

        // Asking to show before any load leaves the banner GONE and IsVisible false: the banner
        // appears only once it is loaded.
        banner.SetVisible(true);
        Idle();
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(banner.IsVisible());

        banner.Load();
        Idle();
        assertTrue(banner.IsLoaded());
        banner.SetVisible(true);
        Idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(banner.IsVisible());
        banner.SetVisible(false);
        Idle();
        assertEquals(View.GONE, view.getVisibility());
        banner.SetVisible(true);
        Idle();

        // A click opens the ad; the viewer coming back to the game closes it:
        view.performClick();
        // Pausing and resuming the activity stands for the viewer returning from the opened ad;
        // afterwards the banner is hidden, and loaded again.
        controller.pause().resume();
        Idle();
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(banner.IsLoaded());
        // The list also pins order: the ad events from the click land before the game's own Pause
        // and Resume, and the reload's events come after them.
        assertEquals(Arrays.asList("Init 17", "Ad 0 6", "Ad 0 0", "Ad 0 5", "Ad 0 6", "Ad 0 5", "Ad 0 2", "Pause", "Resume",
                "Ad 0 3", "Ad 0 6", "Ad 0 0"), game.Events());
    }

    @Test
    public void BannerComesInFourSizesAndTakesTheNineAlignments()
    {
        // Counts the children already present, so the four new banners are checked whatever the
        // activity added itself.
        int children = layout.getChildCount();
        new AndroidGoogleAdMobBanner().CreateLargeBannerAd(layout, act, "unit");
        new AndroidGoogleAdMobBanner().CreateMediumRectangleAd(layout, act, "unit");
        new AndroidGoogleAdMobBanner().CreateSmartBannerAd(layout, act, "unit");
        AndroidGoogleAdMobBanner banner = new AndroidGoogleAdMobBanner();
        // Id 3 and a retry maximum of 5; only this banner is kept to have its alignment changed
        // below.
        banner.Init(act, 3, true, 5);
        banner.CreateBannerAd(layout, act, "unit");
        assertEquals(children + 4, layout.getChildCount());
        for (int i = children; i < layout.getChildCount(); i++)
            assertEquals(View.GONE, layout.getChildAt(i).getVisibility());

        // The last child is the view that CreateBannerAd just added.
        View view = layout.getChildAt(layout.getChildCount() - 1);
        // Row n lists the rules SetAlignament(n) must leave set: eight edge and corner places
        // clockwise from top-left, then centred, then index 9 with no rule at all.
        int[][] alignments = {
                { RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT },
                { RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL },
                { RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT },
                { RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL },
                { RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT },
                { RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL },
                { RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT },
                { RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL },
                { RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL },
                {} };
        for (int alignment = 0; alignment < alignments.length; alignment++)
        {
            banner.SetAlignament(alignment);
            Idle();
            int[] rules = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
            // Builds the whole rule array with TRUE only at the listed verbs, so a rule left over
            // from the previous alignment also fails. For example, if index 3 (right, centre
            // vertical) kept ALIGN_PARENT_TOP from index 2, Arrays.equals would be false.
            int[] expected = new int[rules.length];
            for (int rule : alignments[alignment])
                expected[rule] = RelativeLayout.TRUE;
            assertTrue("alignment " + alignment, Arrays.equals(expected, rules));
        }
    }

    @Test
    public void InterstitialShowsOnlyWhenLoadedAndLoadsAgainAfterClose() throws Exception
    {
        IAndroidGenericAd interstitial = act.ads[1];

        // Requested before any load, so the interstitial must not be shown.
        interstitial.SetVisible(true);
        Idle();
        interstitial.Load();
        Idle();
        assertTrue(interstitial.IsLoaded());
        interstitial.SetVisible(true);
        Idle();

        // IsLoaded holds again because closing the shown ad starts a new load, which finishes
        // within the same Idle.
        assertTrue(interstitial.IsLoaded());
        assertEquals(Arrays.asList("Init 17", "Ad 1 6", "Ad 1 0", "Ad 1 5", "Ad 1 2", "Ad 1 3", "Ad 1 0"), game.Events());
    }

    @Test
    public void FailedLoadsRetryUpToTheMaximum() throws Exception
    {
        AndroidGoogleAdMobBanner banner = new AndroidGoogleAdMobBanner();
        // With empty unit ids no load succeeds. Each ad's last Init argument caps its retries, and
        // each failure adds one "Ad <id> 4" event: 3 for id 3, 2 for id 4 and 4 for id 5.
        banner.Init(act, 3, true, 3);
        banner.CreateBannerAd(layout, act, "");
        AndroidGoogleAdMobInterstitial interstitial = new AndroidGoogleAdMobInterstitial();
        interstitial.Init(act, 4, true, 2);
        interstitial.Create("");
        // Chartboost with no session started:
        ChartboostAd.Initialize(act, "", "");
        ChartboostAd chartboost = new ChartboostAd();
        chartboost.Init(act, 5, true, 4);
        chartboost.Create('I', null);

        banner.Load();
        interstitial.Load();
        chartboost.Load();
        Idle();

        assertFalse(banner.IsLoaded() || interstitial.IsLoaded() || chartboost.IsLoaded());
        assertEquals(3, Collections.frequency(game.Events(), "Ad 3 4"));
        assertEquals(2, Collections.frequency(game.Events(), "Ad 4 4"));
        assertEquals(4, Collections.frequency(game.Events(), "Ad 5 4"));
    }

    @Test
    public void ChartboostInterstitialShowsAndOnCloseLoadsAgain() throws Exception
    {
        // Slot 2 of the activity's ads is the Chartboost interstitial built at start.
        IAndroidGenericAd chartboost = act.ads[2];

        chartboost.Load();
        Idle();
        assertTrue(chartboost.IsLoaded());
        chartboost.SetVisible(true);
        // Checked before Idle: SetVisible sets this flag itself rather than through a posted task.
        assertTrue(chartboost.IsVisible());
        Idle();

        assertTrue(chartboost.IsLoaded());
        assertEquals(Arrays.asList("Init 17", "Ad 2 0", "Ad 2 5", "Ad 2 3", "Ad 2 0"), game.Events());
    }

    @Test
    public void ChartboostRewardedVideoGivesTheReward() throws Exception
    {
        ChartboostAd rewarded = new ChartboostAd();
        // Id 3, the false flag and 5 retries; passing 'R' to Create in place of 'I' makes the
        // rewarded kind.
        rewarded.Init(act, 3, false, 5);
        rewarded.Create('R', null);

        rewarded.Load();
        Idle();
        rewarded.SetVisible(true);
        Idle();

        // Unlike the interstitial, it is not loaded afterwards: the expected events end without a
        // fresh load.
        assertFalse(rewarded.IsLoaded());
        assertEquals(Arrays.asList("Init 17", "Ad 3 0", "Ad 3 5", "Ad 3 1", "Ad 3 3"), game.Events());
    }

    @Test
    public void ChartboostInPlayShowsItsIconAndAClickOpensAndHidesIt() throws Exception
    {
        // The in-play icon goes into a layout that the test owns; it starts GONE so that
        // SetVisible can be seen to reveal it.
        RelativeLayout inPlayLayout = new RelativeLayout(act);
        inPlayLayout.setVisibility(View.GONE);
        ChartboostAd inPlay = new ChartboostAd();
        inPlay.Init(act, 3, false, 5);
        inPlay.Create('P', inPlayLayout);

        inPlay.Load();
        Idle();
        inPlay.SetVisible(true);
        // Create put the icon in as the layout's first child, and once loaded it must carry a
        // drawable.
        ImageButton icon = (ImageButton) inPlayLayout.getChildAt(0);
        assertEquals(View.VISIBLE, inPlayLayout.getVisibility());
        assertNotNull(icon.getDrawable());

        // Clicking the icon hides the whole in-play layout at once, with no Idle needed.
        icon.performClick();
        assertEquals(View.GONE, inPlayLayout.getVisibility());
        assertEquals(Arrays.asList("Init 17", "Ad 3 0", "Ad 3 5", "Ad 3 2", "Ad 3 6"), game.Events());
    }
}
