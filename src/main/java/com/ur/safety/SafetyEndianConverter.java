/*
 * Supplies the byte-order converter for safety data; both shown implementations return a new
 * little-endian converter on each call.
 */
package com.ur.safety;

import com.ur.lang.EndianConverter;

public interface SafetyEndianConverter {
    EndianConverter getConverter();

    class G3SafetyEndianConverter implements SafetyEndianConverter{

        @Override
        public EndianConverter getConverter() {
            return new EndianConverter.LittleEndian();
        }
    }

    class G5SafetyEndianConverter implements SafetyEndianConverter{

        @Override
        public EndianConverter getConverter() {
            return new EndianConverter.LittleEndian();
        }
    }
}
