package com.lorlara.util;

import java.util.Comparator;

/**
 * Orders listeners by identity, so a set keeps every distinct listener once.
 */
public class ListenerComparator implements Comparator<Object> {

    @Override
    public int compare(Object first, Object second) {
        // The same object always compares as 0, so a listener added twice is kept once.
        if (first == second) {
            return 0;
        }
        // Identity hashes can collide; the class name then orders objects of different classes.
        int order = Integer.compare(System.identityHashCode(first), System.identityHashCode(second));
        return order != 0 ? order : first.getClass().getName().compareTo(second.getClass().getName());
    }
}
