/*
 * Holds a controller checksum as a decimal string, either given directly or read from a stream,
 * and compares it by string equality with a locally generated checksum.
 */
package com.ur.safety.monitor.model;

import com.ur.lang.EqualsUtil;
import com.ur.monitor.StreamedModel;

import java.io.DataInput;
import java.io.IOException;
import java.nio.ByteBuffer;

public class CRCCheck implements StreamedModel {
    public final String value;

    public CRCCheck(String value) {
        this.value = value;
    }

    /**
     * The int goes into the low four bytes of a zeroed eight-byte buffer and is read back as a
     * big-endian long, so a raw -1 becomes 4294967295.
     */
    public CRCCheck(DataInput stream) throws IOException {
        // read the 32-bit checksum as an unsigned value
        value = ByteBuffer.allocate(8).putInt(4, stream.readInt()).getLong(0) + "";
    }

    @Override
    public String toString() {
        return "CRC Check [" + value + "]";
    }

    public boolean equalTo(String generatedChecksum) {
        // Plain string comparison, so the generated checksum must use the same decimal format.
        return EqualsUtil.equals(value, generatedChecksum);
    }
}
