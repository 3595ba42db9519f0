package org.obsaza.soft.wifi.connect;

import java.util.Comparator;

import org.obsaza.soft.wifi.bean.WifiInfoSerializable;

/**
 * Orders items by their status value's natural order. Both arguments must be WifiInfoSerializable,
 * or a ClassCastException is thrown.
 */
final class StatusComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        WifiInfoSerializable p1 = (WifiInfoSerializable) o1;
        WifiInfoSerializable p2 = (WifiInfoSerializable) o2;
        return p1.getStatus().compareTo(p2.getStatus());
    }

}
