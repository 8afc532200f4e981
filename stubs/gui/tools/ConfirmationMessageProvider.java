// Stand-in for the host program's ConfirmationMessageProvider.
package gui.tools;

public class ConfirmationMessageProvider {

    public LegacyConfirmationMessage confirmApplySafetySettingsOrCancel() {
        return new LegacyConfirmationMessage("Apply safety settings",
                "The new safety settings are applied and the robot restarts. Apply them?", "Apply", "Cancel");
    }

    public LegacyConfirmationMessage confirmApplySafetySettingsOrRevert() {
        return new LegacyConfirmationMessage("Apply safety settings",
                "The safety settings have changed. Apply them and restart the robot, or revert the changes?",
                "Apply", "Revert");
    }

    public LegacyConfirmationMessage confirmChangesToTheSettings() {
        return new LegacyConfirmationMessage("Confirm safety settings",
                "The controller now uses these safety settings. Confirm that they are correct.", "Confirm", "Cancel");
    }

    public LegacyConfirmationMessage confirmCustomizedSafetyLimitsWillBeLost() {
        return new LegacyConfirmationMessage("Safety limits",
                "Choosing a preset replaces the customized safety limits. Continue?", "OK", "Cancel");
    }

    public LegacyConfirmationMessage confirmResolveSafetyErrors() {
        return new LegacyConfirmationMessage("Safety",
                "The safety settings contain errors. Stay and correct them, or revert to the settings"
                        + " the controller uses and leave?", "Stay and correct", "Revert and leave");
    }
}
