// Stand-in for the host program's DialogCreator.
package gui.tools;

import com.ur.swing.dialog.ErrorMessage;
import com.ur.util.logging.Log;

import gui.tools.dialogs.MultiPaneMessagePanelFactory;
import gui.tools.dialogs.OkCancelDialogListener;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Singleton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Plain modal option panes. This class is also the one place where the setting safety.dialogs
 * ("ok" or "cancel") answers every dialog, here and in URDialogCreator, without showing it.
 */
@Singleton
public class DialogCreator {
    static final String DIALOGS_SETTING = "safety.dialogs";

    /** Ids of the multi-pane dialogs now open; a second dialog with an open id is rejected. */
    private final Set<Integer> openIds = ConcurrentHashMap.newKeySet();

    public void showErrorDialog(ErrorMessage message, Component parent) {
        showOptionPane(parent, message.getTitle(), message.getMessage(), JOptionPane.ERROR_MESSAGE, "OK");
    }

    public void showMultiPaneInformationDialog(MultiPaneMessagePanelFactory factory, LegacyConfirmationMessage message,
                                               Iterable<MultiPaneMessagePanelFactory.Pane> panes,
                                               OkCancelDialogListener listener) {
        showMultiPane(factory, message, panes, listener, new String[] {message.getOkText()});
    }

    public void showMultiPaneConfirmationDialog(MultiPaneMessagePanelFactory factory, LegacyConfirmationMessage message,
                                                Iterable<MultiPaneMessagePanelFactory.Pane> panes,
                                                OkCancelDialogListener listener) {
        showMultiPane(factory, message, panes, listener, options(message));
    }

    /**
     * Shown later on the event thread, so the caller is not blocked; the answer goes to the
     * listener. Answered at once when the setting answers dialogs.
     */
    private void showMultiPane(final MultiPaneMessagePanelFactory factory, final LegacyConfirmationMessage message,
                               final Iterable<MultiPaneMessagePanelFactory.Pane> panes,
                               final OkCancelDialogListener listener, final String[] options) {
        final Integer id = message.getId();
        if (id != null && !openIds.add(id)) {
            listener.onRejected();
            return;
        }
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    ok = showOptionPane(null, message.getTitle(),
                            factory.createPanel(message.getMessage(), panes), JOptionPane.PLAIN_MESSAGE, options);
                } finally {
                    if (id != null) {
                        openIds.remove(id);
                    }
                }
                if (ok) {
                    listener.onOkClicked();
                } else {
                    listener.onCancelClicked();
                }
            }
        };
        if (automaticAnswer() != null) {
            ask.run();
        } else {
            SwingUtilities.invokeLater(ask);
        }
    }

    static String[] options(LegacyConfirmationMessage message) {
        return message.getCancelText() == null
                ? new String[] {message.getOkText()}
                : new String[] {message.getOkText(), message.getCancelText()};
    }

    /** TRUE for safety.dialogs=ok, FALSE for cancel, null when dialogs are shown to the user. */
    static Boolean automaticAnswer() {
        String setting = System.getProperty(DIALOGS_SETTING);
        if ("ok".equalsIgnoreCase(setting)) {
            return Boolean.TRUE;
        }
        if ("cancel".equalsIgnoreCase(setting)) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Shows a modal option pane with the given buttons and waits for the answer. True when the
     * first button (OK/Yes) was chosen; false for any other button or when the pane was closed.
     */
    static boolean showOptionPane(final Component parent, final String title, final Object content,
                                  final int messageType, final String... options) {
        Boolean automatic = automaticAnswer();
        if (automatic != null) {
            Log.info("Dialog answered " + (automatic ? "OK" : "Cancel") + " by the setting " + DIALOGS_SETTING
                    + ": " + title + (content instanceof String ? ": " + content : ""));
            return automatic;
        }
        final int[] choice = {JOptionPane.CLOSED_OPTION};
        onEventThread(new Runnable() {
            @Override
            public void run() {
                choice[0] = JOptionPane.showOptionDialog(parent, content, title, JOptionPane.DEFAULT_OPTION,
                        messageType, null, options, options[0]);
            }
        });
        return choice[0] == 0;
    }

    /** Runs on the Swing event thread and waits for the end. */
    static void onEventThread(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
