// Stand-in for the host program's WarningMessageProvider.
package gui.tools;

public class WarningMessageProvider {

    public WarningMessage createChechsumChangedForInstallation() {
        return new WarningMessage("Safety checksum changed",
                "The safety checksum of this installation has changed because the safety control board"
                        + " uses a different checksum version. Review and apply the safety settings.");
    }

    public WarningMessage createRobotNotSupporting3PositionSwitch() {
        return new WarningMessage("Three-position enabling device not supported",
                "This robot does not support a three-position enabling device, but the installation assigns"
                        + " safety inputs to one. Change the safety I/O settings.");
    }
}
