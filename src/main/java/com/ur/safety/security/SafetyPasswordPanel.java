/*
 * Abstract panel with a password field and Unlock and Lock buttons that drives a SafetyLock.
 * Unlock checks the typed text against the SAFETY password and calls either unlockSafety or
 * lockSafety, while Lock calls lockSafety directly. The panel listens to the lock, so the widgets
 * follow every state change, whoever triggers it. Subclasses only supply the message shown when no
 * password is defined.
 */
package com.ur.safety.security;

import com.ur.polyscope.security.PasswordManager;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.text.TextHolder;
import com.ur.view.help.HelpLoader;

import gui.tools.LanguagePack;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public abstract class SafetyPasswordPanel extends JPanel {

    private static final Dimension BUTTON_DIMENSIONS = new Dimension(95, 26);
    private static final Dimension INPUT_FIELD_DIMENSIONS = new Dimension(165, 26);

    /**
     * Names given to the widgets and the panel with setName; each name ends in the simple class
     * name, as in lock.SafetyPasswordPanel.
     */
    public static final String UNLOCK = "unlock." + SafetyPasswordPanel.class.getSimpleName();
    public static final String LOCK = "lock." + SafetyPasswordPanel.class.getSimpleName();
    public static final String PASSWORD_FIELD = "field." + SafetyPasswordPanel.class.getSimpleName();
    public static final String SAFETY_PASSWORD_PANEL = "safetyPasswordPanel." + SafetyPasswordPanel.class.getSimpleName();

    private final JLabel label = new JLabel(LanguagePack.getTextResource().safetyPassword());
    private final JPasswordField passwordField;
    private final JButton lockButton;
    private final JButton unLockButton;

    protected abstract String getPasswordNotDefinedMessage();

    public SafetyPasswordPanel(PasswordManager passwordManager, final SafetyLock lock) {

        // The unlock button is built first because the field binds Enter and the text picker to
        // it. Its action reads passwordField only when clicked, and by then the field has been
        // assigned.
        unLockButton = createUnLockButton(passwordManager, lock);
        passwordField = createPasswordField(unLockButton);
        lockButton = createLockButton(lock);

        add(label);
        add(passwordField);
        add(unLockButton);
        add(lockButton);
        add(createSpacerLabel());

        lock.addSafetyLockListener(new SafetyLock.SafetyLockListener() {

            public void doUnlock() {
                SafetyPasswordPanel.this.setUnlocked();
            }

            public void doLock() {
                SafetyPasswordPanel.this.setLocked();
            }
        });

        setName(SAFETY_PASSWORD_PANEL);

        HelpLoader.assignHelpId(this, "gui:installation_safety_locking");
    }

    /**
     * Shortens a nine-space trailing spacer as the label text grows past 15 characters. Examples:
     * length 12 gives -3, so the spacer is unchanged; length 20 gives 5, so substring(0, 4) leaves
     * 4 spaces. Length 16 gives 1, and anything over 24 exceeds 9 and becomes 1; both give
     * substring(0, 0), an empty spacer.
     */
    private JLabel createSpacerLabel() {
        JLabel spacerLabel = new JLabel("         ");
        int maxSpacingSize = 9;
        int maxWordSizeAtMaxSpacingSize = 15;

        int spaceCountToRemove = this.label.getText().length() - maxWordSizeAtMaxSpacingSize;
        if(spaceCountToRemove > 0) {
            int spacerTextLength = spaceCountToRemove > maxSpacingSize ? 1 : spaceCountToRemove;
            spacerLabel.setText(spacerLabel.getText().substring(0, spacerTextLength - 1));
        }
        return spacerLabel;
    }

    private JPasswordField createPasswordField(JButton unLockButton){
        final JPasswordField result = new JPasswordField();
        result.setPreferredSize(INPUT_FIELD_DIMENSIONS);
        result.setName(PASSWORD_FIELD);
        TextFieldUtils.bindEnterEventToButton(result, unLockButton);

        // Target for the text picker: getText gives an empty start value, and setText fills the
        // field and then clicks Unlock, so picking a password submits it at once.
        TextHolder textHolder = new TextHolder() {
            @Override
            public String getText() {
                return "";
            }

            @Override
            public void setText(String text) {
                result.setText(text);
                unLockButton.doClick();
            }
        };

        TextFieldUtils.bindTextPicker(result, textHolder);

        // When the field holds any character, this resets its background to white and removes its
        // message registration; emptying the field does nothing.
        result.getDocument().addDocumentListener(new DocumentUpdateListener(){

            public void update() {
                if (!new String(result.getPassword()).equals("")) {
                    result.setBackground(Color.white);
                    DisplayMessageFactory.removeRegistration(result);
                }
            }
        });

        return result;
    }

    private JButton createUnLockButton(final PasswordManager passwordManager, final SafetyLock lock){
        JButton result = new JButton();
        result.setText(LanguagePack.getTextResource().unlock());
        result.setMaximumSize(BUTTON_DIMENSIONS);
        result.setMinimumSize(BUTTON_DIMENSIONS);
        result.setName(UNLOCK);
        result.addActionListener(new ActionListener() {
            // There are three outcomes. If no password is defined, the subclass message is shown
            // and the lock is left unchanged. A match unlocks. A mismatch locks, which runs the
            // pre-action and clears the field through the listener, and then shows the
            // incorrect-password error.
            public void actionPerformed(ActionEvent evt) {
                if (!passwordManager.isPasswordDefined(PasswordManager.Lock.SAFETY)) {
                    DisplayMessageFactory.error(passwordField, getPasswordNotDefinedMessage());
                } else if(passwordManager.verifyPassword(PasswordManager.Lock.SAFETY, new String(passwordField.getPassword()))){
                    lock.unlockSafety();
                } else {
                    lock.lockSafety();
                    DisplayMessageFactory.error(passwordField, LanguagePack.getTextResource().incorrectSafetyPassword());
                }
            }
        });

        return result;
    }

    private JButton createLockButton(final SafetyLock lock){
        JButton result = new JButton();
        result.setText(LanguagePack.getTextResource().lock());
        result.setMaximumSize(BUTTON_DIMENSIONS);
        result.setMinimumSize(BUTTON_DIMENSIONS);
        result.setName(LOCK);
        // Starts disabled, the same state setLocked leaves it in; afterwards only the lock's
        // listener callbacks change it.
        result.setEnabled(false);
        result.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lock.lockSafety();
            }
        });

        return result;
    }

    /**
     * Both transitions clear the field, so a typed password does not stay in it after a lock or an
     * unlock.
     */
    private void setLocked() {
        label.setEnabled(true);
        passwordField.setEnabled(true);
        passwordField.setText("");
        unLockButton.setEnabled(true);
        lockButton.setEnabled(false);
    }

    private void setUnlocked() {
        label.setEnabled(false);
        passwordField.setEnabled(false);
        passwordField.setText("");
        unLockButton.setEnabled(false);
        lockButton.setEnabled(true);
    }

}
