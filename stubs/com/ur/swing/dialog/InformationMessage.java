// Stand-in for the host program's InformationMessage.
package com.ur.swing.dialog;

/** Title, text and button text of an information dialog. */
public class InformationMessage {

    private final String title;
    private final String message;
    private final String actionText;

    public InformationMessage(String title, String message, String actionText) {
        this.title = title;
        this.message = message;
        this.actionText = actionText;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getActionText() {
        return actionText;
    }
}
