// Stand-in for the host program's UnitType.
package com.ur.swing.units;

/** The unit system the user sees: metric or US customary. */
public enum UnitType {
    METRIC,
    US;

    public boolean isUS() {
        return this == US;
    }
}
