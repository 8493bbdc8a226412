/*
 * Hosts the game's OpenGLView inside a RelativeLayout and sets up the process around it. onCreate
 * sets a fullscreen, immersive portrait window, picks LanguageID, preloads GSound clips, builds
 * the three ad modules in `ads` and starts GooglePlayBilling. Later lifecycle callbacks forward
 * each event to every ad slot and to mView, and onActivityResult passes billing results on to the
 * view. The public helpers (BuyItem, SendEmail, Share, SendSMS, OpenBrowser, the app-handler
 * methods, OpenMarketForApp) build intents from delimited strings and report success as a boolean.
 * The other callbacks rely on onCreate having filled mView and all three ad slots.
 */
package ixdanor.Untangle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

/**
 *         The main activity.
 */
public class MainActivity extends Activity
{
    // General:
    OpenGLView mView;

    // Available ads (Modules):
    public IAndroidGenericAd[] ads = new IAndroidGenericAd[3];

    // Available sounds:
    GSound[] Sounds = new GSound[8];

    // Available google play billing module:
    public GooglePlayBilling Billing;

    // Language ID:
    public int LanguageID;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The base Activity setup must run before any window or view call below.
        super.onCreate(savedInstanceState);

        // Setup flags to fullscreen:
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature request above and these flags come before setContentView at the end
        // of onCreate; Android throws if a window feature is requested after content has been
        // added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Don't turn off the screen:
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // To initialize full screen immersive mode if device API is at least 19:
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Setup orientation:
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Determine device language:
        UpdateLanguage();

        // Load sounds:
        InitResources();

        // Init openGL view:
        mView = new OpenGLView(this);
        // UpdateLanguage and InitResources have already run, so LanguageID and Sounds are filled
        // before the OpenGLView is built with this activity.
        RelativeLayout layout = new RelativeLayout(this);
        // The GL view is added as the layout's first child; the same layout is handed to
        // CreateSmartBannerAd below and becomes the content view only after all ads are created.
        layout.addView(mView);

        // Init admob:
        {
            // The app ID is assembled one character at a time: a fixed seed character, then each
            // next character is computed from earlier characters with arithmetic and bit
            // operations. Changing or reordering any line changes every later character that reads
            // it.
            String str1 = "" + (char) 99;
            str1 += (char) (str1.charAt(0) - 38 + 36);
            str1 += (char) ((str1.charAt(1) - 62 ^ 0x23) + 45);
            str1 += (char) ((str1.charAt(1) & 0x3d ^ 0x3d) + 18 + 51);
            str1 += (char) (str1.charAt(1) - 32 + 50 - 16 ^ 0x13);
            str1 += (char) (str1.charAt(4) & 0x22 ^ 0x50);
            str1 += (char) (str1.charAt(4) - 13 - 25 ^ 0x67);
            str1 += (char) ((str1.charAt(2) & 0x2d | 7) ^ 0x5f);
            str1 += (char) (((str1.charAt(0) ^ 0x1b) - 24 ^ 7) + 14);
            str1 += (char) (str1.charAt(6) - 40 ^ 0x67);
            str1 += (char) (str1.charAt(5) + 48 + 9 & 0x30 ^ 0xd);
            str1 += (char) (str1.charAt(8) - 1 + 33 - 98);
            str1 += (char) (str1.charAt(4) ^ 0x35 ^ 0x76);
            str1 += (char) (str1.charAt(6) ^ 0x1d);
            str1 += (char) ((str1.charAt(4) & 0x39) + 2);
            str1 += (char) (((str1.charAt(14) | 0xb) ^ 0x1c ^ 0x28) + 42);
            str1 += (char) ((str1.charAt(1) & 0x38) - 25 ^ 0x3e);
            str1 += (char) ((str1.charAt(10) - 25 & 1 & 0x19) + 56);
            str1 += (char) ((str1.charAt(14) | 0x2c | 0x37) + 49 ^ 0x49);
            str1 += (char) (str1.charAt(10) + 7 ^ 3);
            str1 += (char) ((str1.charAt(2) | 0xb | 0x39 | 0x2b) - 7);
            str1 += (char) ((str1.charAt(20) | 0x31 | 0x20) - 8);
            str1 += (char) (str1.charAt(3) - 35 ^ 0x29 ^ 0x23);
            str1 += (char) (str1.charAt(9) & 0x2a ^ 0x2c ^ 0x37);
            str1 += (char) ((str1.charAt(7) - 33 | 0x11) - 55 + 13);
            str1 += (char) (((str1.charAt(1) | 0x15) ^ 0x2d) - 35);
            str1 += (char) ((str1.charAt(0) & 0x32) + 14);
            str1 += (char) ((str1.charAt(12) ^ 0x2d) & 8 ^ 0x76);
            str1 += (char) (str1.charAt(0) ^ 0x3c ^ 0x66);
            str1 += (char) (str1.charAt(16) - 44 ^ 0x3f);
            str1 += (char) (str1.charAt(2) - 28 + 37);
            str1 += (char) ((str1.charAt(12) ^ 0x17) - 17 ^ 0x23);
            str1 += (char) (str1.charAt(10) + 14 + 50 - 19 - 34);
            str1 += (char) ((str1.charAt(13) + 64 ^ 0x14) + 49 ^ 0xa2);
            str1 += (char) (str1.charAt(15) + 25 & 0x2d ^ 0x35);
            str1 += (char) ((str1.charAt(19) | 0x28) + 37 - 49);
            str1 += (char) ((str1.charAt(7) | 0x17) + 3 + 4 ^ 0x4a);
            str1 += (char) ((str1.charAt(30) | 0x26) - 4);
            // The two-argument MobileAds.initialize takes the application ID built above; it runs
            // before the banner and interstitial modules are created further down.
            MobileAds.initialize(this, str1);
        }

