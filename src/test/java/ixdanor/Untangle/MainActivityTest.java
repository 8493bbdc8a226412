/*
 * Checks MainActivity as a whole under Robolectric: the window and layout it builds at start, how
 * each lifecycle step and Back reach the game and the ads, immersive mode on regained focus, both
 * sound paths, and the device-language table. Game events are read through GameRecorder, swapped
 * in as the activity's view. Ad calls are seen through dynamic proxies wrapped in place around
 * each ad. Sound tests reach the private SoundPool and MediaPlayer by reflection to check their
 * state.
 */
package ixdanor.Untangle;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * The six system UI flags for sticky immersive full screen; tests compare the whole value, so
     * one extra or missing flag fails.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    @Test
    public void StartComesUpFullScreenWithViewHiddenBannerAdsAndBilling()
    {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(act.getMainLooper()).idle();

        Window window = act.getWindow();
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        // Masking limits the check to these two flags, ignoring any other window flags that are
        // set.
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(flags, window.getAttributes().flags & flags);
        assertEquals(IMMERSIVE, window.getDecorView().getSystemUiVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());

        // The content frame's first child is the activity's RelativeLayout, holding the GL view
        // and then the banner.
        RelativeLayout layout = (RelativeLayout) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, layout.getChildCount());
        assertSame(act.mView, layout.getChildAt(0));
        AdView banner = (AdView) layout.getChildAt(1);
        assertEquals(View.GONE, banner.getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        // The start banner is placed top centre, the rule pair that alignment index 1 gives in
        // AdsTest.
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);

        assertTrue(act.ads[0] instanceof AndroidGoogleAdMobBanner);
        assertTrue(act.ads[1] instanceof AndroidGoogleAdMobInterstitial);
        assertTrue(act.ads[2] instanceof ChartboostAd);
        assertNotNull(act.Billing);
        // No store service on this device:
        assertFalse(act.Billing.IsServiceAvailable());
    }

    @Test
    public void LifecycleReachesTheGameAndEveryAdAndDestroyDisposesBilling() throws Exception
    {
        // Only create runs here, so the recorder and proxies are in place before start; "Init 17"
        // comes from the recorder's own constructor.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity act = controller.get();
        GameRecorder game = GameRecorder.InstallIn(act);
        final List<String> adCalls = new ArrayList<String>();
        for (int i = 0; i < act.ads.length; i++)
        {
            final IAndroidGenericAd ad = act.ads[i];
            final int slot = i;
            // Each proxy records "slot method" and then forwards the call with its arguments to
            // the real ad, so the ads still do their work.
            act.ads[i] = (IAndroidGenericAd) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] { IAndroidGenericAd.class }, (proxy, method, args) ->
                    {
                        adCalls.add(slot + " " + method.getName());
                        return method.invoke(ad, args);
                    });
        }

        // restart runs start again after it, hence the second Start in the expected list.
        controller.start().resume().pause().stop().saveInstanceState(new Bundle()).restart().destroy();

        assertEquals(Arrays.asList("Init 17", "Start", "Resume", "Pause", "Stop", "SaveState", "Restart", "Start", "Destroy"),
                game.Events());
        for (int i = 0; i < act.ads.length; i++)
            for (String call : new String[] { "OnStart", "OnResume", "OnPause", "OnStop", "OnDestroy" })
                assertTrue(i + " " + call, adCalls.contains(i + " " + call));
        // After destroy the activity's Billing field is null.
        assertNull(act.Billing);
    }

    @Test
    public void BackGoesToTheGameAndTheActivityStays() throws Exception
    {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameRecorder game = GameRecorder.InstallIn(act);

        // A full Back press, down then up, reaches the game as one Back event and leaves the
        // activity unfinished.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals(Arrays.asList("Init 17", "Back"), game.Events());
        assertFalse(act.isFinishing());
    }

    @Test
    public void ImmersiveModeIsSetAgainOnlyWhenFocusReturns()
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View decor = controller.get().getWindow().getDecorView();
        // Clearing the flags first shows that losing focus leaves them alone, while regaining
        // focus sets all six again.
        decor.setSystemUiVisibility(0);

        controller.windowFocusChanged(false);
        assertEquals(0, decor.getSystemUiVisibility());
        controller.windowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
    }

    @Test
    public void SoundsPlayEffectsThroughSoundPoolAndMusicThroughMediaPlayer()
    {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Until the host knows the media's length, no music player can be made:
        assertFalse(act.Sounds[4].Load());
        // The same media length the example host gives; from here on music players can be made.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));

        GSound effect = act.Sounds[0];
        assertTrue(effect.Load());
        // The effect's SoundPool, read by reflection from its field sp.
        SoundPool pool = ReflectionHelpers.getField(effect, "sp");
        effect.Play(0.5f, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_0));
        effect.SetVolume(0.2f);
        effect.SetLoop(false);
        effect.Stop();
        effect.Dispose();
        // Dispose drops the pool, leaving the field null.
        assertNull(ReflectionHelpers.getField(effect, "sp"));

        GSound music = act.Sounds[4];
        assertTrue(music.Load());
        MediaPlayer player = ReflectionHelpers.getField(music, "mp");
        music.Play(0.5f, true);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // Play's volume reaches the player, so 0.5 is on the left channel, compared exactly.
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0f);
        music.SetLoop(false);
        assertFalse(player.isLooping());
        music.SetVolume(0.25f);
        assertEquals(0.25f, shadowOf(player).getLeftVolume(), 0f);

        music.Stop();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
        // While stopped the loop is left alone, and the next play prepares the music again:
        music.SetLoop(true);
        assertFalse(player.isLooping());
        music.Play(1f, false);
        assertTrue(player.isPlaying());

        music.Dispose();
        // Dispose releases the player, which ends in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void LanguageComesFromTheDeviceThroughTheTableWithEnglishForUnknown()
    {
        // Each activity built after a locale change reads the new default. French gives 22,
        // Brazilian Portuguese 52, the code "id" 34, and an unknown code 17.
        Locale.setDefault(Locale.FRENCH);
        assertEquals(22, Robolectric.buildActivity(MainActivity.class).create().get().LanguageID);
        Locale.setDefault(new Locale("pt", "BR"));
        assertEquals(52, Robolectric.buildActivity(MainActivity.class).create().get().LanguageID);
        Locale.setDefault(new Locale("id"));
        assertEquals(34, Robolectric.buildActivity(MainActivity.class).create().get().LanguageID);
        Locale.setDefault(new Locale("xx"));
        assertEquals(17, Robolectric.buildActivity(MainActivity.class).create().get().LanguageID);
    }
}
