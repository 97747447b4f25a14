/*
 * Asks the market to restore earlier transactions and tags the request with a fresh nonce. The
 * returned request id lets the later result reach onResult, which passes it to PurchaseDispatcher
 * as a restore status.
 */
package com.bravalio.iFighter;

import android.os.Bundle;
import android.os.RemoteException;

/**
* Request object for restoring previous market transactions.
*/
final class RestoreTransactionsRequest extends PurchaseRequest {

    private long nonce;
    private BillingService billingService;

    public RestoreTransactionsRequest(BillingService svc) {
        super(svc, -1);
        billingService = svc;
    }    

    /**
     * Removes the nonce of the attempt that just failed.
     */
    protected final void onRemoteException(RemoteException e) {
        super.onRemoteException(e);
        NonceGenerator.removeNonce(nonce);
    }
        
    @Override
    protected final void onResult(ResponseCode responseCode) {
        PurchaseDispatcher.dispatchRestoreStatus(this, responseCode);
    }

    protected final long sendRequest() throws RemoteException {
        // A new nonce is made on each send, so the nonce field always holds the one from the
        // latest attempt.
        nonce = NonceGenerator.generateNonce();            
        Bundle request = makeRequestBundle("RESTORE_TRANSACTIONS");
        request.putLong("NONCE", nonce);
        Bundle bundle = BillingService.marketService.sendBillingRequest(request);
        handleResponseCode(bundle);
        return bundle.getLong("REQUEST_ID", BillingConstants.NO_REQUEST_ID);
    }
}
