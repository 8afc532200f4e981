// Stand-in for the host program's MaximumPayloadLookup.
package com.ur.view.tcp.externalapi;

import com.ur.math.Weight;
import com.ur.view.constants.dev.RobotType;

import gui.configuration.RobotSettings;

import javax.inject.Inject;

/** The rated payload of the configured robot type. */
public class MaximumPayloadLookup {

    private final RobotSettings robotSettings;

    @Inject
    public MaximumPayloadLookup(RobotSettings robotSettings) {
        this.robotSettings = robotSettings;
    }

    public Weight getMaximumPayload() {
        RobotType type = robotSettings.getRobotType();
        if (type == RobotType.UR3) {
            return Weight.from(3.0, Weight.Unit.KG);
        } else if (type == RobotType.UR10) {
            return Weight.from(10.0, Weight.Unit.KG);
        }
        return Weight.from(5.0, Weight.Unit.KG);
    }
}
