/*
 * Stand-in for the store's billing service (the binder that the store's service hands out; a
 * billing service, not rebuilt here). It answers unpaid: billing is supported, nothing is owned,
 * the prices are those that a test's call has given it, and the purchase that a buy intent starts
 * never completes by itself. Only a test's own call completes the last buy request or puts an owned
 * item in place.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInBillingService extends IInAppBillingService.Stub
{
    // Response codes of the store's billing API:
    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;
    private final KeyPair signingKey;
    private final Map<String, String> skuDetails = new HashMap<String, String>();
    // Purchase data of each owned item, by purchase token:
    private final Map<String, String> ownedItems = new LinkedHashMap<String, String>();
    private String[] buyRequest;
    private int orderCount;

    public StandInBillingService(Context context) throws GeneralSecurityException
    {
        this.context = context;
        // A new key per instance, so signatures verify only against this key, not the app's store
        // licence key.
        this.signingKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    /**
     * Gives the store the price of an item, in micros (1000000 micros are one unit) of a currency.
     */
    public void setPrice(String sku, long priceMicros, String currencyCode)
    {
        // Only four fields here; the store also gives a formatted price, title and description.
        Map<String, Object> details = new HashMap<String, Object>();
        details.put("productId", sku);
        details.put("type", "inapp");
        details.put("price_amount_micros", priceMicros);
        details.put("price_currency_code", currencyCode);
        skuDetails.put(sku, new JSONObject(details).toString());
    }

    /**
     * Puts in place an item that the user bought earlier and never consumed.
     */
    public void ownItem(String packageName, String sku)
    {
        own(packageName, sku, "");
    }

    /**
     * Completes the last buy request: the item is owned from now on, and the store's result for
     * that request is returned.
     */
    public Intent completePurchase() throws GeneralSecurityException
    {
        String purchaseData = own(buyRequest[0], buyRequest[1], buyRequest[2]);
        buyRequest = null;
        Intent result = new Intent();
        result.putExtra("RESPONSE_CODE", RESULT_OK);
        result.putExtra("INAPP_PURCHASE_DATA", purchaseData);
        result.putExtra("INAPP_DATA_SIGNATURE", sign(purchaseData));
        return result;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type)
    {
        // Always OK for any API version or type; the store can answer that billing is unavailable.
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
    {
        ArrayList<String> detailsList = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
        {
            if (skuDetails.containsKey(sku))
                detailsList.add(skuDetails.get(sku));
        }
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", RESULT_OK);
        response.putStringArrayList("DETAILS_LIST", detailsList);
        return response;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
    {
        Bundle response = new Bundle();
        if (ownedItems.containsKey(purchaseToken(packageName, sku)))
        {
            response.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
            return response;
        }
        buyRequest = new String[] { packageName, sku, developerPayload };
        Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
        response.putInt("RESPONSE_CODE", RESULT_OK);
        response.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreen, PendingIntent.FLAG_IMMUTABLE));
        return response;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException
    {
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> purchaseDataList = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        try
        {
            // The type and continuation token are ignored: everything comes in one page, with no
            // continuation token.
            for (String purchaseData : ownedItems.values())
            {
                JSONObject purchase = new JSONObject(purchaseData);
                if (!packageName.equals(purchase.getString("packageName")))
                    continue;
                items.add(purchase.getString("productId"));
                purchaseDataList.add(purchaseData);
                signatures.add(sign(purchaseData));
            }
        }
        catch (Exception e)
        {
            throw new RemoteException(e.toString());
        }
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", RESULT_OK);
        response.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        response.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchaseDataList);
        response.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return response;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
    {
        return ownedItems.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    private static String purchaseToken(String packageName, String sku)
    {
        return "inapp:" + packageName + ":" + sku;
    }

    private String own(String packageName, String sku, String developerPayload)
    {
        Map<String, Object> purchase = new HashMap<String, Object>();
        purchase.put("orderId", "standin." + (++orderCount));
        purchase.put("packageName", packageName);
        purchase.put("productId", sku);
        purchase.put("purchaseTime", System.currentTimeMillis());
        purchase.put("purchaseState", 0);
        purchase.put("developerPayload", developerPayload);
        purchase.put("purchaseToken", purchaseToken(packageName, sku));
        String purchaseData = new JSONObject(purchase).toString();
        ownedItems.put(purchaseToken(packageName, sku), purchaseData);
        return purchaseData;
    }

    private String sign(String purchaseData) throws GeneralSecurityException
    {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(signingKey.getPrivate());
        signature.update(purchaseData.getBytes());
        return Base64.getEncoder().encodeToString(signature.sign());
    }
}
