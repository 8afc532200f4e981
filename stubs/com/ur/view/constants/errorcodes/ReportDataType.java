// Stand-in for the host program's ReportDataType.
package com.ur.view.constants.errorcodes;

/** Type of the extra value in a controller report, with its int id. */
public enum ReportDataType {
    NONE(0),
    UNSIGNED(1),
    SIGNED(2),
    FLOAT(3),
    HEX(4);

    private final int id;

    ReportDataType(int id) {
        this.id = id;
    }

    public static ReportDataType byId(int id) {
        for (ReportDataType each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        throw new IllegalArgumentException("Unknown report data type id " + id);
    }
}
