// Stand-in for the host program's Units.
package com.ur.swing.units;

import com.ur.domain.Settings;

/**
 * The converters from SI model values to the values shown to the user. Converters without "SI"
 * in their name follow the unit system of Settings.getUnits() at the time they are fetched.
 */
public final class Units {

    private static final String DEGREE = "\u00b0";

    private static final double METERS_PER_INCH = 0.0254;
    private static final double NEWTONS_PER_POUND_FORCE = 4.4482216152605;
    private static final double KG_M_PER_S_PER_LB_FT_PER_S = 0.45359237 * 0.3048;

    private static final Texts TEXTS = new Texts();

    private Units() {
    }

    private static boolean isUS() {
        return Settings.getUnits().isUS();
    }

    /** W in both unit systems. */
    public static UnitsConverter getWattConverter() {
        return new UnitsConverter(TEXTS.unitW(), 1.0);
    }

    /** kg m/s, or lb ft/s in US units. */
    public static UnitsConverter getKgMsConverter() {
        if (isUS()) {
            return new UnitsConverter("lb ft/s", 1.0 / KG_M_PER_S_PER_LB_FT_PER_S);
        }
        return getKgMsConverterSI();
    }

    public static UnitsConverter getKgMsConverterSI() {
        return new UnitsConverter(TEXTS.unitKgMS(), 1.0);
    }

    /** s to ms in both unit systems. */
    public static UnitsConverter getTimeConverter() {
        return new UnitsConverter("ms", 1000.0);
    }

    /** m to mm, or to in in US units. */
    public static UnitsConverter getMetersConverter() {
        if (isUS()) {
            return new UnitsConverter("in", 1.0 / METERS_PER_INCH);
        }
        return new UnitsConverter("mm", 1000.0);
    }

    /** m/s to mm/s, or to in/s in US units. */
    public static UnitsConverter getMmPerSecondConverter() {
        if (isUS()) {
            return new UnitsConverter("in/s", 1.0 / METERS_PER_INCH);
        }
        return new UnitsConverter(TEXTS.unitMmS(), 1000.0);
    }

    public static UnitsConverter getMetersPerSecondConverterSI() {
        return new UnitsConverter("m/s", 1.0);
    }

    /** N, or lbf in US units. */
    public static UnitsConverter getNewtonsConverter() {
        if (isUS()) {
            return new UnitsConverter("lbf", 1.0 / NEWTONS_PER_POUND_FORCE);
        }
        return getNewtonsConverterSI();
    }

    public static UnitsConverter getNewtonsConverterSI() {
        return new UnitsConverter(TEXTS.unitN(), 1.0);
    }

    /** rad to degrees. */
    public static UnitsConverter getDegreesConverter() {
        return new UnitsConverter(DEGREE, 180.0 / Math.PI);
    }

    public static UnitsConverter getRadiansConverter() {
        return new UnitsConverter("rad", 1.0);
    }

    /** rad/s to degrees/s. */
    public static UnitsConverter getDegreesPerSecondConverter() {
        return new UnitsConverter(DEGREE + "/s", 180.0 / Math.PI);
    }

    public static UnitsConverter getRadiansPerSecondConverterSI() {
        return new UnitsConverter("rad/s", 1.0);
    }

    /** The names of the metric units. */
    public static Texts getText() {
        return TEXTS;
    }

    public static final class Texts {
        private Texts() {
        }

        public String unitN() {
            return "N";
        }

        public String unitW() {
            return "W";
        }

        public String unitMmS() {
            return "mm/s";
        }

        public String unitKgMS() {
            return "kg m/s";
        }
    }
}
