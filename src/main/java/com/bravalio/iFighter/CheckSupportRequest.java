/*
 * Asks the billing service whether an item type is supported and dispatches the answer straight
 * away. The answer arrives in the immediate response instead of a later callback.
 */
package com.bravalio.iFighter;

import android.os.Bundle;
import android.os.RemoteException;

/**
* Request object for checking in-app billing support.
*/
final class CheckSupportRequest extends PurchaseRequest {
    private String itemType = null;
    
    public CheckSupportRequest(BillingService svc, String type) {
        super(svc, -1);
        itemType = type;
    }

    
    protected final long sendRequest() throws RemoteException {
        Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
        if(itemType != null)
            request.putString("ITEM_TYPE", itemType);
        
        Bundle response = BillingService.marketService.sendBillingRequest(request);
        int responseCode = response.getInt("RESPONSE_CODE");
        // The type counts as supported only when RESPONSE_CODE equals the ordinal of RESULT_OK,
        // which is 0. A bundle without that key also reads as 0 from getInt.
        PurchaseDispatcher.dispatchBillingSupported(responseCode == ResponseCode.RESULT_OK.ordinal(), itemType);
        
        // Returning -1 keeps runOnService from recording this request in sentRequests.
        return BillingConstants.NO_REQUEST_ID;
    }
}
