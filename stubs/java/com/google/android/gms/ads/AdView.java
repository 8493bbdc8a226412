/*
 * Stand-in for the AdMob SDK's AdView (an ad service, not rebuilt here): a view of the banner's
 * size in a plain colour, whose loads are answered through its listener on the view's thread. A
 * click opens the ad, and the viewer coming back (resume) closes it. After destroy nothing is
 * answered.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View
{
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener = new AdListener()
    {
    };
    private boolean opened;
    private boolean destroyed;

    public AdView(Context context)
    {
        super(context);
        setBackgroundColor(Color.rgb(255, 193, 7));
        setOnClickListener(view ->
        {
            if (!destroyed && !opened)
            {
                opened = true;
                adListener.onAdOpened();
            }
        });
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(final AdRequest request)
    {
        // A missing unit id fails through the listener here; the SDK's loadAd throws
        // IllegalStateException.
        post(() ->
        {
            if (!destroyed)
                request.answer(adUnitId, adListener);
        });
    }

    public void pause()
    {
    }

    public void resume()
    {
        if (opened && !destroyed)
        {
            opened = false;
            post(() -> adListener.onAdClosed());
        }
    }

    public void destroy()
    {
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec) : (int) (adSize.width * density);
        setMeasuredDimension(width, (int) (adSize.height * density));
    }
}
