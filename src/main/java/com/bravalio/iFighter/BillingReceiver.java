package com.bravalio.iFighter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the Market's billing broadcasts (IN_APP_NOTIFY, RESPONSE_CODE, PURCHASE_STATE_CHANGED)
 * to BillingService with the same action and extras.
 */
public class BillingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(intent.getAction());
        serviceIntent.setClass(context, BillingService.class);
        serviceIntent.putExtras(intent);
        context.startService(serviceIntent);
    }
}
