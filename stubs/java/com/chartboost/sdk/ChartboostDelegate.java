/*
 * Stand-in for the Chartboost SDK's ChartboostDelegate (an ad service, not rebuilt here): the
 * callbacks that the project overrides, doing nothing by default.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

public abstract class ChartboostDelegate
{
    public void didInitialize()
    {
    }

    public void didCacheInterstitial(String location)
    {
    }

    public void didFailToLoadInterstitial(String location, CBImpressionError error)
    {
    }

    public void didDismissInterstitial(String location)
    {
    }

    public void didCloseInterstitial(String location)
    {
    }

    public void didClickInterstitial(String location)
    {
    }

    public void didDisplayInterstitial(String location)
    {
    }

    public void didCacheRewardedVideo(String location)
    {
    }

    public void didFailToLoadRewardedVideo(String location, CBImpressionError error)
    {
    }

    public void didDismissRewardedVideo(String location)
    {
    }

    public void didCloseRewardedVideo(String location)
    {
    }

    public void didClickRewardedVideo(String location)
    {
    }

    public void didCompleteRewardedVideo(String location, int reward)
    {
    }

    public void didDisplayRewardedVideo(String location)
    {
    }

    public void didCacheInPlay(String location)
    {
    }

    public void didFailToLoadInPlay(String location, CBImpressionError error)
    {
    }
}