        // Init chartboost SDK:
        {
            // Both strings passed to ChartboostAd.Initialize are built the same way: each
            // character is derived from characters already appended, starting from a fixed seed.
            String str1 = "" + (char) 53;
            str1 += (char) (((str1.charAt(0) | 0x34) + 16 | 0x23) - 6);
            str1 += (char) ((str1.charAt(1) | 0x2b | 0x17) - 52 ^ 0x7a);
            str1 += (char) (((str1.charAt(1) ^ 0x3d) + 22 & 0x25) + 20);
            str1 += (char) (str1.charAt(0) - 21 + 16);
            str1 += (char) ((str1.charAt(3) | 7) + 1);
            str1 += (char) ((str1.charAt(2) | 0x15) ^ 6);
            str1 += (char) (str1.charAt(5) + 58 - 49 - 9);
            str1 += (char) (str1.charAt(5) + 9 - 17);
            str1 += (char) (str1.charAt(3) & 0x1f ^ 0x27);
            str1 += (char) (str1.charAt(4) + 27 ^ 0x2e);
            str1 += (char) ((str1.charAt(5) ^ 0x10) + 61);
            str1 += (char) (str1.charAt(10) - 6 + 20 + 62 - 124);
            str1 += (char) (((str1.charAt(0) & 2) + 20 | 0x3a) ^ 0x5c);
            str1 += (char) ((str1.charAt(0) | 0x27) ^ 1);
            str1 += (char) (str1.charAt(4) ^ 0x1e ^ 0x4b);
            str1 += (char) ((str1.charAt(4) ^ 0x1c) + 8);
            str1 += (char) (str1.charAt(3) + 18 ^ 0x25);
            str1 += (char) ((str1.charAt(1) & 0x21) + 69);
            str1 += (char) ((str1.charAt(9) | 0x19) ^ 0x5d);
            str1 += (char) (((str1.charAt(7) | 0x1c) ^ 0xf) - 2);
            str1 += (char) (str1.charAt(16) + 54 - 53);
            str1 += (char) (str1.charAt(18) ^ 0x26 ^ 0x74);
            str1 += (char) (str1.charAt(9) ^ 0x35 ^ 0x60);
            // The second string is built independently from its own seed character; each step
            // reads only characters already in str2.
            String str2 = "" + (char) 49;
            str2 += (char) ((str2.charAt(0) ^ 0x2c) + 23);
            str2 += (char) ((str2.charAt(0) ^ 0x31) + 56);
            str2 += (char) ((str2.charAt(2) & 0x14) + 35);
            str2 += (char) (str2.charAt(3) ^ 1);
            str2 += (char) (((str2.charAt(0) ^ 0x25) & 0x36) + 82);
            str2 += (char) ((str2.charAt(2) + 26 | 0x26) ^ 0x3a ^ 0x28);
            str2 += (char) (str2.charAt(2) + 41 + 43 - 89);
            str2 += (char) ((str2.charAt(6) | 0x35) + 10 - 29);
            str2 += (char) (str2.charAt(6) + 59 ^ 0xfa);
            str2 += (char) ((str2.charAt(8) ^ 0x2b | 0x11 | 0x35) - 28);
            str2 += (char) ((str2.charAt(10) - 20 ^ 4 ^ 0x23) - 50);
            str2 += (char) (str2.charAt(1) + 6 - 50 + 2 + 41);
            str2 += (char) (str2.charAt(4) ^ 0x2c ^ 5 ^ 0x7d);
            str2 += (char) ((str2.charAt(8) | 0x18 | 0x36) ^ 0x1d);
            str2 += (char) (str2.charAt(13) + 33 - 6 ^ 0x24 ^ 0xc3);
            str2 += (char) ((str2.charAt(12) & 0x30) - 10 ^ 0x16);
            str2 += (char) ((str2.charAt(1) & 0x22) + 47 - 25);
            str2 += (char) (str2.charAt(0) + 5 ^ 0);
            str2 += (char) ((str2.charAt(5) + 39 - 37 | 0x39) ^ 0x4a);
            str2 += (char) ((str2.charAt(0) - 3 ^ 0x31 ^ 0x3a) + 61);
            str2 += (char) ((str2.charAt(5) & 0x16) + 19 + 28);
            str2 += (char) ((str2.charAt(17) & 0x37) + 1);
            str2 += (char) (str2.charAt(20) & 0xa ^ 0x3a);
            str2 += (char) (str2.charAt(1) + 21 - 18);
            str2 += (char) (((str2.charAt(6) + 25 | 0x21) ^ 0x20) + 9);
            str2 += (char) (str2.charAt(4) ^ 0x3d ^ 0x39);
            str2 += (char) (((str2.charAt(15) | 0x27) & 0x2d) + 64 ^ 7);
            str2 += (char) (str2.charAt(0) ^ 0x3f ^ 0x6c);
            str2 += (char) ((str2.charAt(4) & 0x30 & 0xb & 0x12) + 52);
            str2 += (char) (str2.charAt(7) & 0x10 ^ 0x22);
            str2 += (char) (((str2.charAt(13) | 0xe) ^ 5) & 0x1e ^ 0x68);
            str2 += (char) (str2.charAt(12) ^ 0x10 ^ 0x18 ^ 0x5a);
            str2 += (char) ((str2.charAt(19) | 0x1b) + 51 - 10);
            str2 += (char) ((str2.charAt(33) ^ 0x18 | 0x37) ^ 0x19);
            str2 += (char) (str2.charAt(9) - 38 ^ 0x59);
            str2 += (char) ((str2.charAt(11) | 0xd) ^ 8 ^ 6);
            str2 += (char) ((str2.charAt(9) ^ 0x2d) - 19);
            str2 += (char) ((str2.charAt(0) | 0x18) - 8);
            str2 += (char) (str2.charAt(6) + 9 - 55);
            // This static setup runs before the ChartboostAd instance is created for ads[2] near
            // the end of onCreate.
            ChartboostAd.Initialize(this, str1, str2);
        }

