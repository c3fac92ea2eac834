/*
 * Detects the literal four-letter text "null", not a null reference.
 */
package com.zenraria.bmdoctors.utils;

public class StringUtils {

    private static final String NULL_TEXT = "null";

    public static boolean textIsNull(String text) {
        // Calling equals on the constant means a null argument returns false instead of throwing.
        return NULL_TEXT.equals(text);
    }
}
