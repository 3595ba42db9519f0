/*
 * Orders WifiInfoSerializable entries by ascending status, using the compareTo of the status value
 * itself.
 */
package org.obsaza.soft.wifi.connect;

import java.util.Comparator;

import org.obsaza.soft.wifi.bean.WifiInfoSerializable;

final class StatusComparator implements Comparator<WifiInfoSerializable> {

    @Override
    public final int compare(WifiInfoSerializable first, WifiInfoSerializable second) {
        return first.getStatus().compareTo(second.getStatus());
    }

}
