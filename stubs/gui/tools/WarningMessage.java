// Stand-in for the host program's WarningMessage.
package gui.tools;

public class WarningMessage {
    private final String title;
    private final String message;

    public WarningMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    String getTitle() {
        return title;
    }

    String getMessage() {
        return message;
    }
}
