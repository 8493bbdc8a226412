/*
 * Stand-in for the AdMob SDK's AdRequest (an ad service, not rebuilt here). A request is answered
 * with an ad for any unit id that was set; with none it is an invalid request.
 */
package com.google.android.gms.ads;

public class AdRequest
{
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    /**
     * Tells the listener how the load went, and returns true when an ad was loaded.
     */
    boolean answer(String adUnitId, AdListener listener)
    {
        if (adUnitId == null || adUnitId.isEmpty())
        {
            listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            return false;
        }
        listener.onAdLoaded();
        return true;
    }

    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
