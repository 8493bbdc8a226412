/*
 * Checks the activity's calls that hand work to other apps: email, share, SMS, browser links,
 * installed-package checks, the app handler and the market page. SetUp builds a resumed activity
 * and keeps its ShadowActivity, which records started activities and broadcasts. It also keeps the
 * shadow PackageManager, on which InstallAppFor registers handlers so an intent can resolve.
 * Email, share and SMS return false while no app can take the intent, so those tests first call
 * with nothing installed and then install a handler.
 */
package ixdanor.Untangle;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemActionsTest
{
    private MainActivity act;
    private ShadowActivity screen;
    private ShadowPackageManager packages;

    @Before
    public void SetUp()
    {
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = shadowOf(act);
        packages = shadowOf(act.getPackageManager());
    }

    /**
     * Installs an app whose activity handles the action (and the scheme or type, when given).
     */
    private void InstallAppFor(String action, String scheme, String type) throws Exception
    {
        // The package name is built from the action, so two actions give two distinct apps.
        ComponentName app = new ComponentName("app." + action, "app.Handler");
        IntentFilter filter = type == null ? new IntentFilter(action) : new IntentFilter(action, type);
        // Implicit intents started as activities are resolved against CATEGORY_DEFAULT, so a
        // filter without it would match nothing.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null)
            filter.addDataScheme(scheme);
        packages.addActivityIfNotPresent(app);
        packages.addIntentFilterForActivity(app, filter);
    }

    @Test
    public void EmailGoesToTheMailAppWhenWellFormed() throws Exception
    {
        // Fails while no mail app is installed, even though the input is well formed.
        assertFalse(act.SendEmail("to||Hi||Body"));
        InstallAppFor(Intent.ACTION_SENDTO, "mailto", null);
        // Null, and a string with only two parts, are refused without starting anything.
        assertFalse(act.SendEmail(null));
        assertFalse(act.SendEmail("to||Hi"));
        assertNull(screen.getNextStartedActivity());

        // The input splits into recipient, subject and the rest as body, so later "||" separators
        // stay in the text.
        assertTrue(act.SendEmail("to||Hi||Body||more"));
        Intent mail = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data is the bare mailto: scheme; the recipient goes in EXTRA_EMAIL instead.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[] { "to" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body||more", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ShareGoesThroughAChooserAndNeedsASubject() throws Exception
    {
        assertFalse(act.Share("Subject::Text"));
        InstallAppFor(Intent.ACTION_SEND, null, "text/plain");
        // Share needs a non-empty subject before "::", so an empty subject or a missing separator
        // fails.
        assertFalse(act.Share("::Text"));
        assertFalse(act.Share("Text"));
        assertNull(screen.getNextStartedActivity());

        // The chooser carries the subject as its title and wraps the ACTION_SEND intent that holds
        // the text.
        assertTrue(act.Share("Subject::Text"));
        Intent chooser = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Subject", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Text", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void SmsGoesToTheSmsAppAndNeedsTheSeparator() throws Exception
    {
        assertFalse(act.SendSMS("555::Hi"));
        InstallAppFor(Intent.ACTION_SENDTO, "smsto", null);
        // Without "::" between the number and the body nothing is sent.
        assertFalse(act.SendSMS("555 Hi"));

        assertTrue(act.SendSMS("555::Hi"));
        Intent sms = screen.getNextStartedActivity();
        // The number goes into the smsto: data, the body into sms_body, and exit_on_sent is set
        // true.
        assertEquals("smsto:555", sms.getDataString());
        assertEquals("Hi", sms.getStringExtra("sms_body"));
        assertTrue(sms.getBooleanExtra("exit_on_sent", false));
    }

    @Test
    public void BrowserOpensAViewIntentAndBroadcastsTheStoreLinks()
    {
        // Returns true with no browser installed; the VIEW intent it starts is marked NO_HISTORY.
        assertTrue(act.OpenBrowser("http://example.com/page"));
        Intent view = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/page", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

        assertTrue(act.OpenBrowser("lgsmartworld://s=puzzle"));
        assertTrue(act.OpenBrowser("lgsmartworld://p=42"));
        assertNull(screen.getNextStartedActivity());
        List<Intent> broadcasts = screen.getBroadcastIntents();
        assertEquals(2, broadcasts.size());
        assertEquals("com.lge.lgworld.intent.action.VIEW", broadcasts.get(0).getAction());
        assertEquals("LGSW_INVOKE_SEARCH", broadcasts.get(0).getStringExtra("lgworld.receiver"));
        assertEquals("puzzle", broadcasts.get(0).getStringExtra("SEARCH_KEYWORD"));
        assertEquals("LGSW_INVOKE_DETAIL", broadcasts.get(1).getStringExtra("lgworld.receiver"));
        assertEquals("42", broadcasts.get(1).getStringExtra("APP_PID"));
    }

    @Test
    public void InstalledAppsAndTheFacebookHandler()
    {
        // While the package is absent its version is -1 and handler 0 is unavailable, yet
        // OpenAppHandler(0) still opens the URL after "::" as a plain link.
        assertEquals(-1, act.GetPackageVersionCode("com.facebook.katana", false));
        assertFalse(act.IsAppHandlerAvailable(0));
        assertTrue(act.OpenAppHandler(0, "1234::https://facebook.com/page"));
        assertEquals("https://facebook.com/page", screen.getNextStartedActivity().getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 7;
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        facebook.applicationInfo.enabled = true;
        packages.installPackage(facebook);
        assertEquals(7, act.GetPackageVersionCode("com.facebook.katana", true));
        assertTrue(act.IsAppHandlerAvailable(0));
        // Index 1 stays unavailable and is refused even with the package present.
        assertFalse(act.IsAppHandlerAvailable(1));
        // Without "::" and a URL the call fails, even with the app present.
        assertFalse(act.OpenAppHandler(0, "1234"));
        assertFalse(act.OpenAppHandler(1, "1234::https://facebook.com/page"));
        assertTrue(act.OpenAppHandler(0, "1234::https://facebook.com/page"));
        assertEquals("fb://page/1234", screen.getNextStartedActivity().getDataString());

        // Once the app is disabled, the false flag still gives 7 but the true flag gives -1, so
        // true counts only enabled apps; handler 0 becomes unavailable again.
        act.getPackageManager().setApplicationEnabledSetting("com.facebook.katana",
                android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        assertEquals(7, act.GetPackageVersionCode("com.facebook.katana", false));
        assertEquals(-1, act.GetPackageVersionCode("com.facebook.katana", true));
        assertFalse(act.IsAppHandlerAvailable(0));
    }

    @Test
    public void MarketOpensTheAppsPage()
    {
        assertTrue(act.OpenMarketForApp("com.example.game"));
        assertEquals("market://details?id=com.example.game", screen.getNextStartedActivity().getDataString());
    }
}
