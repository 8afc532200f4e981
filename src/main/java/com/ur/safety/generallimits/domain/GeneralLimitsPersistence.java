package com.ur.safety.generallimits.domain;

import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

import gui.program.Options;
import gui.program.OptionsSection;

/**
 * Moves safety limits between a SafetyLimits object and a named section of the program options.
 */
public interface GeneralLimitsPersistence {

    /**
     * Copies limits from section {@code sectionID} in {@code options} to the
     * corresponding fields in {@code limits}
     *
     * @param limits the limits to write to
     * @param sectionID section to copy from
     * @param options options where the section is located
     */
    void readFromOptions(SafetyLimits limits, String sectionID, Options options);

    /**
     * Copies limits from {@code limits} to the corresponding parameters in
     * section {@code sectionID} in {@code options}.
     *
     * @param limits the limits to copy from
     * @param sectionID section to copy to
     * @param options options to copy to
     */
    void copyToOptionsFromSection(SafetyLimits limits, String sectionID, Options options);

    /**
     * Copies the values the contribution selects from the given section into limits, in the form
     * used by the controller.
     */
    void copyControllerRepresentationFromSectionTo(SafetyLimitsComponent component, SafetyLimitsContribution.FromLimit fromLimit, OptionsSection section);

}
