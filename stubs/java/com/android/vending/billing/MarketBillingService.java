// Stand-in for the Market's billing service (the Market app can't be had here), written for this
// project. It answers every request with RESULT_OK and, but for the support check, a new request
// id; then, as the Market does, it broadcasts the purchase states (for a restore or a
// purchase-information request) and the response code. The user owns nothing (unpaid) unless a
// test's own call adds an item.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketBillingService extends IMarketBillingService.Stub
{
	private static final int RESULT_OK = 0;

	/** Each request's BILLING_REQUEST, in order. */
	public final List<String> requests = new ArrayList<String>();
	/** Notification ids confirmed by the app. */
	public final List<String> confirmed = new ArrayList<String>();

	private final Context context;
	private final List<String> ownedItems = new ArrayList<String>();
	private final Map<String, JSONObject> notifications = new LinkedHashMap<String, JSONObject>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long lastRequestId = 0;

	public MarketBillingService(Context context)
	{
		this.context = context;
	}

	/** A test's own call: the user owns this item from now on. */
	public void addOwnedItem(String productId)
	{
		ownedItems.add(productId);
	}

	/** A test's own call: the Market notifies the app of a purchase state change. */
	public void notifyPurchase(String productId, int purchaseState) throws JSONException
	{
		String notificationId = "notify-" + (notifications.size() + 1);
		notifications.put(notificationId, order(productId, purchaseState).put("notificationId", notificationId));

		Intent intent = new Intent("com.android.vending.billing.IN_APP_NOTIFY");
		intent.putExtra("notification_id", notificationId);
		context.sendBroadcast(intent);
	}

	@Override
	public Bundle sendBillingRequest(Bundle request)
	{
		String command = request.getString("BILLING_REQUEST");
		requests.add(command);

		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", RESULT_OK);

		if ("CHECK_BILLING_SUPPORTED".equals(command))
		{
			return response;
		}

		final long requestId = ++lastRequestId;
		response.putLong("REQUEST_ID", requestId);

		final JSONArray orders = new JSONArray();

		try
		{
			if ("RESTORE_TRANSACTIONS".equals(command))
			{
				for (String productId : ownedItems)
				{
					orders.put(order(productId, 0));
				}
			}
			else if ("GET_PURCHASE_INFORMATION".equals(command))
			{
				for (String notificationId : request.getStringArray("NOTIFY_IDS"))
				{
					if (notifications.containsKey(notificationId))
					{
						orders.put(notifications.get(notificationId));
					}
				}
			}
			else if ("CONFIRM_NOTIFICATIONS".equals(command))
			{
				for (String notificationId : request.getStringArray("NOTIFY_IDS"))
				{
					confirmed.add(notificationId);
					notifications.remove(notificationId);
				}
			}
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}

		final boolean hasPurchaseStates = !"CONFIRM_NOTIFICATIONS".equals(command);
		final long nonce = request.getLong("NONCE");

		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (hasPurchaseStates)
				{
					Intent states = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED");
					states.putExtra("inapp_signed_data", "{\"nonce\":" + nonce + ",\"orders\":" + orders + "}");
					states.putExtra("inapp_signature", "");
					context.sendBroadcast(states);
				}

				Intent code = new Intent("com.android.vending.billing.RESPONSE_CODE");
				code.putExtra("request_id", requestId);
				code.putExtra("response_code", RESULT_OK);
				context.sendBroadcast(code);
			}
		});

		return response;
	}

	private JSONObject order(String productId, int purchaseState) throws JSONException
	{
		return new JSONObject()
				.put("packageName", context.getPackageName())
				.put("productId", productId)
				.put("purchaseState", purchaseState)
				.put("purchaseTime", System.currentTimeMillis());
	}
}
