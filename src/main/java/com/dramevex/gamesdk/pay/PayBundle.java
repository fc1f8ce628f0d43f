/*
 * Pairs one OrderInfo with its PayListener. Both are fixed at construction and neither is checked
 * for null.
 */
package com.dramevex.gamesdk.pay;

import com.dramevex.gamesdk.pay.callback.PayListener;

/**
 * An order and the listener that hears its result.
 */
public class PayBundle {
    private final OrderInfo orderInfo;
    private final PayListener payListener;

    public PayBundle(OrderInfo orderInfo, PayListener payListener) {
        this.orderInfo = orderInfo;
        this.payListener = payListener;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public PayListener getPayListener() {
        return payListener;
    }
}
