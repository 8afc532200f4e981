// Stand-in for the host program's ErrorMessage.
package com.ur.swing.dialog;

/** Title and text of an error dialog. */
public class ErrorMessage {

    private final String title;
    private final String message;

    public ErrorMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
