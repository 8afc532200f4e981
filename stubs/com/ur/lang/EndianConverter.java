// Stand-in for the host program's EndianConverter.
package com.ur.lang;

import java.io.DataInput;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Converts between Java's big-endian streams and buffers and the controller's byte order.
 */
public interface EndianConverter {

    /**
     * Reads a 4-byte float in the converter's byte order.
     */
    double convert(DataInput input) throws IOException;

    /**
     * Puts the float in the converter's byte order; the buffer's own order is left as it was.
     */
    void convert(ByteBuffer buffer, float value);

    /**
     * Reorders an int read or to be written big-endian.
     */
    int convert(int value);

    byte convert(boolean value);

    class LittleEndian implements EndianConverter {

        @Override
        public double convert(DataInput input) throws IOException {
            return Float.intBitsToFloat(Integer.reverseBytes(input.readInt()));
        }

        @Override
        public void convert(ByteBuffer buffer, float value) {
            ByteOrder order = buffer.order();
            buffer.order(ByteOrder.LITTLE_ENDIAN).putFloat(value);
            buffer.order(order);
        }

        @Override
        public int convert(int value) {
            return Integer.reverseBytes(value);
        }

        @Override
        public byte convert(boolean value) {
            return (byte) (value ? 1 : 0);
        }
    }
}
