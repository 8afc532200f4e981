package com.ur.safety;

import com.ur.resources.ImageResource;
import com.ur.safety.security.SafetyLock;
import com.ur.swing.IconProvider;
import com.ur.util.event.EventNotificationService;
import com.ur.util.swing.CompoundIcon;
import com.ur.util.swing.EmptyIcon;

import gui.tools.Errorable;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

/**
 * Builds the status icon for safety settings from three parts. The base image shows whether the
 * edited setup has been altered relative to the controller. A superscript shows a form error or
 * warning, and a subscript shows a lock. The constructor hooks the given container to form status,
 * lock and controller events, and to the current setup's property changes, and each one triggers a
 * repaint. getIcon reads all state at call time, so a repaint is enough to refresh the icon.
 */
public class SafetyIconProvider implements IconProvider<Object> {

    private final SafetyLock safetyLock;
    private final Errorable errorable;
    private SafetySettingsLookupService lookupService;

    public SafetyIconProvider(final Container container, SafetySettingsLookupService lookupService, SafetyLock safetyLock, Errorable errorable) {
        this.lookupService = lookupService;
        this.safetyLock = safetyLock;
        this.errorable = errorable;
        errorable.addStatusListener(new Errorable.StatusListener() {
            @Override
            public void statusChanged(Errorable.Status status) {
                container.repaint();
            }
        });
        this.safetyLock.addSafetyLockListener(new SafetyLock.SafetyLockListener() {
            @Override
            public void doUnlock() {
                container.repaint();
            }

            @Override
            public void doLock() {
                container.repaint();
            }
        });

        // One listener instance is shared by the current setup and by every setup loaded later.
        UpdateSynchronizedSafetyOnChange propertyChangeListener = new UpdateSynchronizedSafetyOnChange(container);
        // Registered with the notification service under this provider, using the Template so only
        // two events are overridden.
        EventNotificationService.register(this, SafetyChangeListener.class, new SafetyChangeListener.Template(){
            @Override
            public void safetyOnControllerUpdated(SafetySetup safetySetup) {
                container.repaint();
            }

            @Override
            public void safetyLoaded(SafetySetup safetySetup) {
                // A newly loaded setup gets the listener here, because the constructor attached it
                // only to the setup present at that time.
                safetySetup.addPropertyChangeListener(propertyChangeListener);
                container.repaint();
            }
        });
        // Attaches to the setup current at construction, so edits to it repaint before any load
        // event occurs.
        lookupService.getSafetySetup().addPropertyChangeListener(propertyChangeListener);
    }

    public Icon getIcon(Object value) {
        boolean formWarning = errorable.getStatus() == Errorable.Status.Warning;
        boolean formError = errorable.getStatus() == Errorable.Status.Error;

        // Drives the base image: not-synchronized when the edited setup differs from the
        // controller's, synchronized otherwise.
        boolean hasSafetySetupBeenAltered = lookupService.getCaretaker().hasSafetySetupBeenAltered();

        Icon baseIcon = hasSafetySetupBeenAltered ? ImageResource.safetyNotSynchronized() : ImageResource.safetySynchronized();
        // Error takes precedence over Warning; with neither, an empty 12x12 icon keeps the layout
        // the same size.
        Icon superScriptIcon = formError ? ImageResource.formError() : formWarning ? ImageResource.formWarning(): EmptyIcon._12X12;
        Icon subScriptIcon = safetyLock.isLocked() ? ImageResource.lock12x12() : EmptyIcon._12X12;

        return new CompoundIcon(2, baseIcon, superScriptIcon, subScriptIcon);
    }

    private final class UpdateSynchronizedSafetyOnChange implements PropertyChangeListener {
        private final Container container;

        private UpdateSynchronizedSafetyOnChange(Container container) {
            this.container = container;
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            container.repaint();
        }
    }
}