        // Init admob banner:
        {
            // The banner's unit string (str1) and keyword list (str2) are assembled character by
            // character from their seeds, as above; each line reads only earlier characters of the
            // same string.
            String str1 = "" + (char) 99;
            str1 += (char) (str1.charAt(0) & 0x32 & 0x1a ^ 0x63);
            str1 += (char) (str1.charAt(0) & 1 ^ 0x2c);
            str1 += (char) ((str1.charAt(0) + 38 & 0x14 | 4) + 93);
            str1 += (char) ((str1.charAt(2) & 0x1a) + 104);
            str1 += (char) ((str1.charAt(2) | 0x3b) + 49);
            str1 += (char) (str1.charAt(0) - 44 ^ 0x1a);
            str1 += (char) ((str1.charAt(6) ^ 0x29) + 38 + 27 ^ 0x35);
            str1 += (char) (str1.charAt(7) + 43 ^ 0xee);
            str1 += (char) (str1.charAt(4) - 40 ^ 0x2a);
            str1 += (char) (str1.charAt(1) ^ 1 ^ 0x4d);
            str1 += (char) (str1.charAt(8) - 7 - 59);
            str1 += (char) ((str1.charAt(3) & 0x15) + 39 + 11);
            str1 += (char) ((str1.charAt(1) ^ 0x3f) - 46);
            str1 += (char) (str1.charAt(0) - 47 + 54 - 56);
            str1 += (char) ((str1.charAt(0) ^ 0x19) + 8 ^ 0x32 ^ 0x89);
            str1 += (char) (str1.charAt(1) + 24 - 64);
            str1 += (char) ((str1.charAt(13) & 0x1f | 0x3c) ^ 4);
            str1 += (char) (str1.charAt(17) - 28 ^ 0x25);
            str1 += (char) (str1.charAt(0) - 27 - 17);
            str1 += (char) (str1.charAt(19) + 1);
            str1 += (char) (str1.charAt(18) & 0xe ^ 0x39);
            str1 += (char) ((str1.charAt(1) ^ 0x28) - 21);
            str1 += (char) ((str1.charAt(5) | 0x11) ^ 0x48);
            str1 += (char) ((str1.charAt(10) ^ 6) & 0x3d ^ 0x1c);
            str1 += (char) ((str1.charAt(0) & 0x23) + 49 - 31);
            str1 += (char) (((str1.charAt(3) & 0x1d | 0x39) & 0x11) + 31);
            str1 += (char) ((str1.charAt(9) & 0x15) + 41 ^ 6);
            str1 += (char) (str1.charAt(24) - 51 + 47);
            str1 += (char) (((str1.charAt(15) & 0x3e) - 43 ^ 0x2c) + 22);
            str1 += (char) (str1.charAt(0) + 54 - 52 - 50);
            str1 += (char) (str1.charAt(28) - 42 ^ 0x30 ^ 0);
            str1 += (char) ((str1.charAt(0) & 0x40 & 0xa) + 57 - 3);
            str1 += (char) ((str1.charAt(29) & 0x3a ^ 0x3b | 0x26) ^ 0x1f);
            str1 += (char) ((str1.charAt(12) + 21 ^ 0x34) + 7 ^ 0xbb);
            str1 += (char) (((str1.charAt(33) ^ 0xa) & 0x1a) + 27);
            str1 += (char) (((str1.charAt(33) | 0x2b) - 35 ^ 0x1c) + 48);
            str1 += (char) ((str1.charAt(34) & 0x3b) + 1);
            // The keyword string starts from its own seed; each later character reads only
            // characters already in str2.
            String str2 = "" + (char) 116;
            str2 += (char) (str2.charAt(0) + 55 - 74);
            str2 += (char) (str2.charAt(1) ^ 8 ^ 7);
            str2 += (char) (str2.charAt(0) + 26 - 39);
            str2 += (char) (str2.charAt(3) + 59 - 54);
            str2 += (char) (str2.charAt(0) + 23 ^ 0xee);
            str2 += (char) (str2.charAt(3) + 24 ^ 0x53);
            str2 += (char) (str2.charAt(2) + 11 ^ 0x59);
            str2 += (char) (str2.charAt(0) & 0x2f ^ 0x51);
            str2 += (char) (str2.charAt(3) - 34 ^ 0x2b);
            str2 += (char) ((str2.charAt(9) - 47 ^ 0x1e) + 10 ^ 0x5f);
            str2 += (char) ((str2.charAt(2) & 0x3e) - 14 & 0x1a ^ 0x61);
            str2 += (char) ((str2.charAt(11) ^ 0xb) + 4);
            str2 += (char) (str2.charAt(8) - 59 + 20 ^ 0x29);
            str2 += (char) ((str2.charAt(13) + 2 & 0x3d) + 31 ^ 0x24);
            str2 += (char) ((str2.charAt(14) | 0x40) ^ 9);
            str2 += (char) ((str2.charAt(10) | 0x13) - 75);
            str2 += (char) (((str2.charAt(8) | 0xb) & 4) + 28);
            str2 += (char) ((str2.charAt(9) | 0x37) ^ 0x18);
            str2 += (char) (str2.charAt(16) ^ 0xa ^ 0x54);
            str2 += (char) (str2.charAt(18) + 21 + 6 - 33);
            str2 += (char) ((str2.charAt(12) & 0x18) + 54 + 39 ^ 0x15);
            str2 += (char) ((str2.charAt(4) ^ 0x1f) - 16 + 17 - 12);
            str2 += (char) ((str2.charAt(7) | 0x28) ^ 0x5b);
            str2 += (char) (((str2.charAt(2) | 0x11) ^ 0x27 | 0x36) ^ 0x52);
            str2 += (char) (((str2.charAt(13) + 62 ^ 0x20) & 0x34) + 28);
            str2 += (char) ((str2.charAt(21) ^ 0x3e) - 7 + 37);
            str2 += (char) ((str2.charAt(14) & 0xe) + 48 ^ 0x53);
            str2 += (char) ((str2.charAt(2) ^ 0x11 | 0x26) - 24);
            str2 += (char) (str2.charAt(3) + 44 + 62 - 19 ^ 0xd7);
            str2 += (char) (str2.charAt(5) & 0x25 ^ 0x32 ^ 0x74);
            str2 += (char) ((str2.charAt(4) - 57 | 4) ^ 0x17);
            str2 += (char) (str2.charAt(26) + 25 ^ 0xe2);
            str2 += (char) (str2.charAt(23) - 2 - 16);
            str2 += (char) (str2.charAt(11) - 36 + 62 + 16 - 30);
            str2 += (char) (str2.charAt(22) + 12 - 15);
            str2 += (char) (str2.charAt(33) + 57 - 39);
            // The second Init argument matches the array slot the module is stored in (0 here, 1
            // and 2 for the interstitial and ChartboostAd below).
            ads[0] = new AndroidGoogleAdMobBanner();
            ((AndroidGoogleAdMobBanner)ads[0]).Init(this, 0, true, 5);
            ((AndroidGoogleAdMobBanner)ads[0]).SetKeywordsList(str2);
            ((AndroidGoogleAdMobBanner)ads[0]).SetGender(0);
            ((AndroidGoogleAdMobBanner)ads[0]).CreateSmartBannerAd(layout, this, str1);
        }

