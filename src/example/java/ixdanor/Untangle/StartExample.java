package ixdanor.Untangle;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.StandInBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.CountDownLatch;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric, as the host, puts the store's billing service (its stand-in, which
 * answers unpaid) on the device, launches MainActivity as Android does, presses Back, then
 * pauses, stops and destroys it. It prints what the screen holds; the stand-in of the native game
 * writes what it was told to standard error ("game: ...").
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
    /**
     * Puts the store's billing service on the device, where Android finds it, as a device with the
     * store installed has it.
     */
    public static StandInBillingService InstallStore() throws Exception
    {
        // The package manager must list the service and its filter, or a bind by this action and
        // package finds nothing and billing reports unavailable.
        Application app = RuntimeEnvironment.getApplication();
        String action = "com.android.vending.billing.InAppBillingService.BIND";
        ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(action));
        StandInBillingService store = new StandInBillingService(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage("com.android.vending"), service, store);
        return store;
    }

    @Test
    public void Start() throws Exception
    {
        // Installed before the activity is built, so the store is already there when billing
        // starts with it.
        InstallStore();
        // The host knows the length of each media file, as a device would:
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.create().start().resume().visible().windowFocusChanged(true).get();
        // Runs everything the start posted to the main looper before the screen is printed.
        shadowOf(activity.getMainLooper()).idle();
        Print(activity.getWindow().getDecorView(), "");
        System.out.println("Billing available: " + activity.Billing.IsServiceAvailable());

        activity.onBackPressed();
        controller.pause().stop().saveInstanceState(new Bundle());
        // The game is told on its GL thread, which ends once the view leaves the window on destroy:
        CountDownLatch told = new CountDownLatch(1);
        // Queued behind the pause, stop and save events, so once it runs those have reached the
        // game. The await has no time limit.
        activity.mView.queueEvent(told::countDown);
        told.await();
        // Back is handed to the game, not used to finish the activity, so this shows whether the
        // game chose to finish.
        System.out.println("Back pressed; finishing by itself: " + activity.isFinishing());
        controller.destroy();
    }

    /**
     * Depth first, two more spaces per level, with the size in pixels; "(hidden)" covers both
     * invisible and gone.
     */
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
