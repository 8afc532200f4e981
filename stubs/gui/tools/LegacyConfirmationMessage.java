// Stand-in for the host program's LegacyConfirmationMessage.
package gui.tools;

public class LegacyConfirmationMessage {
    private final String title;
    private final String message;
    private final String okText;
    private final String cancelText;
    /** Dialogs with the same id are shown only once at a time; null means no id. */
    private Integer id;

    public LegacyConfirmationMessage(String title, String message, String okText) {
        this(title, message, okText, null);
    }

    public LegacyConfirmationMessage(String title, String message, String okText, String cancelText) {
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    public void setId(int id) {
        this.id = id;
    }

    Integer getId() {
        return id;
    }

    String getTitle() {
        return title;
    }

    String getMessage() {
        return message;
    }

    String getOkText() {
        return okText;
    }

    /** Null when the message offers only the OK choice. */
    String getCancelText() {
        return cancelText;
    }
}
