/*
 * One process-wide map from order number to PayBundle. putBundle with an existing number replaces
 * the old bundle, getBundle returns null for an unknown number, and nothing here removes entries.
 */
package com.dramevex.gamesdk.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * Pending payments by order number, read by the pay screen.
 */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();
    private final Map<String, PayBundle> bundles = new HashMap<>();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void putBundle(String orderNo, PayBundle bundle) {
        bundles.put(orderNo, bundle);
    }

    public PayBundle getBundle(String orderNo) {
        return bundles.get(orderNo);
    }
}
