/*
 * Wraps the Google Play in-app billing service (API version 3) for one activity: it binds to the
 * service, caches owned purchase tokens and item prices, launches purchase screens, and checks and
 * consumes the results. Connect or ConnectAndQueryInfo starts the bind. When the connection
 * callback fires, it marks the service available, fetches prices for any queued comma-separated id
 * list, and reloads the owned-purchase map. TryToBuy opens the purchase screen under a fixed
 * request code; the host activity sends matching results, recognised by IsBillingRequestCode, to
 * GetBoughtItem. The binder callback and the callers share state through plain fields, and Dispose
 * unbinds and clears them.
 */
package ixdanor.Untangle;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GooglePlayBilling
{
    /**
     * Created in the constructor; its two callbacks are the only places that set Srv from the
     * binder and mark a connection attempt complete.
     */
    ServiceConnection Conn;
    /**
     * Bound service interface; null before connecting, after a failed support check or error,
     * after disconnection, and after Dispose.
     */
    IInAppBillingService Srv;
    Context Ctx;
    Activity Act;
    String packageName;
    /**
     * Comma-separated ids queued by ConnectAndQueryInfo; onServiceConnected reads this list,
     * queries it and resets it to "".
     */
    String listOfItemsToQueryPriceFor;
    /**
     * Log of the last purchase attempt as "Key:value" lines; TryToBuy and GetBoughtItem reset it
     * to "".
     */
    public String LastPurchaseDetails;

    boolean ConnectionEstablished;
    boolean ServiceAvailable;
    /**
     * Set false at the start of each Connect and true by either callback; Connect(true) polls it.
     */
    boolean connectionAttemptCompleted;

    /**
     * Empty hook, called right after the connection flags are set.
     */
    private void OnServiceInitedDebugCallback()
    {
    }

    /**
     * Result of GetBoughtItem: the product id (empty for early failures) and a code that is 0 only
     * on success.
     */
    public class PurchaseInfo
    {
        public String Name;
        public int ErrorCode;
    }

    /**
     * Packed code of the latest currency seen by a price query, built by ConvertStringValueToInt;
     * stays 0 until a query returns a currency code containing letters.
     */
    public int currencyName;

    /**
     * Only sets up state and the callback object; nothing is bound until Connect runs.
     */
    public GooglePlayBilling(Activity act, String inAppBillingKey)
    {
        this.purchasedItems = new HashMap<String, String>();
        this.itemsPrice = new HashMap<String, Integer>();

        this.Act = act;
        this.Ctx = act.getApplicationContext();
        this.packageName = Ctx.getPackageName();
        this.LastPurchaseDetails = "";

        this.currencyName = 0;

        this.listOfItemsToQueryPriceFor = "";

        this.ConnectionEstablished = false;
        this.ServiceAvailable = false;
        this.Srv = null;

        // Android delivers these callbacks on the main thread.
        Conn = new ServiceConnection()
        {
            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                ConnectionEstablished = false;
                Srv = null;
                connectionAttemptCompleted = true;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                try
                {
                    Srv = IInAppBillingService.Stub.asInterface(service);
                    // A nonzero result means in-app billing is unsupported; clearing Srv makes the
                    // price and purchase refreshes below skip.
                    if (Srv.isBillingSupported(3, packageName, "inapp") != 0)
                    {
                        ConnectionEstablished = false;
                        Srv = null;
                    }

                    // These flags are set whether or not the support check passed; only Srv tells
                    // the two outcomes apart.
                    ServiceAvailable = true;
                    ConnectionEstablished = true;
                    connectionAttemptCompleted = true;

                    OnServiceInitedDebugCallback();

                    // The queue is taken and cleared before the query, so a later reconnection
                    // does not repeat it.
                    String itemsToQuery = listOfItemsToQueryPriceFor;
                    listOfItemsToQueryPriceFor = "";

                    if (itemsToQuery.length() > 0)
                    {
                        if (Srv != null)
                        {
                            // ConnectionEstablished is already true here, so UpdateItemPrices
                            // queries directly instead of calling Connect again.
                            UpdateItemPrices(itemsToQuery);
                        }
                    }

                    if (Srv != null)
                    {
                        // Fills the token map that ConsumeItem depends on.
                        UpdatePurchaseItemList();
                    }
                }
                catch (Exception ex)
                {
                    // Any remote or parsing failure leaves the object disconnected, but still
                    // marks the attempt complete so a waiting Connect stops polling.
                    ex.printStackTrace();

                    ConnectionEstablished = false;
                    Srv = null;
                    connectionAttemptCompleted = true;
                }
            }
        };
    }

    /**
     * Maps a RESPONSE_CODE value to an int. Null counts as 0 (success) and Integer is unboxed.
     * Long is cast down to its low 32 bits, so Long 5 gives 5. Any other type gives 123456789,
     * which callers treat as a failure because it is not 0.
     */
    private int ResponseObjectToIntValue(Object response)
    {
        final int ErrorCode = 123456789;

        if (response == null)
        {
            return 0;
        }

        if (response instanceof Integer)
        {
            return (int) (Integer) response;
        }
        else if (response instanceof Long)
        {
            long value = (long) (Long) response;
            return (int) value;
        }

        return ErrorCode;
    }

    private int IntentResponseToIntValue(Intent responseData)
    {
        // Reads RESPONSE_CODE from the result intent's extras bundle.
        return ResponseObjectToIntValue(responseData.getExtras().get("RESPONSE_CODE"));
    }

    private int BundleResponseToIntValue(Bundle ownedItems)
    {
        return ResponseObjectToIntValue(ownedItems.get("RESPONSE_CODE"));
    }

    /**
     * Maps product id to purchase token for items the service reports as owned;
     * UpdatePurchaseItemList writes it and ConsumeItem reads it.
     */
    Map<String, String> purchasedItems;

    /**
     * Rebuilds purchasedItems page by page through getPurchases. Each page's
     * INAPP_CONTINUATION_TOKEN goes into the next call until the token is null or empty. Returns
     * false on a nonzero response, a missing list or an exception; entries added from earlier
     * pages stay in the map.
     */
    private boolean UpdatePurchaseItemList()
    {
        // Clearing first means a failed refresh leaves a partial or empty map rather than old
        // tokens.
        purchasedItems.clear();

        // A null token asks for the first page.
        String continuationToken = null;

        do
        {
            try
            {
                Bundle ownedItems = Srv.getPurchases(3, packageName, "inapp", continuationToken);
                if (BundleResponseToIntValue(ownedItems) != 0)
                {
                    return false;
                }

                // Both list keys must be present, although only the data list is read.
                if (!ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST"))
                {
                    return false;
                }

                if (!ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST"))
                {
                    return false;
                }

                ArrayList<String> ownedPurchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                if (ownedPurchaseDataList == null)
                {
                    return false;
                }

                int size = ownedPurchaseDataList.size();
                for (int i = 0; i < size; i++)
                {
                    try
                    {
                        // Each entry is a JSON string; a malformed entry is skipped and the rest
                        // still load.
                        JSONObject json = new JSONObject(ownedPurchaseDataList.get(i));

                        String productId = json.optString("productId");
                        String purchaseToken = json.optString("purchaseToken");

                        // optString returns "" for a missing key, so the length checks drop
                        // entries that lack an id or token. A duplicate id keeps the later token.
                        if (productId != null && purchaseToken != null && productId.length() != 0 && purchaseToken.length() != 0)
                        {
                            this.purchasedItems.put(productId, purchaseToken);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
        } while (!TextUtils.isEmpty(continuationToken));

        return true;
    }

    public void ConnectAndQueryInfo(boolean wait, String listOfItemsToQueryPriceFor)
    {
        // The list is only read in onServiceConnected. If the service is already connected,
        // Connect returns at once and the list stays queued until a later connection.
        this.listOfItemsToQueryPriceFor = listOfItemsToQueryPriceFor;

        Connect(wait);
    }

    public void Connect(boolean wait)
    {
        // With wait true, Connect polls every 500 ms up to this many times, so it waits about 5
        // seconds at most.
        final int KTimeQueryLimit = 10;

        // An already connected instance skips rebinding.
        if (ConnectionEstablished && Srv != null)
        {
            return;
        }

        // Cleared so the wait loop waits for this attempt's callback rather than an earlier one.
        connectionAttemptCompleted = false;

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The explicit package limits the bind to the Play Store app's billing service.
        serviceIntent.setPackage("com.android.vending");

        if (Ctx.getPackageManager() == null)
        {
            return;
        }

        List<ResolveInfo> intentServices = Ctx.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (intentServices == null)
        {
            return;
        }

        // An empty list means no billing service is installed; Connect returns with the flags
        // unchanged and no callback to wait for.
        if (!intentServices.isEmpty())
        {
            // A false result means the bind was refused and no callback will arrive.
            if (!Ctx.bindService(serviceIntent, Conn, Context.BIND_AUTO_CREATE))
            {
                Srv = null;
                ConnectionEstablished = false;
                return;
            }

            if (wait)
            {
                int limitation = 0;
                // Call with wait true off the main thread: the callbacks are delivered there, so a
                // main-thread caller blocks them and the loop runs until its limit.
                while (connectionAttemptCompleted == false)
                {
                    if (limitation >= KTimeQueryLimit)
                    {
                        break;
                    }

                    try
                    {
                        // An interrupt skips the increment, so that pass does not count toward the
                        // limit.
                        Thread.sleep(500);
                        limitation++;
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
    }

    public void ConsumeItem(String itemSku)
    {
        // Only ids cached by UpdatePurchaseItemList can be consumed; unknown ids do nothing. The
        // service result and any exception are ignored, and the cached entry is not removed.
        if (!purchasedItems.containsKey(itemSku))
        {
            return;
        }

        try
        {
            String purchaseToken = purchasedItems.get(itemSku);

            Srv.consumePurchase(3, Ctx.getPackageName(), purchaseToken);
        }
        catch (Exception e)
        {
        }
    }

    public void ConsumeDefaultItem()
    {
        final String testId = "android.test.purchased";

        try
        {
            // The token is built as "inapp:<package>:android.test.purchased" rather than read from
            // the owned-purchase map.
            String purchaseToken = "inapp:" + Ctx.getPackageName() + ":" + testId;

            Srv.consumePurchase(3, Ctx.getPackageName(), purchaseToken);
        }
        catch (Exception e)
        {

        }
    }

    public void Dispose()
    {
        // Unbinds, then drops the references; after this the object cannot connect again, because
        // Ctx and Conn are null.
        if (Conn != null && Ctx != null)
        {
            Ctx.unbindService(Conn);
        }

        Ctx = null;
        Conn = null;
        Srv = null;
        Act = null;

        ConnectionEstablished = false;
        ServiceAvailable = false;
    }

    public boolean TryToBuy(String id, String payload)
    {
        // Returns true once the purchase screen is launched; the result arrives in the activity's
        // onActivityResult under KPurchaseRequestCodeId.
        LastPurchaseDetails = "";

        // ServiceAvailable only turns true in a connection callback, so this method reconnects a
        // dropped service but never makes the first connection.
        if (!ServiceAvailable)
        {
            return false;
        }

        if (!ConnectionEstablished)
        {
            Connect(true);
        }

        if (Srv == null || !ConnectionEstablished)
        {
            return false;
        }

        try
        {
            Bundle buyIntentBundle = Srv.getBuyIntent(3, packageName, id, "inapp", payload);
            if (BundleResponseToIntValue(buyIntentBundle) != 0)
            {
                return false;
            }

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Passes an empty fill-in intent, with no flag masks or extra flags.
            Act.startIntentSenderForResult(pendingIntent.getIntentSender(), KPurchaseRequestCodeId, new Intent(),
                    0, 0, 0);

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    public boolean IsBillingRequestCode(int requestCode)
    {
        // Lets the host's onActivityResult pick out results started by TryToBuy.
        if (requestCode == KPurchaseRequestCodeId)
        {
            return true;
        }

        return false;
    }

    /**
     * Packs up to three ASCII letters, upper-cased, into one int at 8 bits each, first letter
     * highest; other characters are skipped. For example, "usd" gives 0x55, 0x53 and 0x44, packed
     * as 0x555344 = 5591876; an empty string gives 0.
     */
    private int ConvertStringValueToInt(String value)
    {
        int result = 0;
        int processedCharsCount = 0;

        for (int index = 0; index < value.length(); index++)
        {
            int c = value.charAt(index);

            if (c >= 'A' && c <= 'Z')
            {
                result = (result << 8) | c;
                processedCharsCount += 1;
                if (processedCharsCount == 3)
                {
                    break;
                }
            }

            if (c >= 'a' && c <= 'z')
            {
                // Shifts a lowercase letter to its uppercase code, 32 lower.
                c += 'A' - 'a';

                result = (result << 8) | c;
                processedCharsCount += 1;
                if (processedCharsCount == 3)
                {
                    break;
                }
            }
        }

        return result;
    }

    // The <i>itemList</i> is a comma separated sequence of item ids
    private boolean UpdateItemPrices(String itemList)
    {
        // Fetches SKU details for the trimmed, non-empty ids and stores each price in itemsPrice.
        // It may block in Connect(true) and returns false if the service is unavailable, rejects
        // the query or returns malformed data.
        if (!ServiceAvailable)
        {
            return false;
        }

        if (!ConnectionEstablished)
        {
            Connect(true);
        }

        if (Srv == null || !ConnectionEstablished)
        {
            return false;
        }

        try
        {
            // For example, " a, ,b," splits into " a", " " and "b", because split drops trailing
            // empties; after trimming, only "a" and "b" are sent.
            String[] items = itemList.split(",");

            ArrayList<String> passedItems = new ArrayList<String>();
            for (String itemName : items)
            {
                itemName = itemName.trim();

                if (itemName.length() > 0)
                {
                    passedItems.add(itemName);
                }
            }

            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", passedItems);

            Bundle skuDetails = Srv.getSkuDetails(3, packageName, "inapp", querySkus);
            if (BundleResponseToIntValue(skuDetails) != 0)
            {
                return false;
            }

            ArrayList<String> detailsArray = skuDetails.getStringArrayList("DETAILS_LIST");
            // A missing DETAILS_LIST throws here, and the catch below returns false.
            for (Object detailsElem : detailsArray)
            {
                JSONObject detailsJSON = new JSONObject(detailsElem.toString());

                // getString throws on a missing key; that stops the loop with false, and prices
                // stored before it stay cached.
                String id = detailsJSON.getString("productId");

                // In "price_amount_micros" given the price value in micros, where 1000000 micros is 1 unit
                String priceStr = detailsJSON.getString("price_amount_micros");

                String currencyName = detailsJSON.getString("price_currency_code");
                // When several details are returned, the last currency with letters wins.
                int currencyId = ConvertStringValueToInt(currencyName);
                if (currencyId > 0)
                {
                    this.currencyName = currencyId;
                }

                try
                {
                    // Dividing micros by 10000 gives hundredths of a unit, so 1990000 micros is
                    // stored as 199, meaning 1.99.
                    long price = Long.parseLong(priceStr) / 10000L;
                    itemsPrice.put(id, (int) price);
                }
                catch (Exception e)
                {
                    // A non-numeric price is stored as 0, so the id still counts as cached.
                    itemsPrice.put(id, 0);
                }
            }

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Maps product id to price in hundredths of a currency unit; entries are never removed.
     */
    Map<String, Integer> itemsPrice;

    /**
     * Returns the cached price, or else queries only this id; the trailing comma is dropped by the
     * split. Returns -1 if the query fails or does not return the id; this may block in
     * Connect(true).
     */
    public int GetItemPrice(String id)
    {
        if (itemsPrice.containsKey(id))
        {
            return itemsPrice.get(id);
        }
        else
        {
            if (UpdateItemPrices(id + ","))
            {
                if (itemsPrice.containsKey(id))
                {
                    return itemsPrice.get(id);
                }
                else
                {
                    return -1;
                }
            }
            else
            {
                return -1;
            }
        }
    }

    public boolean IsServiceAvailable()
    {
        return ServiceAvailable;
    }

    public PurchaseInfo GetBoughtItem(int resultCode, Intent intent)
    {
        // Checks a purchase result in a fixed order, and each failure returns its own code. The
        // codes are: 1 not connected, 2 no intent, 3 not RESULT_OK, 4 nonzero response, 5 or 6
        // missing data or signature, 9 bad JSON or a consume exception, 10 package mismatch, 11
        // payload mismatch, 7 empty product, 12 empty signature, 13 no token, 8 consume refused.
        // On success the purchase is consumed, so every product is handled as a consumable.
        PurchaseInfo errInfo = new PurchaseInfo();
        errInfo.Name = "";
        errInfo.ErrorCode = 0;
        LastPurchaseDetails = "";

        LastPurchaseDetails += "Market:GooglePlay v3\n";

        if (!ConnectionEstablished)
        {
            errInfo.ErrorCode = 1;
            LastPurchaseDetails += "Status:" + String.valueOf(errInfo.ErrorCode) + "\n";
            return errInfo;
        }

        if (intent == null)
        {
            errInfo.ErrorCode = 2;
            LastPurchaseDetails += "Status:" + String.valueOf(errInfo.ErrorCode) + "\n";
            return errInfo;
        }

        // -1 is Activity.RESULT_OK.
        if (resultCode != -1)
        {
            errInfo.ErrorCode = 3;
            LastPurchaseDetails += "Status:" + "Cancelled" + "\n";
            return errInfo;
        }

        if (IntentResponseToIntValue(intent) != 0)
        {
            errInfo.ErrorCode = 4;
            LastPurchaseDetails += "Status:" + String.valueOf(errInfo.ErrorCode) + "\n";
            return errInfo;
        }

        String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
        if (purchaseData == null)
        {
            errInfo.ErrorCode = 5;
            LastPurchaseDetails += "Status:" + String.valueOf(errInfo.ErrorCode) + "\n";
            return errInfo;
        }

        String dataSignature = intent.getStringExtra("INAPP_DATA_SIGNATURE");
        if (dataSignature == null)
        {
            errInfo.ErrorCode = 6;
            LastPurchaseDetails += "Status:" + String.valueOf(errInfo.ErrorCode) + "\n";
            return errInfo;
        }

        // Expected developer payload, built char by char
        String mpmExtraData = "";
        // Each character is computed from ones already appended, so these lines only work in this
        // order.
        mpmExtraData += (char) 89;
        mpmExtraData += (char) ((mpmExtraData.charAt(0) + 53 | 0x24) - 91);
        mpmExtraData += (char) ((mpmExtraData.charAt(1) & 1 ^ 0x2f) + 24);
        mpmExtraData += (char) (mpmExtraData.charAt(2) - 25 - 26 + 42 + 23);
        mpmExtraData += (char) (((mpmExtraData.charAt(3) ^ 0xa) & 0x13 | 0x16) + 67);
        mpmExtraData += (char) ((mpmExtraData.charAt(4) - 46 ^ 0x1b) + 44 ^ 0x17);
        mpmExtraData += (char) ((mpmExtraData.charAt(0) | 0x30 | 0x40) - 48);
        mpmExtraData += (char) ((mpmExtraData.charAt(0) | 0x37) ^ 0x14 ^ 0x28);
        mpmExtraData += (char) ((mpmExtraData.charAt(6) & 0x2f ^ 0x11) + 57);
        mpmExtraData += (char) ((mpmExtraData.charAt(8) + 48 | 0x1f | 0x16) ^ 0xda);
        mpmExtraData += (char) ((mpmExtraData.charAt(3) & 0x29 | 0x15) ^ 0x51);
        mpmExtraData += (char) ((mpmExtraData.charAt(7) + 15 ^ 0x1f) - 0);
        mpmExtraData += (char) ((mpmExtraData.charAt(2) | 0x3d) ^ 0x2e);
        mpmExtraData += (char) (mpmExtraData.charAt(4) + 4 + 41 ^ 0xcc);
        mpmExtraData += (char) (mpmExtraData.charAt(8) ^ 0x1b ^ 6);
        mpmExtraData += (char) ((mpmExtraData.charAt(1) ^ 0x39) + 20 - 56);
        mpmExtraData += (char) ((mpmExtraData.charAt(10) | 0x2f) - 24);
        mpmExtraData += (char) (mpmExtraData.charAt(6) + 56 ^ 0xce);
        mpmExtraData += (char) (mpmExtraData.charAt(10) + 34 + 42 - 14 - 59);
        mpmExtraData += (char) (mpmExtraData.charAt(18) & 0x20 ^ 0x44);
        mpmExtraData += (char) (mpmExtraData.charAt(12) + 3 - 17);
        mpmExtraData += (char) ((mpmExtraData.charAt(18) & 0x37) + 61);
        mpmExtraData += (char) (mpmExtraData.charAt(13) & 0x28 ^ 0x34 ^ 0x72);
        mpmExtraData += (char) ((mpmExtraData.charAt(11) | 0x20) & 0x19 ^ 0x43);
        mpmExtraData += (char) (mpmExtraData.charAt(0) + 35 ^ 0x26);
        mpmExtraData += (char) ((mpmExtraData.charAt(1) & 0x31) + 62);
        mpmExtraData += (char) (mpmExtraData.charAt(21) & 0x25 ^ 0x47);
        mpmExtraData += (char) ((mpmExtraData.charAt(18) | 0x13) + 2);
        mpmExtraData += (char) (mpmExtraData.charAt(19) - 36 ^ 0x2c ^ 0x58);
        mpmExtraData += (char) ((mpmExtraData.charAt(23) | 0xa) - 43 ^ 0x5e);
        mpmExtraData += (char) (((mpmExtraData.charAt(25) & 0x15 | 0x36) ^ 0x28) + 36);
        mpmExtraData += (char) ((1 | mpmExtraData.charAt(9) - 52) ^ 0x53);

        JSONObject shopResultData;

        try
        {
            shopResultData = new JSONObject(purchaseData);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            errInfo.ErrorCode = 9;
            LastPurchaseDetails += "Status:" + String.valueOf(errInfo.ErrorCode) + "\n";
            return errInfo;
        }

        // These lines are logged before validation, so failure reports still show what the store
        // returned.
        LastPurchaseDetails += ("App:" + shopResultData.optString("packageName") + "\n");
        LastPurchaseDetails += ("OrderId:" + shopResultData.optString("orderId") + "\n");
        LastPurchaseDetails += ("ProductID:" + shopResultData.optString("productId") + "\n");

        String packagePassed = shopResultData.optString("packageName");
        if (packagePassed == null || (!packageName.equals(packagePassed)))
        {
            errInfo.ErrorCode = 10;
            LastPurchaseDetails += "Status:" + String.valueOf(errInfo.ErrorCode) + "\n";
            return errInfo;
        }

        String developerPayload = shopResultData.optString("developerPayload");
        // Requires an exact match, so TryToBuy must receive this same string as its payload for a
        // purchase to pass here.
        if (developerPayload == null || !mpmExtraData.equals(developerPayload))
        {
            errInfo.ErrorCode = 11;
            LastPurchaseDetails += "Status:" + String.valueOf(errInfo.ErrorCode) + "\n";
            return errInfo;
        }

        String productName = shopResultData.optString("productId");
        // Name is set before the checks below, so codes 7, 12, 13, 8 and 9 still report the
        // product id.
        errInfo.Name = productName;

        if (productName == null || productName.length() == 0)
        {
            errInfo.ErrorCode = 7;
            LastPurchaseDetails += "Status:" + String.valueOf(errInfo.ErrorCode) + "\n";
            return errInfo;
        }

        final String KDefaultTestItemName = "android.test.purchased";
        // Non-test products also need a non-empty signature; earlier, only null was rejected.
        if (!productName.equals(KDefaultTestItemName))
        {
            if (dataSignature == null || dataSignature.length() == 0)
            {
                errInfo.ErrorCode = 12;
                LastPurchaseDetails += "Status:" + String.valueOf(errInfo.ErrorCode) + "\n";
                return errInfo;
            }
        }

        String purchaseToken = shopResultData.optString("purchaseToken");
        if (purchaseToken == null || purchaseToken.length() == 0)
        {
            errInfo.ErrorCode = 13;
            LastPurchaseDetails += "Status:" + String.valueOf(errInfo.ErrorCode) + "\n";
            return errInfo;
        }

        try
        {
            // Consuming removes the ownership so the product can be bought again; purchasedItems
            // is not updated here.
            if (Srv.consumePurchase(3, packageName, purchaseToken) != 0)
            {
                errInfo.ErrorCode = 8;
                LastPurchaseDetails += "Status:" + String.valueOf(errInfo.ErrorCode) + "\n";
                return errInfo;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            errInfo.ErrorCode = 9;
            LastPurchaseDetails += "Status:" + String.valueOf(errInfo.ErrorCode) + "\n";
            return errInfo;
        }

        errInfo.ErrorCode = 0;
        LastPurchaseDetails += "Status:" + "Completed" + "\n";
        return errInfo;
    }

    /**
     * Request code shared by TryToBuy and IsBillingRequestCode; changing it here changes both.
     */
    final int KPurchaseRequestCodeId = 13579246;
}
