/*
 * A single shared raw Comparator that orders objects cast to String by compareTo;
 * AmazonRequestSigner uses it to sort query parameter names.
 */
package com.lorlara.network;

import java.util.Comparator;

/**
 * Orders strings by their natural {@link String#compareTo} order.
 */
final class StringOrderComparator implements Comparator {

    private static final StringOrderComparator INSTANCE = new StringOrderComparator();

    public static Comparator getInstance() {
        return INSTANCE;
    }

    private StringOrderComparator() {
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // Any non-String argument throws ClassCastException; ordering is by UTF-16 code unit, so
        // uppercase letters sort before lowercase ones.
        return ((String) obj1).compareTo((String) obj2);
    }
}
