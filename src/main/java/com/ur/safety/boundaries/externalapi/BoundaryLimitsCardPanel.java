/*
 * Wraps the injected boundaries panel in a CardPanelAdapter so that it can be shown as a card.
 */
package com.ur.safety.boundaries.externalapi;

import com.ur.safety.boundaries.infrastructure.BoundariesPanel;
import com.ur.safety.util.infrastructure.CardPanelAdapter;

import javax.inject.Inject;

public class BoundaryLimitsCardPanel extends CardPanelAdapter<BoundariesPanel> {
    @Inject
    public BoundaryLimitsCardPanel(BoundariesPanel panel) {
        super(panel);
    }
}
