// Stand-in for the host program's OkCancelDialogListener.
package gui.tools.dialogs;

public interface OkCancelDialogListener {
    void onOkClicked();

    void onCancelClicked();

    /** The dialog was not shown, because a dialog with the same id is already open. */
    void onRejected();
}
