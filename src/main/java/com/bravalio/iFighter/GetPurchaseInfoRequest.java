/*
 * Requests purchase details for the given notification ids and tags the request with a fresh nonce
 * from NonceGenerator. If the remote call throws, the nonce is removed again.
 */
package com.bravalio.iFighter;

import android.os.Bundle;
import android.os.RemoteException;

/**
* Request object for getting purchase information.
*/
final class GetPurchaseInfoRequest extends PurchaseRequest {
    
    private long nonce;
    private String[] notifyIds;

    public GetPurchaseInfoRequest(BillingService svc, int type, String[] ids) {
        super(svc, type);
        notifyIds = ids;
    }
    
    protected final void onRemoteException(RemoteException e) {
        super.onRemoteException(e);
        // Undoes the generateNonce call made in sendRequest, because this attempt failed.
        NonceGenerator.removeNonce(nonce);
    }
    

    protected final long sendRequest() throws RemoteException {
        nonce = NonceGenerator.generateNonce();
        Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
        request.putLong("NONCE", nonce);
        request.putStringArray("NOTIFY_IDS", notifyIds);
        Bundle response = BillingService.marketService.sendBillingRequest(request);
        handleResponseCode(response);    
        // A missing REQUEST_ID gives -1, and the request is then left out of sentRequests.
        return response.getLong("REQUEST_ID", BillingConstants.NO_REQUEST_ID);
    }
}
