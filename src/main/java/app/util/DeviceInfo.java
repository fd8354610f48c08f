package app.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The device's hardware id for the duid: the MAC address of its ethernet or Wi-Fi interface.
 */
public final class DeviceInfo {

    /**
     * Returns the MAC address as lowercase hex pairs joined by ':', or null when neither
     * interface has one.
     */
    public static String getMacAddress(Context context) throws SocketException {
        // Takes whichever of eth0 or wlan0 comes first in the system's interface order, not eth0
        // first.
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] mac = ni.getHardwareAddress();
            // Interfaces without a hardware address are skipped.
            if (mac == null || mac.length == 0
                    || !(ni.getName().equals("eth0") || ni.getName().equals("wlan0"))) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // %02x on a byte always gives two digits, so a byte of 0xAB prints "ab", not
                // "ffffffab".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }
        return null;
    }
}
