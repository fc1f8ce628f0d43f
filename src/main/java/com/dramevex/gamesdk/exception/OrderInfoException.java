package com.dramevex.gamesdk.exception;

/**
 * An order that cannot be sent; the message names the field.
 */
public class OrderInfoException extends Exception {
    public OrderInfoException(String message) {
        super(message);
    }
}