        // Init admob interstitial:
        {
            // The interstitial's unit string and keyword list are derived the same way, each from
            // its own seed character.
            String str1 = "" + (char) 99;
            str1 += (char) ((str1.charAt(0) + 37 | 0x1b) + 36 - 94);
            str1 += (char) ((str1.charAt(0) | 4) - 58);
            str1 += (char) (str1.charAt(0) + 41 ^ 0x30 ^ 0xdd);
            str1 += (char) (str1.charAt(2) + 60 ^ 0x19);
            str1 += (char) ((str1.charAt(4) | 0x2f) ^ 0xf);
            str1 += (char) ((str1.charAt(2) | 0x10) - 16);
            str1 += (char) ((str1.charAt(3) & 0x2c) + 80);
            str1 += (char) (str1.charAt(7) + 56 & 0x39 ^ 0x27 ^ 0x7a);
            str1 += (char) (str1.charAt(0) & 0xe ^ 0x60);
            str1 += (char) (((str1.charAt(2) ^ 0x2a) & 0x2b | 0x1e) ^ 0x32);
            str1 += (char) ((str1.charAt(3) + 59 ^ 0x38 | 0x3a) - 139);
            str1 += (char) ((str1.charAt(11) & 0x2d & 0xe) + 15 + 36);
            str1 += (char) ((str1.charAt(1) & 0x1d | 0xc) + 32 + 3);
            str1 += (char) (str1.charAt(12) + 1 ^ 6);
            str1 += (char) (str1.charAt(6) + 36 ^ 0x68);
            str1 += (char) (((str1.charAt(8) ^ 1) & 0x27 ^ 0x10) + 5);
            str1 += (char) ((str1.charAt(7) & 0x37 | 0x29) - 1);
            str1 += (char) (str1.charAt(9) & 0x22 & 0x1c ^ 0x39);
            str1 += (char) (str1.charAt(8) - 20 - 59 & 0x10 ^ 0x37);
            str1 += (char) ((str1.charAt(12) | 0x21) + 5);
            str1 += (char) ((str1.charAt(19) ^ 1 | 0x2b) + 48 - 62);
            str1 += (char) ((str1.charAt(9) - 36 & 0x3b) - 6);
            str1 += (char) ((str1.charAt(10) + 55 ^ 0x23) - 14);
            str1 += (char) (str1.charAt(9) ^ 0x27 ^ 0x70);
            str1 += (char) (str1.charAt(20) + 33 ^ 0x6c);
            str1 += (char) (((str1.charAt(6) | 0x21) & 0x34) + 12);
            str1 += (char) ((str1.charAt(25) ^ 0x3a) - 1 ^ 0x21);
            str1 += (char) ((str1.charAt(8) + 41 & 0x2d | 0x1d) ^ 0x2c);
            str1 += (char) ((str1.charAt(15) + 40 ^ 0x29) - 15);
            str1 += (char) (((str1.charAt(24) | 0x12) - 3 | 0xe) ^ 8);
            str1 += (char) ((str1.charAt(24) + 7 | 5) - 10);
            str1 += (char) ((str1.charAt(31) & 0x20) + 13 ^ 0x1b);
            str1 += (char) ((str1.charAt(14) & 0x2c ^ 0x3e) + 19);
            str1 += (char) (str1.charAt(24) ^ 6 ^ 7);
            str1 += (char) ((str1.charAt(27) & 0x40 | 8) + 59 - 18);
            str1 += (char) (str1.charAt(17) - 9 - 41 ^ 0x32);
            str1 += (char) (str1.charAt(27) + 53 - 44);
            // The keyword string for the interstitial is built the same way, from its own seed.
            String str2 = "" + (char) 116;
            str2 += (char) ((str2.charAt(0) ^ 0x35) + 32);
            str2 += (char) ((str2.charAt(1) | 0x31) ^ 0x1f);
            str2 += (char) (str2.charAt(0) - 58 + 13 ^ 0x20);
            str2 += (char) (str2.charAt(3) - 36 & 0x1e ^ 0x6e);
            str2 += (char) (((str2.charAt(4) - 35 | 0x22) ^ 5) - 9);
            str2 += (char) ((str2.charAt(1) & 0x3b | 0x24) ^ 9);
            str2 += (char) (str2.charAt(4) + 60 - 136);
            str2 += (char) ((str2.charAt(3) ^ 0xb ^ 0x1b) & 0x39 ^ 0x44);
            str2 += (char) ((str2.charAt(3) & 0x29 | 0x31) + 61);
            str2 += (char) ((str2.charAt(2) | 0x23) - 4 ^ 0x1f);
            str2 += (char) ((str2.charAt(5) + 11 & 8 | 0x36) + 43);
            str2 += (char) ((str2.charAt(2) ^ 0x1f) - 25 + 22);
            str2 += (char) ((str2.charAt(8) | 8) ^ 0x1a);
            str2 += (char) ((str2.charAt(1) & 4) + 108);
            str2 += (char) (str2.charAt(6) + 43 + 14);
            str2 += (char) ((str2.charAt(13) - 14 & 0x30) + 28);
            str2 += (char) ((str2.charAt(12) | 0xd) - 64 ^ 0x1e ^ 0x11);
            str2 += (char) (((str2.charAt(6) ^ 0x15) + 58 | 0x1c) - 24);
            str2 += (char) ((str2.charAt(6) | 0x12) ^ 0x4c);
            str2 += (char) (((str2.charAt(19) | 0x1e) & 7) + 91);
            str2 += (char) ((str2.charAt(18) + 26 ^ 0x30 ^ 0x3b) - 26);
            str2 += (char) ((str2.charAt(11) | 0x27 | 0x19) - 23);
            str2 += (char) (str2.charAt(5) + 45 ^ 0xe1);
            str2 += (char) ((str2.charAt(3) & 0x2c) + 18 - 10);
            str2 += (char) ((str2.charAt(22) - 56 ^ 5) - 21);
            str2 += (char) ((str2.charAt(25) + 56 | 0xe) + 44 ^ 0xe6);
            str2 += (char) (str2.charAt(14) - 3 + 32 - 15 - 11);
            str2 += (char) ((str2.charAt(15) | 0x2f) - 46 + 38);
            str2 += (char) (((str2.charAt(24) | 0x3b) + 43 | 0x22) ^ 3);
            str2 += (char) ((str2.charAt(14) + 24 & 0x20) + 99);
            str2 += (char) (str2.charAt(2) + 11 & 0xf ^ 0x29);
            str2 += (char) (str2.charAt(23) ^ 0x27 ^ 0x33);
            str2 += (char) (str2.charAt(17) + 30 & 0x25 ^ 0x17 ^ 0x52);
            str2 += (char) (str2.charAt(17) + 22 ^ 0x5b);
            str2 += (char) (str2.charAt(17) ^ 0x32 ^ 0x11 ^ 0x66);
            str2 += (char) ((str2.charAt(35) - 13 ^ 9) + 34);
            // Slot 1 holds the interstitial; it gets the keyword list and gender before Create
            // receives the unit string.
            ads[1] = new AndroidGoogleAdMobInterstitial();
            ((AndroidGoogleAdMobInterstitial)ads[1]).Init(this, 1, true, 5);
            ((AndroidGoogleAdMobInterstitial)ads[1]).SetKeywordsList(str2);
            ((AndroidGoogleAdMobInterstitial)ads[1]).SetGender(0);
            ((AndroidGoogleAdMobInterstitial)ads[1]).Create(str1);
        }

