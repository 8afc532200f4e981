// Stand-in for the host program's RobotConsumerUtil.
package com.ur.log.logentry.robotmessage;

import com.ur.view.constants.errorcodes.ReportDataType;

import java.io.DataInput;
import java.io.IOException;

public final class RobotConsumerUtil {

    private RobotConsumerUtil() {
    }

    /** Reads the 4-byte extra value of a report as the given type (NONE gives null). */
    public static Object readValueFromStream(ReportDataType dataType, DataInput stream) throws IOException {
        int bits = stream.readInt();
        switch (dataType) {
            case UNSIGNED:
                return Integer.toUnsignedLong(bits);
            case SIGNED:
                return bits;
            case FLOAT:
                return Float.intBitsToFloat(bits);
            case HEX:
                return "0x" + Integer.toHexString(bits);
            default:
                return null;
        }
    }
}
