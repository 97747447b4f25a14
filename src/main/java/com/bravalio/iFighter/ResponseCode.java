/*
 * Billing response codes indexed by ordinal, from 0 (RESULT_OK) to 6 (RESULT_ERROR). fromOrdinal
 * maps anything outside that range, such as 7 or -1, to RESULT_ERROR.
 */
package com.bravalio.iFighter;

public enum ResponseCode {
    
    RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, 
    RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

    public static ResponseCode fromOrdinal(int ordinal) {
        ResponseCode[] values = ResponseCode.values();
        return ((ordinal >= 0) && (ordinal < values.length)) ? values[ordinal] : ResponseCode.RESULT_ERROR; 
    }
}
