// Stand-in for the host program's ErrorMessageException.
package gui.program;

import com.ur.swing.dialog.ErrorMessage;

/** Stops an operation and carries the message to show for it. */
public class ErrorMessageException extends RuntimeException {

    private final transient ErrorMessage errorMessage;

    public ErrorMessageException(ErrorMessage errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }
}
