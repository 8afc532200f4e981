// Stand-in for the host program's SetInstallationValidator.
package com.ur.view.domain.installation;

import com.ur.swing.dialog.ErrorMessage;

import gui.installation.RobotInstallation;

public interface SetInstallationValidator {

    enum Validity {
        VALID, ERROR, DECLINED
    }

    Validity validate(RobotInstallation toValidate);

    ErrorMessage getErrorMessage(RobotInstallation toValidate);
}
