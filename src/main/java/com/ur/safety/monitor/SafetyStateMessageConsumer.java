/*
 * Decodes the controller's safety data package and publishes its parts to the CRC check,
 * three-position device, operational mode and elbow position sources. Fields are read in a fixed
 * order. All values are emitted only after the whole package has been read, so a failed read
 * publishes nothing. An automatic operational mode is published at construction so subscribers
 * have a value before the first package.
 */
package com.ur.safety.monitor;

import com.ur.lang.react.Broadcaster;
import com.ur.math.Length;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.controllerinterface.RobotStatePackageConsumer;
import com.ur.safety.ElbowPosition;
import com.ur.safety.monitor.model.CRCCheck;
import com.ur.safety.monitor.model.CRCCheckModelSource;
import com.ur.safety.monitor.model.ThreePositionDevice;
import com.ur.safety.monitor.model.ThreePositionDeviceSource;
import com.ur.safety.threepositionenablement.SafetyOperationalMode;
import com.ur.view.constants.comm.RobotStatePackageType;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Consumes the safety state messages received from the controller
 */
public class SafetyStateMessageConsumer implements RobotStatePackageConsumer {

    private final CRCCheckModelSource crcModelSource;
    private final ThreePositionDeviceSource threePositionDeviceSource;
    private final Broadcaster<ElbowPosition> elbowPositionObserver;
    private final Broadcaster safetyOperationModeObserver;

    @Inject
    private SafetyStateMessageConsumer(CRCCheckModelSource crcModelSource,
                                       ThreePositionDeviceSource threePositionDeviceSource,
                                       @ElbowPosition.Qualifier Broadcaster elbowPositionObserver,
                                       @SafetyOperationalMode.Qualifier Broadcaster safetyOperationModeObserver) {
        this.crcModelSource = crcModelSource;
        this.threePositionDeviceSource = threePositionDeviceSource;
        this.elbowPositionObserver = elbowPositionObserver;
        this.safetyOperationModeObserver = safetyOperationModeObserver;

        //Publish an initial operational mode
        this.safetyOperationModeObserver.next(SafetyOperationalMode.AUTOMATIC);
    }

    @Override
    public RobotStatePackageType getPackageType() {

        return RobotStatePackageType.SAFETY_DATA;
    }

    /**
     * No fields of the shared robot state are set; everything goes to the sources instead.
     */
    @Override
    public void initialize(RobotState robotStateToEditHere) {
        // Do nothing
    }

    @Override
    public int consume(DataInput stream, int messageLength) throws IOException {
        //CRC
        CRCCheck crcCheck = new CRCCheck(stream);
        // The CRC value is counted as four bytes, read from the stream by CRCCheck.
        int messageOffset = 4;
        //Safety Operation Mode
        SafetyOperationalMode operationalModeInput = SafetyOperationalMode.byId(stream.readUnsignedByte());
        //Three Position Device state
        ThreePositionDevice threePositionDevice = new ThreePositionDevice(stream.readUnsignedByte() > 0);
        // Two single bytes were read: the operational mode id and the three-position device flag,
        // where any nonzero value becomes true.
        messageOffset += 2; //two unsigned bytes
        //Elbow position
        Vector3 elbowPosition = Vector3.fromDoubleArray(getElbowArray(stream));
        //Elbow radius
        Length elbowRadius = Length.from(stream.readDouble(), Length.Unit.SI);
        // Three doubles for the elbow position plus one for the SI radius, eight bytes each.
        messageOffset += 32; //four doubles

        crcModelSource.emit(crcCheck);
        threePositionDeviceSource.emit(threePositionDevice);
        safetyOperationModeObserver.next(operationalModeInput);
        elbowPositionObserver.next(new RealElbowPosition(elbowPosition, elbowRadius));

        // Always 38 bytes for this fixed layout: 4 + 2 + 32.
        return messageOffset;
    }

    private double[] getElbowArray(DataInput stream) throws IOException {
        double[] elbowPositionArray = new double[3];
        for (int i = 0; i < elbowPositionArray.length; i++) {
            // Fills indexes 0 to 2 in stream order before Vector3.fromDoubleArray builds the
            // position.
            elbowPositionArray[i] = stream.readDouble();
        }
        return elbowPositionArray;
    }

    /**
     * Immutable pair of the decoded position and radius, published to elbow position subscribers.
     */
    private static class RealElbowPosition implements ElbowPosition {

        private final Vector3 elbowPosition;
        private final Length elbowRadius;

        public RealElbowPosition(Vector3 elbowPosition, Length elbowRadius) {
            this.elbowPosition = elbowPosition;
            this.elbowRadius = elbowRadius;
        }

        @Override
        public Vector3 getPosition() {
            return elbowPosition;
        }

        @Override
        public Length getRadius() {
            return elbowRadius;
        }
    }
}
