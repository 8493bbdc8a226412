package ixdanor.Untangle;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.CountDownLatch;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric, as the host, launches MainActivity as Android does, presses Back, then
 * pauses, stops and destroys it. It prints what the screen holds; the stand-in of the native game
 * writes what it was told to standard error ("game: ...").
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
    @Test
    public void Start() throws Exception
    {
        // The host knows the length of each media file, as a device would:
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.create().start().resume().visible().windowFocusChanged(true).get();
        shadowOf(activity.getMainLooper()).idle();
        Print(activity.getWindow().getDecorView(), "");

        activity.onBackPressed();
        controller.pause().stop().saveInstanceState(new Bundle());
        // The game is told on its GL thread, which ends once the view leaves the window on destroy:
        CountDownLatch told = new CountDownLatch(1);
        activity.mView.queueEvent(told::countDown);
        told.await();
        System.out.println("Back pressed; finishing by itself: " + activity.isFinishing());
        controller.destroy();
    }

    private static void Print(View view, String indent)
    {
        System.out.println(indent + view.getClass().getSimpleName()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)")
                + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                Print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
