// Stand-in for the host program's LanguagePack.
package gui.tools;

import com.ur.domain.Settings;
import com.ur.i18n.TextResource;
import com.ur.i18n.impl.TextResourceImpl;

import java.util.Locale;

import javax.swing.JLabel;

public final class LanguagePack {
    private static final ConfirmationMessageProvider CONFIRMATION_MESSAGES = new ConfirmationMessageProvider();
    private static final ErrorMessageProvider ERROR_MESSAGES = new ErrorMessageProvider();
    private static final WarningMessageProvider WARNING_MESSAGES = new WarningMessageProvider();
    private static TextResource textResource;
    private static Locale textResourceLocale;

    private LanguagePack() {
    }

    /** The host's texts in the language of the settings; made again when the language changes. */
    public static synchronized TextResource getTextResource() {
        Locale locale = Settings.getLanguage().getLocale();
        if (textResource == null || !locale.equals(textResourceLocale)) {
            textResource = new TextResourceImpl(locale);
            textResourceLocale = locale;
        }
        return textResource;
    }

    public static ConfirmationMessageProvider getConfirmationMessages() {
        return CONFIRMATION_MESSAGES;
    }

    public static ErrorMessageProvider getErrorMessages() {
        return ERROR_MESSAGES;
    }

    public static WarningMessageProvider getWarningMessages() {
        return WARNING_MESSAGES;
    }

    /** Replaces the label's text, a text key, with its translation. */
    public static void translateJText(JLabel label) {
        label.setText(getTextResource().get(label.getText()));
    }
}
