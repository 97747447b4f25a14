/*
 * Sends billing requests to the Market's billing service and routes the Market's later answers
 * back to them. The connection, the queue of requests waiting for it and the map of sent requests
 * are static, so the service Android starts for each broadcast and an instance made with new and
 * given a context through setContext all share them. onServiceConnected runs queued requests in
 * order. onStartCommand handles three broadcast actions. A notification starts a
 * purchase-information request. A state change is parsed into orders, each order is dispatched,
 * and its notification ids are confirmed. A response code is matched by request id to the sent
 * request that receives it.
 */
package com.bravalio.iFighter;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs PurchaseRequests on the Market's billing service, binding to it when needed; requests wait
 * in pendingRequests until it connects. The Market's answers reach onStartCommand through
 * BillingReceiver.
 */
public class BillingService extends Service implements ServiceConnection {
    private static final String TAG = "BillingService";

    /**
     * Null until onServiceConnected runs, and set back to null when the connection drops.
     */
    static IMarketBillingService marketService;
    /**
     * First in, first out; onServiceConnected drains it from the head.
     */
    static LinkedList<PurchaseRequest> pendingRequests = new LinkedList<PurchaseRequest>();
    /**
     * Keyed by the request id the Market returns; an entry leaves the map when its RESPONSE_CODE
     * arrives.
     */
    static HashMap<Long, PurchaseRequest> sentRequests = new HashMap<Long, PurchaseRequest>();

    public BillingService() {
        super();
    }

    /**
     * Lets an instance made with new, rather than started by Android, bind and name its package.
     */
    public void setContext(Context context) {
        // ContextWrapper accepts a base context only once and throws IllegalStateException on a
        // second call, so call this once and before binding or sending any request.
        attachBaseContext(context);
    }

    static void setService(IMarketBillingService service) {
        marketService = service;
    }

    public boolean checkBillingSupported(String type) {
        return new CheckSupportRequest(this, type).execute();
    }

    public boolean restoreTransactions() {
        return new RestoreTransactionsRequest(this).execute();
    }

    boolean bindToMarketBilling() {
        // setPackage makes the intent explicit to the Market package; newer Android rejects
        // implicit intents in bindService.
        Intent intent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
        intent.setPackage("com.android.vending");
        // BIND_AUTO_CREATE creates the Market's service if it is not running; a false result means
        // onServiceConnected will not come and queued requests stay queued.
        return bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public void unbind() {
        try {
            // unbindService throws IllegalArgumentException for a connection that is not bound,
            // which is the case swallowed below.
            unbindService(this);
        }
        catch (IllegalArgumentException e) {
            // Never bound.
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        marketService = IMarketBillingService.Stub.asInterface(service);

        // In the order they were queued; a failed one and those after it stay queued.
        while (!pendingRequests.isEmpty()) {
            // Return rather than break: with a queue of A, B, C where B fails, A is removed and B,
            // C wait for the next connection, B still first.
            if (!pendingRequests.peek().runOnService())
                return;
            // Removed only after it ran, so a failed head is never lost.
            pendingRequests.remove();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clears the shared reference; the next onServiceConnected sets it again.
        setService(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means clients cannot bind; the service is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();

        if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
            // The broadcast carries a single id, wrapped in a one-element array.
            String[] notifyIds = new String[] { intent.getStringExtra("notification_id") };
            new GetPurchaseInfoRequest(this, startId, notifyIds).execute();
        }
        else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
            purchaseStateChanged(startId, intent.getStringExtra("inapp_signed_data"));
        }
        else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
            long requestId = intent.getLongExtra("request_id", BillingConstants.NO_REQUEST_ID);
            // A missing response code counts as RESULT_ERROR.
            int responseCode = intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR.ordinal());
            // remove rather than get, so a second RESPONSE_CODE for the same id, or an unknown id,
            // finds nothing and is ignored.
            PurchaseRequest request = sentRequests.remove(requestId);
            if (request != null)
                request.onResult(ResponseCode.fromOrdinal(responseCode));
        }

        // If the process is killed, Android does not restart the service until a new broadcast
        // starts it.
        return START_NOT_STICKY;
    }

    /**
     * Dispatches each order of the Market's JSON, then confirms the notifications it names.
     */
    private void purchaseStateChanged(int startId, String signedData) {
        ArrayList<String> notifyIds = new ArrayList<String>();

        try {
            // optJSONArray gives null when there is no "orders" key; the loop condition then skips
            // everything and nothing is confirmed.
            JSONArray orders = new JSONObject(signedData).optJSONArray("orders");

            for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                // getInt, getString and getLong throw JSONException on a missing field, which ends
                // the loop. Orders before it stay dispatched and their ids stay collected, and
                // later orders are skipped. developerPayload is optional and becomes null.
                PurchaseDispatcher.dispatchPurchaseResult(PurchaseState.fromOrdinal(order.getInt("purchaseState")), order.getString("productId"), order.getLong("purchaseTime"), order.optString("developerPayload", null));

                // An order without a notificationId is dispatched but never confirmed.
                if (order.has("notificationId"))
                    notifyIds.add(order.getString("notificationId"));
            }
        }
        catch (JSONException e) {
            Log.e(TAG, "Bad purchase data: " + e.toString());
        }

        // Ids gathered before a parse error are still confirmed; with six orders n0..n5 all six go
        // out in one request.
        if (!notifyIds.isEmpty())
            new ConfirmNotificationsRequest(this, startId, notifyIds.toArray(new String[notifyIds.size()])).execute();
    }
}
