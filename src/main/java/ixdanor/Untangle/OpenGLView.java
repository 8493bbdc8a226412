package ixdanor.Untangle;

import android.opengl.GLSurfaceView;
import android.os.Bundle;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The OpenGL ES 2 view in which the native game runs. The renderer hands the surface and each frame
 * to the game, and every system, ad and billing event is handed to it on the GL thread.
 */
public class OpenGLView extends GLSurfaceView
{
    /**
     * Loaded once, when the class is first used, before any native method can run.
     */
    static
    {
        System.loadLibrary("game");
    }

    public OpenGLView(final MainActivity act)
    {
        super(act);
        // Must come before setRenderer, which GLSurfaceView does not allow it after.
        setEGLContextClientVersion(2);
        setRenderer(new Renderer()
        {
            // Runs on the GL thread, and again whenever the context is lost and remade.
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config)
            {
                NativeSurfaceCreated();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height)
            {
                NativeSurfaceChanged(width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl)
            {
                NativeDrawFrame();
            }
        });

        // The game starts with the activity, whose public members it calls back, and its language:
        final int languageID = act.LanguageID;
        // Queued first, so on the GL thread it runs before any later event. The language is read
        // now, on the calling thread.
        queueEvent(() -> NativeInit(act, languageID));
    }

    public void OnAdEvent(final int adID, final int eventID)
    {
        queueEvent(() -> NativeAdEvent(adID, eventID));
    }

    public void OnSystemEventStart()
    {
        queueEvent(() -> NativeStart());
    }

    public void OnSystemEventRestart()
    {
        queueEvent(() -> NativeRestart());
    }

    public void OnSystemEventResume()
    {
        // The GL thread restarts before the game hears of the resume.
        onResume();
        queueEvent(() -> NativeResume());
    }

    public void OnSystemEventPause()
    {
        // Queued before onPause, so the game hears of the pause while the GL thread still runs.
        queueEvent(() -> NativePause());
        onPause();
    }

    public void OnSystemEventStop()
    {
        queueEvent(() -> NativeStop());
    }

    public void OnSystemEventDestroy()
    {
        queueEvent(() -> NativeDestroy());
    }

    public void OnSystemEventSaveState(final Bundle outState)
    {
        // The game gets the bundle on the GL thread, after this call returns.
        queueEvent(() -> NativeSaveState(outState));
    }

    public void OnBackPressed()
    {
        queueEvent(() -> NativeBackPressed());
    }

    /**
     * The game learns the item's name and GetBoughtItem's error code (0 when bought).
     */
    public void OnNotifyAboutBillingTransaction(final GooglePlayBilling.PurchaseInfo purchase)
    {
        // Name and code are read when the event runs, not when it is queued.
        queueEvent(() -> NativeBillingTransaction(purchase.Name, purchase.ErrorCode));
    }

    // The native game:
    native void NativeInit(MainActivity act, int languageID);
    native void NativeSurfaceCreated();
    native void NativeSurfaceChanged(int width, int height);
    native void NativeDrawFrame();
    native void NativeAdEvent(int adID, int eventID);
    native void NativeStart();
    native void NativeRestart();
    native void NativeResume();
    native void NativePause();
    native void NativeStop();
    native void NativeDestroy();
    native void NativeSaveState(Bundle outState);
    native void NativeBackPressed();
    native void NativeBillingTransaction(String itemName, int errorCode);
}
