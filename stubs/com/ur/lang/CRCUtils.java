// Stand-in for the host program's CRCUtils.
package com.ur.lang;

import java.nio.ByteBuffer;

/**
 * CRC-32 (reflected polynomial 0xEDB88320, result inverted). Starting from -1 gives the usual
 * CRC-32, the value java.util.zip.CRC32 computes.
 */
public class CRCUtils {

    /**
     * The CRC of the buffer's whole backing array, whatever its position and limit.
     */
    public int crc32Fast(int initialValue, ByteBuffer buffer) {
        int crc = initialValue;
        for (byte each : buffer.array()) {
            crc ^= each & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xEDB88320 : crc >>> 1;
            }
        }
        return ~crc;
    }
}
