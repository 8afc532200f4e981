// Stand-in for the host program's TooltipFactory.
package gui.tools.dialogs;

import com.ur.swing.BindingRegistration;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;

public class TooltipFactory {

    /** Shows the message in a tooltip under the component until the next mouse click anywhere. */
    public BindingRegistration showInformationTooltipCloseAnyClick(JComponent component, String message) {
        if (!component.isShowing()) {
            return BindingRegistration.NULL_REGISTRATION;
        }
        JToolTip tip = component.createToolTip();
        tip.setTipText(message);
        Point location = component.getLocationOnScreen();
        OpenTooltip tooltip = new OpenTooltip(PopupFactory.getSharedInstance().getPopup(component, tip, location.x,
                location.y + component.getHeight()));
        Toolkit.getDefaultToolkit().addAWTEventListener(tooltip, AWTEvent.MOUSE_EVENT_MASK);
        tooltip.popup.show();
        return tooltip;
    }

    private static final class OpenTooltip implements BindingRegistration, AWTEventListener {
        private final Popup popup;

        OpenTooltip(Popup popup) {
            this.popup = popup;
        }

        @Override
        public void removeRegistration() {
            popup.hide();
            Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        }

        @Override
        public void eventDispatched(AWTEvent event) {
            if (event.getID() == MouseEvent.MOUSE_PRESSED) {
                removeRegistration();
            }
        }
    }
}
