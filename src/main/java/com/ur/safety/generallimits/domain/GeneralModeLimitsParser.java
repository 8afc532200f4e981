/*
 * Partial ModeLimitsParser that reads per-joint arrays from a DataInput, one value per JointType
 * constant in enum order, passing each through the shared EndianConverter. Parsing of general
 * limits is left to subclasses.
 */
package com.ur.safety.generallimits.domain;

import com.ur.lang.EndianConverter;
import com.ur.monitor.model.JointType;

import java.io.DataInput;
import java.io.IOException;

public abstract class GeneralModeLimitsParser implements ModeLimitsParser {
    protected final EndianConverter endianConverter;

    public GeneralModeLimitsParser(EndianConverter endianConverter) {
        this.endianConverter = endianConverter;
    }

    @Override
    public double[] parseMaxJointSpeeds(DataInput stream) throws IOException {
        // Maximum joint speeds use the same layout as joint positions, so the same reader is
        // reused.
        return parseJointPositions(stream);
    }

    @Override
    public double[] parseJointPositions(DataInput stream) throws IOException {
        double[] jointPositions = new double[JointType.values().length];
        for (int i = 0; i < jointPositions.length; i++) {
            jointPositions[i] = endianConverter.convert(stream);
        }
        return jointPositions;
    }

    @Override
    public int[] parseJointRevolutions(DataInput stream) throws IOException {
        int[] jointRevolutions = new int[JointType.values().length];
        for (int i = 0; i < jointRevolutions.length; i++) {
            // Here the int is read by DataInput itself and then passed to the converter, whereas
            // for positions the converter reads from the stream directly.
            jointRevolutions[i] = endianConverter.convert(stream.readInt());
        }
        return jointRevolutions;
    }
}
