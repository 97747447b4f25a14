package com.bravalio.iFighter;

import java.security.SecureRandom;
import java.util.HashSet;

/**
 * Nonces sent with restore and purchase-information requests, kept until a request drops its own.
 */
final class NonceGenerator {
    private static final SecureRandom random = new SecureRandom();
    static final HashSet<Long> knownNonces = new HashSet<Long>();

    static synchronized long generateNonce() {
        long nonce = random.nextLong();
        knownNonces.add(nonce);
        return nonce;
    }

    static synchronized void removeNonce(long nonce) {
        knownNonces.remove(nonce);
    }
}
