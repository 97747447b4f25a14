/*
 * Purchase states indexed by ordinal. fromOrdinal maps any out-of-range number, such as 5 or -1,
 * to CANCELED.
 */
package com.bravalio.iFighter;

public enum PurchaseState {
    PURCHASED, CANCELED, REFUNDED;
    
    public static  PurchaseState fromOrdinal(int ordinal) {
        PurchaseState[] values = PurchaseState.values();
        return ((ordinal >= 0) && (ordinal < values.length)) ? values[ordinal] : PurchaseState.CANCELED; 
    }
}
