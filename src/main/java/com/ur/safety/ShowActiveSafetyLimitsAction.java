/*
 * Header action whose icon shows the active safety checksum and which, when triggered, opens a
 * multi-pane dialog describing the controller's safety setup. The constructor registers a listener
 * for active-checksum events and sets the first icon. On each event the listener compares the new
 * checksum with the last non-NULL one it saw, shows a tooltip on the linked component if they
 * differ, and only then refreshes the icon and the remembered value. setComponent must be called
 * before a changed checksum arrives, because the tooltip code uses that component without a null
 * check.
 */
package com.ur.safety;

import com.ur.injection.Builder;
import com.ur.safety.checksum.ActiveSafetyChecksumEvent;
import com.ur.safety.checksum.ActiveSafetyChecksumListener;
import com.ur.safety.checksum.ChecksumService;
import com.ur.safety.checksum.SafetyChecksum;
import com.ur.swing.ActionDefinition;
import com.ur.swing.BindingRegistration;
import com.ur.swing.SwingUtil;
import com.ur.util.Optional;
import com.ur.util.event.EventManager;

import gui.tools.LanguagePack;
import gui.tools.LegacyConfirmationMessage;
import gui.tools.URDialogCreator;
import gui.tools.dialogs.MultiPaneMessagePanelFactory;
import gui.tools.dialogs.TooltipFactory;

import java.awt.event.ActionEvent;

import javax.inject.Inject;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

public class ShowActiveSafetyLimitsAction extends AbstractAction implements SafetyToolTip {

    /**
     * Starts as NULL_REGISTRATION so the first showTooltip call can remove a registration without
     * a null check.
     */
    private BindingRegistration messageRegistration = BindingRegistration.NULL_REGISTRATION;

    private JComponent component;

    private TooltipFactory tooltipFactory;

    private SafetyTextResource safetyTextResource;

    private final SafetySetupPanesRenderer panesRenderer;
    private final SafetySettingsLookupService safetySettingsLookupService;
    private final ChecksumService checksumService;
    private final Builder builder;

    /**
     * Stays null until a non-NULL checksum is seen; while it is null, checksumHasChanged returns
     * false, so the first real checksum shows no tooltip.
     */
    private SafetyChecksum oldSafetyChecksum;


    @Inject
    public ShowActiveSafetyLimitsAction(
        final SafetySetupPanesRenderer panesRenderer,
        final SafetySettingsLookupService safetySettingsLookupService,
        final EventManager eventManager,
        final ChecksumService checksumService,
        final Builder builder,
        final TooltipFactory tooltipFactory,
        final SafetyTextResource safetyTextResource
    ) {
        this.panesRenderer = panesRenderer;
        this.safetySettingsLookupService = safetySettingsLookupService;
        this.checksumService = checksumService;
        this.builder = builder;
        this.tooltipFactory = tooltipFactory;
        this.safetyTextResource = safetyTextResource;

        putValue("Function", ActionDefinition.Function.APPLICATION_HEADER);
        putValue("HelpId", "gui:safety_checksum");

        eventManager.addWeakListener(this, ActiveSafetyChecksumListener.class, new ActiveSafetyChecksumChanged());

        // Sets the initial icon and seeds oldSafetyChecksum before any event arrives.
        update();
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final Optional<SafetySetup> safetySetup = safetySettingsLookupService.getControllerSafetySetup();

        // With no controller safety setup present, the action does nothing.
        if(safetySetup.isPresent()) {
            final Iterable<MultiPaneMessagePanelFactory.Pane> panes = panesRenderer.generateMultiPaneMessage(safetySetup.get());
            // Title and body are empty strings; the panes supply the content and the message only
            // provides the Close button text.
            final LegacyConfirmationMessage message = new LegacyConfirmationMessage("", "", LanguagePack.getTextResource().Close());
            URDialogCreator.informMultiPaneDialog(builder.get(MultiPaneMessagePanelFactory.class), message, panes);
        }
    }

    private void update() {
        final SafetyChecksum checksum = checksumService.getActiveSafetyChecksum();

        putValue(Action.SMALL_ICON, new SafetyChecksumIcon(checksum));
        if (checksum != SafetyChecksum.NULL){// remember the last non-null checksum
            oldSafetyChecksum = checksum;
        }
    }

    private final class ActiveSafetyChecksumChanged implements ActiveSafetyChecksumListener {
        @Override
        public void activeSafetyChecksumChanged(final ActiveSafetyChecksumEvent e) {
            // The check must run before update, because update overwrites oldSafetyChecksum with
            // the current value. Example: old A, new B gives a tooltip and then old becomes B. If
            // NULL arrives, there is no tooltip and old stays A, so a later return to A shows
            // nothing.
            if(checksumHasChanged()) {
                doShowToolTip();
            }
            update();
        }

    }

    public void setComponent(JComponent component) {
        this.component = component;
    }

    private boolean checksumHasChanged() {
        // True only when the current checksum is not NULL, a previous one has been recorded, and
        // the two differ.
        return !checksumService.getActiveSafetyChecksum().equals(SafetyChecksum.NULL)
            && oldSafetyChecksum != null && !checksumService.getActiveSafetyChecksum().equals(oldSafetyChecksum);
    }

    private void doShowToolTip() {
        SwingUtil.invokeLater(new Runnable() {

            @Override
            public void run() {
                showTooltip(safetyTextResource.safetySettingsChangedToolTip());
            }
        });
    }

    @Override
    public void showTooltip(String message) {
        // The component is enabled only while the tooltip is created, and its earlier enabled
        // state is put back afterwards.
        boolean componentEnabled = component.isEnabled();
        component.setEnabled(true);
        // The previous tooltip is removed first, so at most one registration is held at a time.
        messageRegistration.removeRegistration();
        messageRegistration = tooltipFactory.showInformationTooltipCloseAnyClick(component, message);
        component.setEnabled(componentEnabled);
    }
}
