/*
 * Checks the checksum version enum: its total order from NULL up to 5.0, that atLeast agrees with
 * compareTo, the round trip between each constant and its text, the fallback of unknown or null
 * text to NULL, and the major and minor numbers used to gate the three-position switch feature.
 */
package com.ur.safety.checksum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChecksumVersionTest {

    /**
     * Listed in the expected ascending order, so the array index serves as the reference rank in
     * the pairwise checks below.
     */
    private static final ChecksumVersion[] ASCENDING = {
        ChecksumVersion.NULL, ChecksumVersion.VERSION_1_0, ChecksumVersion.VERSION_3_1,
        ChecksumVersion.VERSION_3_2, ChecksumVersion.VERSION_5_0
    };

    @Test
    public void versionsAreOrderedNullThen1_0Then3_1Then3_2Then5_0() {
        // Every ordered pair is compared, each version with itself included: 3.1 (index 2) against
        // 1.0 (index 1) must give atLeast true and a positive compareTo, and the reverse pair
        // false and a negative one.
        for (int i = 0; i < ASCENDING.length; i++) {
            for (int j = 0; j < ASCENDING.length; j++) {
                assertEquals(ASCENDING[i] + " at least " + ASCENDING[j], i >= j, ASCENDING[i].atLeast(ASCENDING[j]));
                assertEquals(Integer.signum(i - j), Integer.signum(ASCENDING[i].compareTo(ASCENDING[j])));
            }
        }
    }

    @Test
    public void textFormAsStoredInTheInstallationReadsBackToTheSameVersion() {
        assertEquals("1.0", ChecksumVersion.VERSION_1_0.toString());
        assertEquals("3.1", ChecksumVersion.VERSION_3_1.toString());
        assertEquals("3.2", ChecksumVersion.VERSION_3_2.toString());
        assertEquals("5.0", ChecksumVersion.VERSION_5_0.toString());
        // values() includes NULL, so NULL's own text must also read back to NULL.
        for (ChecksumVersion each : ChecksumVersion.values()) {
            assertSame(each, ChecksumVersion.fromString(each.toString()));
        }
        // BoundariesPersistence reads a missing version as "1.0".
        assertSame(ChecksumVersion.VERSION_1_0, ChecksumVersion.fromString("1.0"));
    }

    @Test
    public void unknownTextGivesNullVersion() {
        assertSame(ChecksumVersion.NULL, ChecksumVersion.fromString(null));
        // "4.7" is well formed but matches no constant, so it falls back to NULL like unreadable
        // text does.
        assertSame(ChecksumVersion.NULL, ChecksumVersion.fromString("4.7"));
        assertFalse(ChecksumVersion.fromString("garbage").atLeast(ChecksumVersion.VERSION_1_0));
    }

    @Test
    public void majorAndMinorAsWrittenToSafetyConf() {
        assertEquals(3, ChecksumVersion.VERSION_3_2.getMajor());
        assertEquals(2, ChecksumVersion.VERSION_3_2.getMinor());
        assertEquals(5, ChecksumVersion.VERSION_5_0.getMajor());
        assertEquals(0, ChecksumVersion.VERSION_5_0.getMinor());
        assertTrue(SafetyFeatureSupport.supportsThreePositionSwitch(ChecksumVersion.VERSION_5_0));
        assertFalse(SafetyFeatureSupport.supportsThreePositionSwitch(ChecksumVersion.VERSION_3_1));
    }
}
