// Stand-in for the host program's MultiPaneMessagePanelFactory.
package gui.tools.dialogs;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/** Builds the content of a dialog that shows its pages as tabs under a message. */
public class MultiPaneMessagePanelFactory {

    public static class Pane {
        private final String title;
        private final JComponent component;

        public Pane(String title, JComponent component) {
            this.title = title;
            this.component = component;
        }
    }

    public JComponent createPanel(String message, Iterable<Pane> panes) {
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        if (message != null && !message.isEmpty()) {
            JLabel label = new JLabel(message);
            label.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
            panel.add(label, BorderLayout.NORTH);
        }
        JTabbedPane tabs = new JTabbedPane();
        for (Pane each : panes) {
            tabs.addTab(each.title, each.component);
        }
        panel.add(tabs, BorderLayout.CENTER);
        return panel;
    }
}
