/*
 * Stand-in for the Chartboost SDK's in-play ad (an ad service, not rebuilt here): cached through the
 * session like the other kinds, it waits until it is shown. Its icon is a plain placeholder.
 */
package com.chartboost.sdk.InPlay;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.chartboost.sdk.Chartboost;

import java.util.HashSet;
import java.util.Set;

public class CBInPlay
{
    private static final Set<String> inPlays = new HashSet<String>();

    private final String location;

    private CBInPlay(String location)
    {
        this.location = location;
    }

    public static void cacheInPlay(final String location)
    {
        Chartboost.cache(inPlays, location, d -> d.didCacheInPlay(location), (d, e) -> d.didFailToLoadInPlay(location, e));
    }

    public static boolean hasInPlay(String location)
    {
        return inPlays.contains(location);
    }

    public static CBInPlay getInPlay(String location)
    {
        return hasInPlay(location) ? new CBInPlay(location) : null;
    }

    public Bitmap getAppIcon()
    {
        Bitmap icon = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.rgb(76, 175, 80));
        return icon;
    }

    public void show()
    {
        inPlays.remove(location);
    }

    /**
     * The click would take the viewer to the advertised app; there is no store to open here.
     */
    public void click()
    {
    }
}
