// Stand-in for the host program's URDialogCreator.
package gui.tools;

import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.swing.dialog.InformationMessage;
import com.ur.util.logging.Log;
import com.ur.view.constants.dev.SafetyMode;

import gui.tools.dialogs.MultiPaneMessagePanelFactory;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Static dialogs; they wait for the answer. Automatic answers and the option panes come from
 * DialogCreator.
 */
public final class URDialogCreator {
    /** The safety-mode popup now open and its mode; only touched on the event thread. */
    private static JDialog safetyModeDialog;
    private static SafetyMode safetyModeOfDialog;

    private URDialogCreator() {
    }

    public static void showErrorDialog(String title, String explanation, String suggestion) {
        DialogCreator.showOptionPane(null, title, explanation + "\n\n" + suggestion, JOptionPane.ERROR_MESSAGE, "OK");
    }

    public static void showErrorDialog(ErrorMessage message) {
        DialogCreator.showOptionPane(null, message.getTitle(), message.getMessage(), JOptionPane.ERROR_MESSAGE, "OK");
    }

    public static void showWarningDialog(WarningMessage message) {
        showTitledWarningDialog(message.getTitle(), message.getMessage());
    }

    public static void showTitledWarningDialog(String title, String message) {
        DialogCreator.showOptionPane(null, title, message, JOptionPane.WARNING_MESSAGE, "OK");
    }

    public static DialogReturnValue confirmMessageDialog(LegacyConfirmationMessage message) {
        return returnValue(DialogCreator.showOptionPane(null, message.getTitle(), message.getMessage(),
                JOptionPane.QUESTION_MESSAGE, DialogCreator.options(message)));
    }

    public static DialogReturnValue informMessageDialog(InformationMessage message) {
        return returnValue(DialogCreator.showOptionPane(null, message.getTitle(), message.getMessage(),
                JOptionPane.INFORMATION_MESSAGE, message.getActionText()));
    }

    public static void informMultiPaneDialog(MultiPaneMessagePanelFactory factory, LegacyConfirmationMessage message,
                                             Iterable<MultiPaneMessagePanelFactory.Pane> panes) {
        DialogCreator.showOptionPane(null, message.getTitle(), factory.createPanel(message.getMessage(), panes),
                JOptionPane.PLAIN_MESSAGE, message.getOkText());
    }

    /**
     * Shows the popup of the message's safety mode and waits until it is closed, by the user or
     * by closeSafetyModeDialog. A popup already open is closed first. Not shown when the setting
     * answers dialogs.
     */
    public static void popupSafetyModeDialog(final RobotMessage message, RobotInitializationService initialization) {
        final String title = "Safety mode: " + message.safetyMode;
        final String text = (message.message == null ? "" : message.message + "\n") + "Error code: " + message.errorCode;
        if (DialogCreator.automaticAnswer() != null) {
            Log.info("Safety popup answered by the setting " + DialogCreator.DIALOGS_SETTING + ": " + title);
            return;
        }
        DialogCreator.onEventThread(new Runnable() {
            @Override
            public void run() {
                closeOpenPopup(null);
                JDialog dialog = new JOptionPane(text, JOptionPane.WARNING_MESSAGE).createDialog(null, title);
                safetyModeDialog = dialog;
                safetyModeOfDialog = message.safetyMode;
                dialog.setVisible(true);
                if (safetyModeDialog == dialog) {
                    safetyModeDialog = null;
                    safetyModeOfDialog = null;
                }
            }
        });
    }

    /** Closes the open safety-mode popup; true when one was open. */
    public static boolean closeSafetyModeDialog() {
        return closeOnEventThread(null);
    }

    /** Closes the open safety-mode popup when it is the popup of that mode; true when it was. */
    public static boolean closeSafetyModeDialog(SafetyMode mode) {
        return closeOnEventThread(mode);
    }

    private static boolean closeOnEventThread(final SafetyMode mode) {
        final boolean[] closed = {false};
        DialogCreator.onEventThread(new Runnable() {
            @Override
            public void run() {
                closed[0] = closeOpenPopup(mode);
            }
        });
        return closed[0];
    }

    /** Null mode closes any popup. */
    private static boolean closeOpenPopup(SafetyMode mode) {
        if (safetyModeDialog == null || (mode != null && mode != safetyModeOfDialog)) {
            return false;
        }
        safetyModeDialog.dispose();
        safetyModeDialog = null;
        safetyModeOfDialog = null;
        return true;
    }

    private static DialogReturnValue returnValue(boolean ok) {
        return ok ? DialogReturnValue.OK : DialogReturnValue.CANCEL;
    }
}
