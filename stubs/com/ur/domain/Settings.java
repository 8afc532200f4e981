// Stand-in for the host program's Settings.
package com.ur.domain;

import com.ur.lang.resources.LocaleProvider;
import com.ur.swing.units.UnitType;

import java.util.Locale;

/**
 * The program settings, read from system properties.
 */
public final class Settings {

    private static final LocaleProvider LANGUAGE = new LocaleProvider() {
        @Override
        public Locale getLocale() {
            // The program's texts exist in English only.
            return Locale.ENGLISH;
        }
    };

    public enum PolyScopeModification {
        SEND_MODIFIED_JOINT_POSITION_LIMITS_FOR_WRIST3_TO_CONTROLLER,
        DISABLE_VALIDATION_OF_MODESELECTOR_WITHOUT_3POSITION_ENABLING_DEVICE
    }

    private Settings() {
    }

    /**
     * Setting safety.development = true.
     */
    public static boolean isRunningInDevelopmentMode() {
        return Boolean.getBoolean("safety.development");
    }

    public static UnitType getUnits() {
        return UnitType.METRIC;
    }

    public static LocaleProvider getLanguage() {
        return LANGUAGE;
    }

    /**
     * No modification of the standard program is switched on.
     */
    public static boolean hasPolyScopeModification(PolyScopeModification modification) {
        return false;
    }
}
