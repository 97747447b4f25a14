/*
 * Sends CONFIRM_NOTIFICATIONS for a set of notification ids and returns the market's request id.
 * With that id, runOnService records the request in sentRequests so the later result can be
 * matched to it and reach onResult.
 */
package com.bravalio.iFighter;

import android.os.Bundle;
import android.os.RemoteException;

/**
* Request object for confirming delivery of a transaction notifications.
*/
final class ConfirmNotificationsRequest extends PurchaseRequest {

    private String[] notifyIds;

    public ConfirmNotificationsRequest(BillingService svc, int type, String[] ids) {
        super(svc, type);
        notifyIds = ids;
    }

    @Override
    protected final void onResult(ResponseCode responseCode) {
        // Passes the result code on to PurchaseDispatcher, with this request as its source.
        PurchaseDispatcher.dispatchNotificationStatus(this, responseCode);
    }
        
    protected final long sendRequest() throws RemoteException {
        Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
        request.putStringArray("NOTIFY_IDS", notifyIds);
        Bundle response = BillingService.marketService.sendBillingRequest(request);
        handleResponseCode(response);
        // A response without REQUEST_ID yields -1, and runOnService then does not record the
        // request in sentRequests.
        return response.getLong("REQUEST_ID", BillingConstants.NO_REQUEST_ID);
    }
}
