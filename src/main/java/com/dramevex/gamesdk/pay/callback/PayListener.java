package com.dramevex.gamesdk.pay.callback;

/**
 * Payment result: 0 paid, 1 failed, 2 cancelled, 3 unknown.
 */
public interface PayListener {
    void onResult(int code, String msg);
}
