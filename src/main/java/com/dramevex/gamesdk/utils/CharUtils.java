/*
 * Small string helpers: an emptiness test where only null or zero length counts, and an
 * exception's stack trace captured as text.
 */
package com.dramevex.gamesdk.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CharUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The exception's stack trace as text.
     */
    public static String getErrorInfoFromException(Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
