/*
 * Stand-in for the Chartboost SDK's Chartboost class (an ad service, not rebuilt here). A session
 * started with a non-empty app id and signature caches any ad that is asked for; without one every
 * load fails. Answers come through the delegate on the main thread after the call returns, and a
 * shown ad is closed by the viewer at once.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class Chartboost
{
    private static final int REWARD = 1;

    private static boolean sessionStarted;
    private static ChartboostDelegate delegate = new ChartboostDelegate()
    {
    };
    private static final Set<String> interstitials = new HashSet<String>();
    private static final Set<String> rewardedVideos = new HashSet<String>();

    public static void startWithAppId(Activity activity, String appId, String appSignature)
    {
        // This stub never calls didInitialize, which the real SDK calls once it is set up.
        sessionStarted = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate)
    {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity)
    {
    }

    public static void onStart(Activity activity)
    {
    }

    public static void onResume(Activity activity)
    {
    }

    public static void onPause(Activity activity)
    {
    }

    public static void onStop(Activity activity)
    {
    }

    public static void onDestroy(Activity activity)
    {
    }

    /**
     * Caches an ad of one kind at the location and answers after the call returns (CBInPlay uses it
     * for in-play ads).
     */
    public static void cache(final Set<String> cached, final String location, final Consumer<ChartboostDelegate> didCache,
            final BiConsumer<ChartboostDelegate, CBImpressionError> didFailToLoad)
    {
        final boolean started = sessionStarted;
        post(() ->
        {
            if (!started)
            {
                didFailToLoad.accept(delegate, CBImpressionError.SESSION_NOT_STARTED);
                return;
            }
            cached.add(location);
            didCache.accept(delegate);
        });
    }

    public static void cacheInterstitial(final String location)
    {
        cache(interstitials, location, d -> d.didCacheInterstitial(location), (d, e) -> d.didFailToLoadInterstitial(location, e));
    }

    public static void cacheRewardedVideo(final String location)
    {
        cache(rewardedVideos, location, d -> d.didCacheRewardedVideo(location), (d, e) -> d.didFailToLoadRewardedVideo(location, e));
    }

    public static boolean hasInterstitial(String location)
    {
        return interstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location)
    {
        return rewardedVideos.contains(location);
    }

    public static void showInterstitial(final String location)
    {
        if (!interstitials.remove(location))
            return;
        post(() ->
        {
            delegate.didDisplayInterstitial(location);
            delegate.didDismissInterstitial(location);
            delegate.didCloseInterstitial(location);
        });
    }

    public static void showRewardedVideo(final String location)
    {
        if (!rewardedVideos.remove(location))
            return;
        post(() ->
        {
            delegate.didDisplayRewardedVideo(location);
            // The reward is always 1 here; the real SDK reports the amount set for the location.
            delegate.didCompleteRewardedVideo(location, REWARD);
            delegate.didDismissRewardedVideo(location);
            delegate.didCloseRewardedVideo(location);
        });
    }

    private static void post(Runnable answer)
    {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
