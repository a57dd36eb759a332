/* Small working replacement for the FastBle helper library, which is not served here: scan, connect and read over Android's own Bluetooth LE API. */
package com.clj.fastble.utils;

/**
 * Turns bytes into hex text.
 */
public class HexUtil {

    /** Lower-case hex with no separators ({0x8d, 0} gives "8d00"), or null for null or no bytes. */
    public static String formatHexString(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
