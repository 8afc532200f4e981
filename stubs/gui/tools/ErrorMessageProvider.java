// Stand-in for the host program's ErrorMessageProvider.
package gui.tools;

import com.ur.swing.dialog.ErrorMessage;

public class ErrorMessageProvider {

    public ErrorMessage guiFaultFromSystem(String fault) {
        return new ErrorMessage("System fault", "The system reported a fault: " + fault);
    }

    public ErrorMessage errorInSafetySetup() {
        return new ErrorMessage("Safety", "The safety settings contain errors. Correct them before leaving the safety settings.");
    }

    public ErrorMessage checksumFailedWhenLoadingSafetySettings() {
        return new ErrorMessage("Safety", "The safety settings of the installation failed the checksum test."
                + " The installation was not loaded.");
    }

    public ErrorMessage jointPositionLimitsIncompatibleWithRobotType() {
        return new ErrorMessage("Safety", "The joint position limits of the installation do not fit this robot type."
                + " The installation was not loaded.");
    }

    public ErrorMessage jointPositionLimitsIncompatibleWithRobotType(String installationName, String backupFileName) {
        return new ErrorMessage("Safety", "The joint position limits of the installation \"" + installationName
                + "\" do not fit this robot type. A copy of it was kept as \"" + backupFileName + "\".");
    }
}
