/*
 * Holds a game order's fields, which the nested Builder fills and toMap turns into the map for the
 * create-order request. Builder writes straight into the one OrderInfo it owns, so build returns
 * that same object each time, and later setter calls change an order already built. toMap checks
 * the required fields first and throws OrderInfoException for the first one that fails. Only after
 * that does it copy all nine fields, with null for any optional string left unset.
 */
package com.dramevex.gamesdk.pay;

import com.dramevex.gamesdk.exception.OrderInfoException;
import com.dramevex.gamesdk.utils.CharUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's order, built with Builder.
 */
public class OrderInfo {
    private String productOrderNo;
    private String orderGoodsId;
    /**
     * The map carries this value as a Float.
     */
    private float amount;
    private String orderSubject;
    private String roleName;
    private String extrasParams;
    private String paySign;
    private String serverName;
    /**
     * Stays 0 when withRoleLevel is never called, and is put in the map all the same.
     */
    private int roleLevel;

    public String getProductOrderNo() {
        return productOrderNo;
    }

    public String getRoleName() {
        return roleName;
    }

    public float getAmount() {
        return amount;
    }

    /**
     * The fields under their names, for the create-order request. Refuses an order without
     * productOrderNo, orderGoodsId or paySign, or with amount <= 0.
     */
    public Map<String, Object> toMap() throws OrderInfoException {
        // The checks run in this order, so an order missing both number and sign reports
        // productOrderNo.
        require("productOrderNo", productOrderNo);
        require("orderGoodsId", orderGoodsId);
        require("paySign", paySign);
        if (amount <= 0) {
            throw new OrderInfoException("amount must be greater than 0");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("productOrderNo", productOrderNo);
        map.put("orderGoodsId", orderGoodsId);
        map.put("amount", amount);
        map.put("orderSubject", orderSubject);
        map.put("roleName", roleName);
        map.put("extrasParams", extrasParams);
        map.put("paySign", paySign);
        map.put("serverName", serverName);
        map.put("roleLevel", roleLevel);
        return map;
    }

    /**
     * Null and zero-length strings count as empty; a string of spaces passes.
     */
    private static void require(String name, String value) throws OrderInfoException {
        if (CharUtils.isEmpty(value)) {
            throw new OrderInfoException(name + " is empty");
        }
    }

    public static class Builder {
        /**
         * The single instance that every setter writes into and build returns.
         */
        private final OrderInfo info = new OrderInfo();

        public Builder withAmount(float amount) {
            info.amount = amount;
            return this;
        }

        public Builder withProductOrderNo(String productOrderNo) {
            info.productOrderNo = productOrderNo;
            return this;
        }

        public Builder withOrderGoodsId(String orderGoodsId) {
            info.orderGoodsId = orderGoodsId;
            return this;
        }

        public Builder withRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder withExtrasParams(String extrasParams) {
            info.extrasParams = extrasParams;
            return this;
        }

        public Builder withPaySign(String paySign) {
            info.paySign = paySign;
            return this;
        }

        public Builder withOrderSubject(String orderSubject) {
            info.orderSubject = orderSubject;
            return this;
        }

        public Builder withServerName(String serverName) {
            info.serverName = serverName;
            return this;
        }

        public Builder withRoleLevel(int roleLevel) {
            info.roleLevel = roleLevel;
            return this;
        }

        public OrderInfo build() {
            return info;
        }
    }
}
