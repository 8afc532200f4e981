/*
 * Creates Show Active Safety Limits actions and the header menu button that triggers one. Each
 * action comes from the injected provider and is attached to the component it controls; actions
 * handed out through createShowActiveSafetyLimitsAction are wrapped in a MouseEventActionWrapper,
 * while the header button's action is kept in headerAction so showTooltip can reach it later. As a
 * singleton, one instance serves all these calls.
 */
package com.ur.safety.impl;

import com.ur.safety.SafetyActionFactory;
import com.ur.safety.SafetyToolTip;
import com.ur.safety.ShowActiveSafetyLimitsAction;
import com.ur.swing.MouseEventActionWrapper;
import com.ur.swing.WidgetFactory;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.MenuExtension;

import java.awt.Dimension;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

@Singleton
@Extension("HeaderMenu")
public class SafetyButtonFactoryImpl implements SafetyActionFactory,
                                                MenuExtension, SafetyToolTip {
    private Provider<ShowActiveSafetyLimitsAction> showActiveSafetyLimitsActionProvider;
    private WidgetFactory widgetFactory;
    /**
     * Assigned only in create and replaced on each call; showTooltip needs create to have run
     * first.
     */
    private ShowActiveSafetyLimitsAction headerAction;

    @Inject
    private SafetyButtonFactoryImpl(Provider<ShowActiveSafetyLimitsAction> showActiveSafetyLimitsActionProvider,
                                    WidgetFactory widgetFactory) {
        this.showActiveSafetyLimitsActionProvider = showActiveSafetyLimitsActionProvider;
        this.widgetFactory = widgetFactory;
    }

    @Override
    public Action createShowActiveSafetyLimitsAction(JComponent component) {
        return wrapActionWithMouseListener(component);
    }

    private Action wrapActionWithMouseListener(JComponent component) {
        ShowActiveSafetyLimitsAction action = showActiveSafetyLimitsActionProvider.get();
        action.setComponent(component);
        return new MouseEventActionWrapper(action);
    }

    @Override
    public MenuContribution create() {
        // The local copy is final so the anonymous MenuContribution below can capture it.
        final ShowActiveSafetyLimitsAction showActiveSafetyLimitsAction = headerAction =
                showActiveSafetyLimitsActionProvider.get();
        return MenuContribution.locateMiddle(new MenuContribution(showActiveSafetyLimitsAction) {
            @Override
            public AbstractButton createButton(Action action) {
                final JButton button = widgetFactory.createButton(action);
                showActiveSafetyLimitsAction.setComponent(button);
                button.setName(SafetyActionFactory.ACTIVE_SAFETY_LIMITS);
                button.setPreferredSize(new Dimension(64, 64));
                // The configured button, with a 64 by 64 preferred size, is wrapped by
                // createButtonFunction, and that result is what the menu receives.
                return widgetFactory.createButtonFunction(button);
            }
        });
    }

    @Override
    public void showTooltip(String text) {
        headerAction.showTooltip(text);
    }
}
