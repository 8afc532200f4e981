/*
 * Calls every String-returning method of the text resource interface by reflection with made-up
 * arguments, collecting each result that is empty, wrapped in exclamation marks or still holding a
 * brace, and each that drops a string argument, so one run lists every bad text. A second test
 * spot-checks enum labels and numbers filled into texts.
 */
package com.ur.safety.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ur.lang.resources.LocaleProvider;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.toolorientation.externalapi.SphericalAngleCoordinates;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class SafetyTextResourceImplTest {

    /**
     * Passed for every String parameter; any text that takes such an argument must show this
     * marker.
     */
    private static final String UNIT_ARGUMENT = "UNITX";

    /**
     * Uses the JVM default locale, so the texts checked are those of whatever locale the tests run
     * under.
     */
    private final SafetyTextResource text = new SafetyTextResourceImpl(new LocaleProvider() {
        @Override
        public Locale getLocale() {
            return Locale.getDefault();
        }
    });

    @Test
    public void everyTextOfTheModuleIsFilledWithItsPlaceholdersReplaced() throws Exception {
        List<String> failures = new ArrayList<>();
        int checked = 0;
        for (Method each : SafetyTextResource.class.getDeclaredMethods()) {
            // Non-String methods are skipped and not counted.
            if (each.getReturnType() != String.class) {
                continue;
            }
            Object[] arguments = argumentsFor(each);
            String result = (String) each.invoke(text, arguments);
            checked++;
            if (result == null || result.trim().isEmpty() || result.matches("!.*!") || result.contains("{") || result.contains("}")) {
                failures.add(each.getName() + " -> " + result);
            }
            for (Object argument : arguments) {
                // Every String parameter gets the same marker, so with two String parameters a
                // single appearance passes both checks.
                if (UNIT_ARGUMENT.equals(argument) && result != null && !result.contains(UNIT_ARGUMENT)) {
                    failures.add(each.getName() + " lacks its text argument: " + result);
                }
            }
        }
        // Guards the run against finding no methods at all, where an empty failure list alone
        // would pass.
        assertTrue("no texts found", checked > 100);
        assertTrue(failures.toString(), failures.isEmpty());
    }

    @Test
    public void enumLabelsAndNumbersAreFilledIn() {
        assertEquals(text.DISABLED(), text.safetyLimitMode(SafetyLimitMode.DISABLED));
        assertEquals(text.TRIGGER(), text.safetyLimitMode(SafetyLimitMode.TRIGGER));
        assertEquals(text.AZIMUTH(), text.sphericalAngleLabel(SphericalAngleCoordinates.AZIMUTH));
        // 7 and 15 are plain numbers that must appear in the formatted text.
        assertTrue(text.safetyPlaneDefaultName(7).contains("7"));
        assertTrue(text.nameLengthTooLong(15).contains("15"));
        for (SafetyLimitMode each : SafetyLimitMode.values()) {
            assertFalse(text.safetyLimitMode(each).startsWith("!"));
        }
    }

    /**
     * Strings get a marker that must show up in the text, numbers a plain value, and an enum
     * parameter the first constant of the enum its generic type names.
     */
    private static Object[] argumentsFor(Method method) {
        Class<?>[] types = method.getParameterTypes();
        Type[] genericTypes = method.getGenericParameterTypes();
        Object[] result = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == String.class) {
                result[i] = UNIT_ARGUMENT;
            } else if (types[i] == double.class) {
                result[i] = 2.5;
            } else if (types[i] == int.class) {
                result[i] = 3;
            } else if (types[i] == long.class) {
                result[i] = 3L;
            } else if (types[i] == Enum.class) {
                Type enumType = ((ParameterizedType) genericTypes[i]).getActualTypeArguments()[0];
                result[i] = ((Class<?>) enumType).getEnumConstants()[0];
            }
            // Any other parameter type leaves null and fails here, naming the method.
            assertNotNull("no argument for " + method, result[i]);
        }
        return result;
    }
}
