package com.xiaomi.onetrack.util;

import java.util.Comparator;

/** Orders IMEIs by their digits, so a phone's list always comes in the same order. */
public class ImeiComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
