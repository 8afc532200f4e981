/*
 * Contract for reading limits from a binary DataInput: general limits are written into a given
 * SafetyLimits, and per-joint data is returned as arrays.
 */
package com.ur.safety.generallimits.domain;

import com.ur.safety.generallimits.core.SafetyLimits;

import java.io.DataInput;
import java.io.IOException;

public interface ModeLimitsParser {
    void parseGeneralLimits(SafetyLimits limits, DataInput stream) throws IOException;
    double[] parseMaxJointSpeeds(DataInput stream) throws IOException;
    double[] parseJointPositions(DataInput stream) throws IOException;
    int[] parseJointRevolutions(DataInput stream) throws IOException;
}
