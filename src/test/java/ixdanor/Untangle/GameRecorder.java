package ixdanor.Untangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Takes the place of an activity's view and records, in place of the native game, each event that
 * the view hands to the game, marking any that arrives off the GL thread.
 */
class GameRecorder extends OpenGLView
{
    // Static, as the view's constructor already starts the game on the GL thread:
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private GameRecorder(MainActivity act)
    {
        super(act);
    }

    static GameRecorder InstallIn(MainActivity act)
    {
        // Cleared before the new recorder queues Init, so each list starts with "Init".
        events.clear();
        GameRecorder recorder = new GameRecorder(act);
        // Only the field changes; the old view stays in the layout.
        act.mView = recorder;
        return recorder;
    }

    /**
     * The events recorded once the GL thread has handed on all that were queued.
     */
    List<String> Events() throws InterruptedException
    {
        CountDownLatch done = new CountDownLatch(1);
        // Queued last, so it runs after every event queued before this call.
        queueEvent(done::countDown);
        // After 10 seconds the list is taken anyway, so a stuck GL thread shows as missing events,
        // not a hang.
        done.await(10, TimeUnit.SECONDS);
        // A synchronized list must be locked by hand while it is copied.
        synchronized (events)
        {
            return new ArrayList<String>(events);
        }
    }

    private static void Record(String event)
    {
        // GLSurfaceView names its thread "GLThread " plus an ID, so the prefix marks it.
        events.add(Thread.currentThread().getName().startsWith("GLThread") ? event : event + " off the GL thread");
    }

    @Override void NativeInit(MainActivity act, int languageID) { Record("Init " + languageID); }
    @Override void NativeAdEvent(int adID, int eventID) { Record("Ad " + adID + " " + eventID); }
    @Override void NativeStart() { Record("Start"); }
    @Override void NativeRestart() { Record("Restart"); }
    @Override void NativeResume() { Record("Resume"); }
    @Override void NativePause() { Record("Pause"); }
    @Override void NativeStop() { Record("Stop"); }
    @Override void NativeDestroy() { Record("Destroy"); }
    @Override void NativeSaveState(android.os.Bundle outState) { Record("SaveState"); }
    @Override void NativeBackPressed() { Record("Back"); }
    @Override void NativeBillingTransaction(String itemName, int errorCode) { Record("Billing " + itemName + " " + errorCode); }
}
