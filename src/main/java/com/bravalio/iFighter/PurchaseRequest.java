/*
 * Base for billing requests. execute() sends the request at once if the market service is bound;
 * otherwise it starts binding and queues the request in pendingRequests. runOnService() calls the
 * subclass's sendRequest() and records any non-negative request id in sentRequests so the reply
 * can be matched. A RemoteException clears the shared service.
 */
package com.bravalio.iFighter;

import android.os.Bundle;
import android.os.RemoteException;

/**
* Base class for billing service requests.
*/
abstract class PurchaseRequest {

    private BillingService service;
    private long requestId;
    private final int requestType;

    public PurchaseRequest(BillingService svc, int type) {
        service = svc;
        requestType = type;
    }
    
    
    protected static void handleResponseCode(Bundle bundle) {
        int responseOrdinal = bundle.getInt("RESPONSE_CODE");
        ResponseCode.fromOrdinal(responseOrdinal);
    }
    
    public final int getRequestType() {
        return requestType;
    }
    
    /**
     * Every request bundle carries the command name, API version 2 and the package name taken from
     * the service.
     */
    protected final Bundle makeRequestBundle(String command) {
        Bundle bundle = new Bundle();
        bundle.putString("BILLING_REQUEST", command);
        bundle.putInt("API_VERSION", 2);
        bundle.putString("PACKAGE_NAME", service.getPackageName());
        return bundle;
    }

    /**
     * With the shared service cleared, the next execute() call binds again instead of sending.
     */
    protected void onRemoteException(RemoteException e) {
        BillingService.setService(null);
    }

    protected void onResult(ResponseCode responseCode) {
    }

    protected abstract long sendRequest() throws RemoteException;

    public final boolean execute() {
        boolean success = true;
        // runOnService returns false both when no service is bound and when sending threw. In
        // either case a bind is attempted, and the result depends only on whether binding could
        // start.
        if(!runOnService()) {
            if(!service.bindToMarketBilling())
                success = false;
            else
                BillingService.pendingRequests.add(this);
        }
            
        return success;
    }
    
    public final boolean runOnService() {                    
        if(BillingService.marketService != null) {
            try {
                requestId = sendRequest();
                
                // Negative ids, such as -1, are not stored, so only requests with a real id are
                // kept for matching.
                if(requestId >= 0L)
                    BillingService.sentRequests.put(requestId, this);
                
                return true;
            } 
            catch (RemoteException e) {
                onRemoteException(e);
                return false;
            }
        }
        return false;
    }
}
