package com.jalvorix.sdk.custom;

public class ValidationClass {

    /**
     * True for null, blank text and the text "null", which the model uses for a value not set.
     */
    public static boolean stringIsNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty() || value.trim().equalsIgnoreCase("null");
    }
}