        // Init chartboost:
        {
            // Slot 2 is filled last, so the lifecycle loops, which walk ads.length, find no null
            // slot once onCreate has finished.
            ads[2] = new ChartboostAd();
            ((ChartboostAd)ads[2]).Init(this, 2, true, 5);
            ((ChartboostAd)ads[2]).Create('I', null);
        }

        // Set main layer:
        setContentView(layout);
        // The banner's alignment is set only after the layout holding it has become the content
        // view.
        ads[0].SetAlignament(1);

        // Billing module:
        {
            // Billing is created before its license string is built; the string is passed to
            // ConnectAndQueryInfo as the second argument.
            Billing = new GooglePlayBilling(this, "");
            // The license string is derived character by character from a fixed seed, like the ad
            // strings above.
            String license = "" + (char) 117;
            license += (char) ((license.charAt(0) ^ 0x18) - 53 ^ 0x56);
            license += (char) ((license.charAt(0) - 40 ^ 0x3d) - 46 ^ 0x36);
            license += (char) ((license.charAt(2) & 0x11 & 0x14 | 0x29) + 40);
            license += (char) (license.charAt(2) & 0x33 ^ 0x5e);
            license += (char) (license.charAt(1) - 4 - 3);
            license += (char) ((license.charAt(2) + 56 - 47 | 0x24) ^ 0x11);
            license += (char) ((license.charAt(1) & 0x3d ^ 0x31) + 72);
            license += (char) ((license.charAt(6) ^ 0x16) - 12);
            license += (char) ((license.charAt(0) - 39 & 5) + 107);
            license += (char) (license.charAt(9) & 0x1f ^ 0x30 ^ 0x3c ^ 0x62);
            license += (char) ((license.charAt(4) + 14 ^ 0x11 | 0x25) - 9);
            license += (char) (license.charAt(9) - 26 - 47 ^ 0x55);
            // Connection and the info query start here with false as the first argument; later
            // BuyItem and onActivityResult calls depend on this Billing instance.
            Billing.ConnectAndQueryInfo(false, license);
        }
    }

    /**
     * Allows to set the system to fullscreen mode.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Each time the window regains focus, the same immersive flags used in onCreate are
        // applied again. The system can drop them while focus is elsewhere, which would bring back
        // the navigation and status bars.
        super.onWindowFocusChanged(hasFocus);

        // To initialize full screen immersive mode if device API is at least 19:
        if (hasFocus)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Called on application pause.
     */
    @Override
    protected void onPause()
    {
        // Framework pause first, then every ad slot, then the GL view.
        super.onPause();

        // Iterates all three slots without null checks; they are filled unconditionally in
        // onCreate.
        for (int i = 0; i < ads.length; i++)
            ads[i].OnPause();

        // The view is told about the pause after the ads have handled it.
        mView.OnSystemEventPause();
    }

    /**
     * Called on application resume.
     */
    @Override
    protected void onResume()
    {
        // Resume runs in the same order as pause: framework, ads, then view.
        super.onResume();

        // Every ad module gets OnResume, matching the OnPause calls above.
        for (int i = 0; i < ads.length; i++)
            ads[i].OnResume();

        // The view resumes last, after the ads.
        mView.OnSystemEventResume();
    }

    /**
     * Called on application destroy.
     */
    @Override
    protected void onDestroy()
    {
        // Teardown order: ads, then billing, then the view.
        super.onDestroy();

        // Each ad module releases its resources.
        for (int i = 0; i < ads.length; i++)
            ads[i].OnDestroy();

        // The null check plus the reset below makes a repeated call skip Dispose instead of
        // disposing twice.
        if (Billing != null)
        {
            // Releases the billing connection opened by ConnectAndQueryInfo.
            Billing.Dispose();
            // Clearing the field lets other code see that billing is gone.
            Billing = null;
        }

        // The GL view is destroyed last.
        mView.OnSystemEventDestroy();
    }

    /**
     * Called on back button press by user (application intercept and afterwards uses this
     * event internally - so standard Android behavior on this button is up to application now).
     */
    public void onBackPressed()
    {
        // super.onBackPressed is never called, so the activity does not finish on Back by itself;
        // OpenGLView decides what Back does.
        mView.OnBackPressed();
    }

    /**
     * Called when activity closing and we want some results from GoogleStore.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results whose request code belongs to billing are turned into a PurchaseInfo for the
        // view; all other results go to the base Activity.
        if (Billing.IsBillingRequestCode(requestCode))
        {
            // Builds the purchase record from the result code and returned intent.
            GooglePlayBilling.PurchaseInfo boughtItem = Billing.GetBoughtItem(resultCode, data);
            // Hands the purchase record to the view.
            mView.OnNotifyAboutBillingTransaction(boughtItem);
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Send start event to application.
     */
    @Override
    protected void onStart()
    {
        // On start the view is notified before the ads, the same order onStop uses.
        super.onStart();

        // The view gets the start event before any ad module.
        mView.OnSystemEventStart();

        // Each ad module then receives OnStart.
        for (int i = 0; i < ads.length; i++)
            ads[i].OnStart();
    }

    /**
     * Send restart event.
     */
    @Override
    protected void onRestart()
    {
        // Restart is forwarded only to the view; the ad modules have no restart hook here.
        super.onRestart();
        // Only the GL view hears about a restart.
        mView.OnSystemEventRestart();
    }

    /**
     * Send stop event.
     */
    @Override
    protected void onStop()
    {
        // On stop the view is notified first, then every ad module.
        super.onStop();

        // Stop goes to the view before the ads.
        mView.OnSystemEventStop();

        // Every ad slot then gets OnStop.
        for (int i = 0; i < ads.length; i++)
            ads[i].OnStop();
    }

    /**
     * Called when app shuts down and needs to save state of application.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The base call saves the standard view state; the GL view then writes its own state into
        // the same Bundle.
        super.onSaveInstanceState(outState);
        // The view adds its own entries to the Bundle the framework restores later.
        mView.OnSystemEventSaveState(outState);
    }

    /**
     * Pre loads resources.
     */
    private void InitResources()
    {
        // Slots 0 to 7 load raw resources sound_0 to sound_7 in order; only slot 4 passes true as
        // the third argument.
        Sounds[0] = new GSound(this, R.raw.sound_0, false);
        Sounds[1] = new GSound(this, R.raw.sound_1, false);
        Sounds[2] = new GSound(this, R.raw.sound_2, false);
        Sounds[3] = new GSound(this, R.raw.sound_3, false);
        Sounds[4] = new GSound(this, R.raw.sound_4, true);
        Sounds[5] = new GSound(this, R.raw.sound_5, false);
        Sounds[6] = new GSound(this, R.raw.sound_6, false);
        Sounds[7] = new GSound(this, R.raw.sound_7, false);
    }

    /**
     * Determines the native system language.
     */
    private void UpdateLanguage()
    {
        // Determine device language:
        String lang = Locale.getDefault().getLanguage().toLowerCase();

        // Languages, global values:
        String []languages = new String[70];

        // Fill list:
        languages[0] = "";
        // The device code is lowercased, and each table entry is passed through new
        // Locale(...).getLanguage() before comparison. LanguageID starts at 17 and the scan has no
        // break, so the highest matching index wins. Example: a device reporting "de" ends with
        // LanguageID 25, while "ja", which is not in the table, keeps 17.
        languages[1] = "";
        // A language's index in this table is the value stored in LanguageID, so entries must not
        // be moved. Codes are lowercase ISO 639-1; Locale maps them as it maps the device's language.
        languages[2] = "ar"; // Arabic
        languages[3] = "";
        languages[4] = "";
        languages[5] = "";
        languages[6] = "";
        languages[7] = "";
        languages[8] = "";
        languages[9] = "";
        languages[10] = "";
        languages[11] = "";
        languages[12] = "zh"; // Chinese
        languages[13] = "";
        languages[14] = "";
        languages[15] = "";
        languages[16] = "nl"; // Dutch
        // Index 17 is also the fallback assigned before the scan, so English is chosen when no
        // entry matches.
        languages[17] = "en"; // English
        languages[18] = "";
        languages[19] = "";
        languages[20] = "";
        languages[21] = "";
        languages[22] = "fr"; // French
        languages[23] = "";
        languages[24] = "";
        languages[25] = "de"; // German
        languages[26] = "";
        languages[27] = "";
        languages[28] = "";
        languages[29] = "";
        languages[30] = "";
        languages[31] = "";
        languages[32] = "hu"; // Hungarian
        languages[33] = "";
        languages[34] = "id"; // Indonesian
        languages[35] = "";
        languages[36] = "it"; // Italian
        languages[37] = "";
        languages[38] = "";
        languages[39] = "";
        languages[40] = "";
        languages[41] = "";
        languages[42] = "";
        languages[43] = "";
        languages[44] = "";
        languages[45] = "";
        languages[46] = "";
        languages[47] = "";
        languages[48] = "";
        languages[49] = "";
        languages[50] = "";
        languages[51] = "pl"; // Polish
        languages[52] = "pt"; // Portuguese
        languages[53] = "ro"; // Romanian
        languages[54] = "ru"; // Russian
        languages[55] = "sr"; // Serbian
        languages[56] = "";
        languages[57] = "";
        languages[58] = "es"; // Spanish
        languages[59] = "";
        languages[60] = "";
        languages[61] = "";
        languages[62] = "";
        languages[63] = "th"; // Thai
        languages[64] = "tr"; // Turkish
        languages[65] = "";
        languages[66] = "";
        languages[67] = "vi"; // Vietnamese
        languages[68] = "";
        languages[69] = "";

        // Set default language for application:
        LanguageID = 17;

        // Scan languages and set interface language:
        for (int i = 0; i < languages.length; i++)
        {
            // Check next language:
            if (lang.equals(new Locale(languages[i]).getLanguage()))
                LanguageID = i;
        }
    }
    
    /**
     * Allows to buy specified item.
     */
    public boolean BuyItem(String itemName)
    {
        // Singleton item name?
        if (itemName.equals("<default>"))
        {
            // Consume default item to let user buy it again:
            itemName = "android.test.purchased";
            // "<default>" is swapped for Google Play's reserved static test product, and that
            // product is consumed first so it can be bought again.
            Billing.ConsumeDefaultItem();
        }

        // Developer payload:
        String str1 = "" + (char) 89;
        // The developer payload for TryToBuy is assembled character by character from a fixed
        // seed, like the strings in onCreate.
        str1 += (char) ((str1.charAt(0) | 0xb) + 40 - 48);
        str1 += (char) (str1.charAt(0) + 37 + 42 ^ 0xee);
        str1 += (char) ((str1.charAt(2) | 0x2c) & 0x39 ^ 0x7c);
        str1 += (char) (str1.charAt(1) ^ 0x40 ^ 0x4a);
        str1 += (char) ((str1.charAt(4) ^ 0x2c) - 42);
        str1 += (char) (str1.charAt(4) - 36 + 20);
        str1 += (char) ((str1.charAt(1) | 0xe) - 28);
        str1 += (char) (str1.charAt(3) + 47 - 10 - 40);
        str1 += (char) ((str1.charAt(5) & 0x20) + 69);
        str1 += (char) (str1.charAt(5) - 1 - 6);
        str1 += (char) (str1.charAt(6) + 7 ^ 0x1d);
        str1 += (char) (str1.charAt(7) & 0x1d ^ 0x50);
        str1 += (char) ((str1.charAt(6) | 0xf) - 15 ^ 0xa);
        str1 += (char) (str1.charAt(5) ^ 0x23 ^ 0x24);
        str1 += (char) ((str1.charAt(4) - 45 & 0x1f | 0x2d) + 25);
        str1 += (char) ((str1.charAt(5) & 0x40) + 23);
        str1 += (char) (str1.charAt(6) & 0x2e & 0x25 & 0x22 ^ 0x4f);
        str1 += (char) ((str1.charAt(17) | 0x40) ^ 8);
        str1 += (char) (str1.charAt(0) & 0x3a ^ 0x18 ^ 0x44);
        str1 += (char) ((str1.charAt(6) & 0x1f) + 58);
        str1 += (char) (str1.charAt(1) - 27 ^ 0x7c);
        str1 += (char) ((str1.charAt(1) & 0x28) + 78);
        str1 += (char) ((str1.charAt(22) | 0xd) - 5);
        str1 += (char) (str1.charAt(17) + 31 - 20);
        str1 += (char) (((str1.charAt(10) | 0x1e) & 0x29) + 29 + 42);
        str1 += (char) (str1.charAt(9) + 7 & 0x15 ^ 0x47);
        str1 += (char) ((4 | (str1.charAt(15) | 7 | 0x29)) ^ 0x36);
        str1 += (char) (str1.charAt(8) + 12 + 51 ^ 0xc4);
        str1 += (char) ((str1.charAt(8) - 51 ^ 0x29) + 39 ^ 0x1f);
        str1 += (char) (str1.charAt(27) & 0x14 ^ 0x53);
        str1 += (char) (((str1.charAt(1) | 0x38 | 0xa) & 0x19) + 41);

        // Make buy request:
        boolean result = Billing.TryToBuy(itemName, str1);
        // Reports whether Billing accepted the buy request; the purchase result itself arrives
        // later through onActivityResult.
        return result;
    }

    /*
     * System interaction
     */

    /**
     * Makes send email action.
     */
    public boolean SendEmail(String text)
    {
        // Parse text for data to send:
        int dataValSep1Index, dataValSep2Index;
        String destEmail, emailSubject, emailBody;
        if (text == null)
            return false;
        // Index of the first "||"; everything before it is the address, which may be empty.
        dataValSep1Index = text.indexOf("||");
        if (dataValSep1Index == -1)
            return false;
        // The search restarts two characters after the first separator, so "x||||y" yields an
        // empty subject and body "y". Any further "||" stays inside the body.
        dataValSep2Index = text.indexOf("||", dataValSep1Index+2);
        if (dataValSep2Index == -1)
            return false;
        destEmail = text.substring(0, dataValSep1Index);
        emailSubject = text.substring(dataValSep1Index+2, dataValSep2Index);
        emailBody = text.substring(dataValSep2Index+2);

        // Run send mail activity:
        try
        {
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            // The bare "mailto:" URI limits ACTION_SENDTO to email apps; the address travels in
            // EXTRA_EMAIL instead.
            sendIntent.setData(Uri.parse("mailto:"));
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { destEmail });
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
            // Checking for a handler first avoids ActivityNotFoundException when no mail app is
            // installed.
            if (sendIntent.resolveActivity(getPackageManager()) != null)
            {
                startActivity(sendIntent);
                return true;
            }
            return false;
        }
        catch (Exception ex)
        {
            // Any failure while building or starting the intent is logged and reported as false.
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Allows to share some data with other applications.
     */
    public boolean Share(String data)
    {
        // Split for subject and text:
        try
        {
            // Format is "subject::text". A null data throws NullPointerException, which is caught
            // below and returns false.
            int separatorIndex = data.indexOf("::");
            // An index of 0 (empty subject) is rejected as well as a missing separator. SendSMS,
            // by contrast, accepts an empty first part.
            if (separatorIndex <= 0)
                return false;
            // The subject becomes the chooser title; it is not sent as an extra.
            String subject = data.substring(0, separatorIndex);
            String text = data.substring(separatorIndex + 2);

            // Share data:
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            if (sendIntent.resolveActivity(getPackageManager()) != null)
            {
                // The chooser lets the user pick the receiving app, even when a default exists.
                startActivity(Intent.createChooser(sendIntent, subject));
                return true;
            }
            return false;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Allows to send SMS.
     */
    public boolean SendSMS(String data)
    {
        // Split for phone and text:
        try
        {
            // Format is "number::text"; only a missing "::" is rejected, so "::hi" opens an smsto:
            // URI with no number.
            int separatorIndex = data.indexOf("::");
            if (separatorIndex < 0)
                return false;
            String phoneOrExtId = data.substring(0, separatorIndex);
            String text = data.substring(separatorIndex + 2);

            // Send data:
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneOrExtId));
            // The message text goes in "sms_body", and "exit_on_sent" asks the messaging app to
            // return after sending.
            sendIntent.putExtra("sms_body", text);
            sendIntent.putExtra("exit_on_sent", true);
            // Without a resolving app the method returns false instead of throwing.
            if (sendIntent.resolveActivity(getPackageManager()) != null)
            {
                startActivity(sendIntent);
                return true;
            }
            return false;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Allows to open URL in appropriate browser to see some documents or other stuff.
     */
    public boolean OpenBrowser(String urlLink)
    {
        // Open what:
        try
        {
            if (urlLink.startsWith("lgsmartworld://"))
            {
                Intent sendIntent = new Intent("com.lge.lgworld.intent.action.VIEW");
                sendIntent.setClassName("com.lge.lgworld", "com.lge.lgworld.LGReceiver");
                if (urlLink.startsWith("lgsmartworld://s="))
                {
                    sendIntent.putExtra("lgworld.receiver", "LGSW_INVOKE_SEARCH");
                    sendIntent.putExtra("SEARCH_KEYWORD", urlLink.substring(17,urlLink.length()));
                }
                if (urlLink.startsWith("lgsmartworld://p="))
                {
                    sendIntent.putExtra("lgworld.receiver", "LGSW_INVOKE_DETAIL");
                    sendIntent.putExtra("APP_PID", urlLink.substring(17,urlLink.length()));
                }
                // The broadcast does not report whether anything received it, so this branch
                // returns true.
                sendBroadcast(sendIntent);
            }
            else
            {
                Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLink));
                intentBrowser.addFlags( Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NO_HISTORY);
                // startActivity throws when no app can handle the URI; the catch turns that into
                // false.
                startActivity(intentBrowser);
            }
            return true;
        }
        catch (Exception ex)
        {
            // Parse, broadcast or start failures all come back as false.
            return false;
        }
    }

    /**
     * Application handler types:
     */
    private static final int APP_HANDLER_FACEBOOK	= 0;

    /**
     * Returns version code of the installed package, or -1 if it is missing (or disabled when checked).
     */
    public int GetPackageVersionCode(String packageName, boolean isEnabled)
    {
        // A package that is not installed makes getPackageInfo throw NameNotFoundException, caught
        // below as -1. With isEnabled set, an installed but disabled app also gives -1.
        int packageVersion;
        PackageManager pm = getPackageManager();
        try
        {
            // Check installation:
            packageVersion = pm.getPackageInfo(packageName, 0 ).versionCode;

            // Application enabled?
            if (isEnabled)
            {
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                // Only checked when the caller asks for enabled apps.
                if (appInfo.enabled == false)
                    return -1;
            }
        }
        catch (Exception e1)
        {
            // Both the not-installed case and any lookup failure are logged and mapped to -1.
            e1.printStackTrace();
            return -1;
        }
        // versionCode of the installed package when all checks pass.
        return packageVersion;
    }

    /**
     * Allows to open specified page in the facebook application.
     * Returns true on success.
     */
    private boolean OpenFaceBookPage(String data)
    {
        // Split to local and global link:
        int separatorIndex = data.indexOf("::");
        // Format is "pageId::url"; without "::" nothing is opened.
        if (separatorIndex < 0)
            return false;

        // Is facebook application available:
        int version = GetPackageVersionCode("com.facebook.katana", true);

        // Choose link depending on specified local/global page:
        String localPageId = data.substring(0, separatorIndex);
        // The part after the separator is used when the app link cannot be used.
        String globalPageUrl = data.substring(separatorIndex + 2);
        // Holds whichever link is chosen below.
        String nextUrl;
        // The app link is used only for a positive version code; -1 (missing or disabled) falls
        // back to the web URL. The choice is then passed to OpenBrowser.
        if (version > 0)
        {
            // Try to open it in application:
            nextUrl = "fb://page/" + localPageId;
        }
        else // Open in browser:
            nextUrl = globalPageUrl;

        // Open link:
        return OpenBrowser(nextUrl);
    }

    /**
     * Allows to check is specific application handler with specified type exists.
     */
    public boolean IsAppHandlerAvailable(int handlerType)
    {
        // APP_HANDLER_FACEBOOK is the only handled type; any other value returns false.
        switch (handlerType)
        {
            case APP_HANDLER_FACEBOOK:
                {
                    // Is facebook application exists?
                    if (GetPackageVersionCode("com.facebook.katana", true) >= 0)
                        return true;
                    // A -1 version code means the package is missing or disabled.
                    return false;
                }
        }
        // Reached only for handler types other than APP_HANDLER_FACEBOOK.
        return false;
    }

    /**
     * Allows to open application handler with specified ID and input data (depends on app type).
     */
    public boolean OpenAppHandler(int handlerType, String data)
    {
        // As in IsAppHandlerAvailable, only APP_HANDLER_FACEBOOK is routed and other types return
        // false.
        switch (handlerType)
        {
            case APP_HANDLER_FACEBOOK:
                // Delegates to OpenFaceBookPage, which parses the data and picks the link.
                return OpenFaceBookPage(data);
        }
        // Unknown handler types return false.
        return false;
    }

    /**
     * Allows to open link in appropriate market.
     */
    public boolean OpenMarketForApp(String appPackageName)
    {
        OpenBrowser("market://details?id=" + appPackageName);
        // OpenBrowser's result is not passed on; this method returns true in every case.
        return true;
    }
}
