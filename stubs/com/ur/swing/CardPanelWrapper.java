// Stand-in for the host program's CardPanelWrapper.
package com.ur.swing;

import java.awt.BorderLayout;

/** A card that shows another card in its centre and forwards enter, exit and vetoes to it. */
public class CardPanelWrapper<T extends CardPanel> extends CardPanel {

    protected final T panel;

    public CardPanelWrapper(T panel) {
        this.panel = panel;
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    @Override
    public void enter(Object argument) {
        panel.enter(argument);
    }

    @Override
    public Object exit() {
        return panel.exit();
    }

    @Override
    public boolean isExitVetoed() {
        return super.isExitVetoed() || panel.isExitVetoed();
    }
}
