package com.amazon.kindlejournallib.utils;

import java.util.Date;

/**
 * Abstracts some common checks to ease the usage.
 */
public class Checks {
    /**
     * Static helpers only, so instances are never created.
     */
    private Checks() {
    }

    /**
     * Checks if string is not null nor empty and if it is, thows the exception with message.
     * 
     * @param str
     *            string to check.
     * @param name
     *            the name to generate message for.
     * @throws IllegalArgumentException
     *             if str is null or empty.
     */
    public static void requireNonBlank(String str, String name) {
        // Null is tested before trim() so trim() never runs on null. Whitespace-only strings count
        // as empty, e.g. "  " throws.
        if (str == null) {
            throw new IllegalArgumentException(name + " should not be be null");
        } else if (str.trim().length() == 0) {
            throw new IllegalArgumentException(name + " should not be be empty");
        }
    }

    /**
     * Checks if given object is not null.
     * 
     * @param obj
     *            to check.
     * @param name
     *            name for debugging.
     * @throws IllegalArgumentException
     *             if null.
     */
    public static void requireNotNull(Object obj, String name) {
        if (obj == null) {
            throw new IllegalArgumentException(name + " should not be null");
        }
    }

    /**
     * Checks if given object is null.
     * 
     * @param obj
     *            to check.
     * @param name
     *            name for debugging.
     * @throws IllegalArgumentException
     *             if not null.
     */
    public static void requireNull(Object obj, String name) {
        if (obj != null) {
            throw new IllegalArgumentException(name + "should be null");
        }
    }

    /**
     * Checks if given modification time is valid or not.
     * 
     * @param modificationDate
     *            modification date.
     * @throws IllegalArgumentException
     *             if date is null.
     */
    public static void requireModificationDate(Date modificationDate) {
        requireNotNull(modificationDate, "modificationDate");
    }

    /**
     * Checks if string is not null nor empty.
     * 
     * @param str
     *            string to check.
     * @return true if non blank, false otherwise.
     */
    public static boolean isNonBlank(String str) {
        // Same blank rule as requireNonBlank, but returns false instead of throwing. Null and "  "
        // both give false.
        return str != null && str.trim().length() != 0;
    }

    /**
     * Checks if object is not null.
     * 
     * @param obj
     *            object to check.
     * @return true or false.
     */
    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * Makes sure given integer is not less than 0.
     * 
     * @param val
     *            value to check.
     * @param name
     *            name to use in case of exception.
     * @throws IllegalArgumentException
     *             if val is null or val < 0.
     */
    public static void requireNonNegative(Integer val, String name) {
        // The null check must come first so intValue() below cannot throw a NullPointerException.
        // Zero passes.
        requireNotNull(val, name);
        if (val.intValue() < 0) {
            throw new IllegalArgumentException(name + " is less than or equal to 1");
        }
    }

    /**
     * Makes sure startPosition is always before endPosition.
     * 
     * @param startRange
     *            starting position of snippet.
     * @param endRange
     *            end position of snippet.
     * @throws IllegalArgumentException
     *             if startRange > endRange.
     */
    public static void requireStartBeforeEnd(Integer startRange, Integer endRange) {
        int startPos = startRange.intValue();
        int endPos = endRange.intValue();
        // Equal values pass and only a strictly greater start throws, e.g. 5 and 5 pass, 6 and 5
        // throw. Both arguments must be non-null, since intValue() is called on each.
        if ((startPos - endPos) >= 1) {
            throw new IllegalArgumentException("Start" + startRange + "is greater/equal to end " + endRange);
        }
    }
}
