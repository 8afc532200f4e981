// Stand-in for the host program's SafetyScreenIcons.
package gui.main;

import gui.polyscope.setup.ShowIcon;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Singleton;
import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Shows a panel's status icon on the safety screen's tab that holds the panel. Icons given before
 * the tabs exist are kept and shown once MainWindow hands the tabs over.
 */
@Singleton
public class SafetyScreenIcons implements ShowIcon {

    private final Map<Component, Icon> icons = new LinkedHashMap<Component, Icon>();
    private JTabbedPane tabs;

    @Override
    public void show(final Icon icon, final Component forChildComponent) {
        onEventThread(new Runnable() {
            @Override
            public void run() {
                icons.put(forChildComponent, icon);
                update();
            }
        });
    }

    @Override
    public void clearIcon(final Component forChildComponent) {
        onEventThread(new Runnable() {
            @Override
            public void run() {
                icons.remove(forChildComponent);
                update();
            }
        });
    }

    void setTabs(JTabbedPane tabs) {
        this.tabs = tabs;
        update();
    }

    private void update() {
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.getTabCount(); i++) {
            Component tab = tabs.getComponentAt(i);
            Icon icon = null;
            for (Map.Entry<Component, Icon> each : icons.entrySet()) {
                if (each.getKey() == tab || SwingUtilities.isDescendingFrom(each.getKey(), tab)) {
                    icon = each.getValue();
                }
            }
            tabs.setIconAt(i, icon);
        }
    }

    private static void onEventThread(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
