/*
 * Holds -1 as the request id for billing requests that give no id to track.
 */
package com.bravalio.iFighter;

public final class BillingConstants {
    
    public static long NO_REQUEST_ID = -1L;
}
