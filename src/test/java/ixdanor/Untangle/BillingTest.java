package ixdanor.Untangle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.StandInBillingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
    private static final String PACKAGE = "ixdanor.Untangle";

    private StandInBillingService store;

    private static MainActivity Start()
    {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the queued main-looper work, such as completing the service binding, before billing
        // is queried.
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /**
     * Hands the store's result for the last buy request to the activity, as Android does.
     */
    private static void Finish(MainActivity act, int resultCode, Intent result)
    {
        // Takes the request code from the last IntentSender the activity started, so the result is
        // matched to that buy request.
        shadowOf(act).callOnActivityResult(shadowOf(act).getLastIntentSenderRequest().requestCode, resultCode, result);
    }

    @Test
    public void WithNoStoreServiceBillingIsUnavailable()
    {
        MainActivity act = Start();

        assertFalse(act.Billing.IsServiceAvailable());
        assertFalse(act.BuyItem("gem"));
        // -1 is the price returned when no price can be had.
        assertEquals(-1, act.Billing.GetItemPrice("gem"));
    }

    @Test
    public void PricesComeFromTheStoreInHundredthsWithTheCurrency() throws Exception
    {
        store = StartExample.InstallStore();
        MainActivity act = Start();
        assertTrue(act.Billing.IsServiceAvailable());

        // 1990000 from the store becomes 199, which is 1990000 divided by 10000, the price in
        // hundredths.
        store.setPrice("gem", 1990000, "EUR");
        assertEquals(199, act.Billing.GetItemPrice("gem"));
        // The currency is packed one character per byte, as 'E' << 16 | 'U' << 8 | 'R'.
        assertEquals(('E' << 16) | ('U' << 8) | 'R', act.Billing.currencyName);
        // Once known, a price is not asked for again:
        store.setPrice("gem", 2990000, "EUR");
        assertEquals(199, act.Billing.GetItemPrice("gem"));
        // An item the store has no price for gives -1, as with no store at all.
        assertEquals(-1, act.Billing.GetItemPrice("unknown"));
    }

    @Test
    public void ABoughtItemIsConsumedAndTheGameIsTold() throws Exception
    {
        store = StartExample.InstallStore();
        MainActivity act = Start();
        GameRecorder game = GameRecorder.InstallIn(act);

        assertTrue(act.BuyItem("gem"));
        Finish(act, Activity.RESULT_OK, store.completePurchase());
        // LastPurchaseDetails is a text record whose last line marks the purchase completed.
        assertTrue(act.Billing.LastPurchaseDetails.endsWith("Status:Completed\n"));

        // Consumed, so it can be bought again:
        assertTrue(act.BuyItem("gem"));
        // Only one event reaches the game: the item name with 0, from the first purchase; the
        // second BuyItem only starts a new buy.
        assertEquals(Arrays.asList("Init 17", "Billing gem 0"), game.Events());
    }

    @Test
    public void APurchaseResultFailsEachCheck() throws Exception
    {
        store = StartExample.InstallStore();
        MainActivity act = Start();
        GameRecorder game = GameRecorder.InstallIn(act);

        assertTrue(act.BuyItem("gem"));
        Intent result = store.completePurchase();
        JSONObject purchase = new JSONObject(result.getStringExtra("INAPP_PURCHASE_DATA"));
        // Appending to the payload makes it differ from the one the buy sent. The six replies
        // below map, in order, to codes 11, 3, 2, 4, 5 and 6, each with an empty item name.
        purchase.put("developerPayload", purchase.getString("developerPayload") + "?");
        Finish(act, Activity.RESULT_OK, new Intent(result).putExtra("INAPP_PURCHASE_DATA", purchase.toString()));
        Finish(act, Activity.RESULT_CANCELED, result);
        Finish(act, Activity.RESULT_OK, null);
        Finish(act, Activity.RESULT_OK, new Intent(result).putExtra("RESPONSE_CODE", 6));
        Intent noData = new Intent(result);
        noData.removeExtra("INAPP_PURCHASE_DATA");
        Finish(act, Activity.RESULT_OK, noData);
        Intent noSignature = new Intent(result);
        noSignature.removeExtra("INAPP_DATA_SIGNATURE");
        Finish(act, Activity.RESULT_OK, noSignature);

        assertEquals(Arrays.asList("Init 17", "Billing  11", "Billing  3", "Billing  2", "Billing  4", "Billing  5",
                "Billing  6"), game.Events());
    }

    @Test
    public void AnOwnedItemIsConsumedByItsToken() throws Exception
    {
        store = StartExample.InstallStore();
        // The store reports gem as already owned before the activity starts, so BuyItem fails
        // until ConsumeItem uses the owned item's token.
        store.ownItem(PACKAGE, "gem");
        MainActivity act = Start();

        assertFalse(act.BuyItem("gem"));
        act.Billing.ConsumeItem("gem");
        assertTrue(act.BuyItem("gem"));
    }

    @Test
    public void TheDefaultItemIsConsumedFirstThenBought() throws Exception
    {
        store = StartExample.InstallStore();
        store.ownItem(PACKAGE, "android.test.purchased");
        MainActivity act = Start();
        GameRecorder game = GameRecorder.InstallIn(act);

        // "<default>" stands for android.test.purchased; as it is owned here, it is consumed
        // first, then bought, and the game hears of it by that name.
        assertTrue(act.BuyItem("<default>"));
        Finish(act, Activity.RESULT_OK, store.completePurchase());

        assertEquals(Arrays.asList("Init 17", "Billing android.test.purchased 0"), game.Events());
    }
}
