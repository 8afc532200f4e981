// Stand-in for the host program's MainWindow.
package gui.main;

import com.ur.injection.Builder;
import com.ur.polyscope.viewfacade.swing.SafetyOperationalModeIndicator;
import com.ur.safety.G5MiscSetupPanel;
import com.ur.safety.SetupSafetyTabTreeNode;
import com.ur.safety.boundaries.externalapi.BoundaryLimitsCardPanel;
import com.ur.safety.checksum.SafetyChecksumMenuContribution;
import com.ur.safety.generallimits.infrastructure.GeneralLimitsPanel;
import com.ur.safety.io.SafetyIOPanel;
import com.ur.safety.jointlimits.JointLimitsPanel;
import com.ur.safety.security.G5SafetyPasswordPanel;
import com.ur.safety.toolorientation.framework.ToolOrientationCardPanel;
import com.ur.safety.util.infrastructure.ActivatablePanel;
import com.ur.safety.util.infrastructure.CardPanelAdapter;
import com.ur.safety.workpiece.externalapi.WorkpieceCardPanel;
import com.ur.swing.CardPanel;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.swing.extensible.MenuExtension;

import gui.installation.RobotInstallation;
import gui.installation.RobotInstallationLookupService;
import gui.tools.DialogCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import javax.inject.Inject;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The host's one window: a header (the bound MenuExtension contributions, the safety checksum
 * label, the operational mode indicator, Back and Save), and the card area (MainPanel) showing
 * the safety screen. G3: the card of SetupSafetyTabTreeNode. G5: the module's safety panels in
 * tabs under the safety password panel; changing tab asks the left card's vetoes, then exits it
 * and enters the new one.
 */
public class MainWindow {

    private static MainWindow shown;
    private static boolean shownG5;
    private static JFrame frame;

    private final Builder builder;
    private final Set<MenuExtension> menuExtensions;
    private final SafetyOperationalModeIndicator operationalModeIndicator;
    private final MainPanel mainPanel;
    private final SafetyScreenIcons safetyScreenIcons;
    private final RobotInstallationLookupService installations;
    private final DialogCreator dialogCreator;

    @Inject
    MainWindow(Builder builder,
               Set<MenuExtension> menuExtensions,
               SafetyOperationalModeIndicator operationalModeIndicator,
               MainPanel mainPanel,
               SafetyScreenIcons safetyScreenIcons,
               RobotInstallationLookupService installations,
               DialogCreator dialogCreator) {
        this.builder = builder;
        this.menuExtensions = menuExtensions;
        this.operationalModeIndicator = operationalModeIndicator;
        this.mainPanel = mainPanel;
        this.safetyScreenIcons = safetyScreenIcons;
        this.installations = installations;
        this.dialogCreator = dialogCreator;
    }

    /** Builds the safety screen from the injector and shows the window; closing it disposes it. */
    public static JFrame open(final Builder builder, final boolean g5) {
        installUIDefaults();
        onEventThread(new Runnable() {
            @Override
            public void run() {
                MainWindow window = builder.get(MainWindow.class);
                window.buildSafetyScreen(g5);
                shown = window;
                shownG5 = g5;
                frame = window.createFrame(g5);
            }
        });
        return frame;
    }

    /**
     * The host look-and-feel keys the module's screens read that Swing does not define. Called by
     * open; call it earlier if module classes are used before the window opens.
     */
    public static void installUIDefaults() {
        putIfMissing("RadioButtonIconSpacing", Integer.valueOf(24));
        putIfMissing("CardPanel.background", new Color(0xE4, 0xE4, 0xE4));
        putIfMissing("checksum.foreground", Color.BLACK);
    }

    private static void putIfMissing(String key, Object value) {
        if (UIManager.get(key) == null) {
            UIManager.put(key, value);
        }
    }

    /** Closes the window and opens it again on the same screen. */
    static void reopen() {
        onEventThread(new Runnable() {
            @Override
            public void run() {
                if (shown != null) {
                    frame.dispose();
                    frame = shown.createFrame(shownG5);
                }
            }
        });
    }

    private void buildSafetyScreen(boolean g5) {
        if (g5) {
            mainPanel.addCard(G5SafetyScreen.class, new G5SafetyScreen());
            mainPanel.stackCurrentCardAndSwitchTo(G5SafetyScreen.class);
        } else {
            Class<? extends CardPanel> cardClass = new SetupSafetyTabTreeNode().getCardClass();
            mainPanel.addCard(cardClass, builder.get(cardClass));
            mainPanel.stackCurrentCardAndSwitchTo(cardClass);
        }
    }

    private JFrame createFrame(boolean g5) {
        JFrame result = new JFrame("Safety settings (" + (g5 ? "G5" : "G3") + ")");
        result.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        result.setLayout(new BorderLayout());
        result.add(createHeader(), BorderLayout.NORTH);
        result.add(mainPanel, BorderLayout.CENTER);
        result.pack();
        result.setLocationRelativeTo(null);
        result.setVisible(true);
        return result;
    }

    private JPanel createHeader() {
        JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel middle = new JPanel(new FlowLayout(FlowLayout.CENTER));
        for (MenuExtension each : menuExtensions) {
            MenuExtension.MenuContribution contribution = each.create();
            AbstractButton button = contribution.createButton(contribution.getAction());
            (contribution.isLocatedMiddle() ? middle : left).add(button);
        }
        middle.add(builder.get(SafetyChecksumMenuContribution.class));

        JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        right.add(operationalModeIndicator.createIndicator());
        JButton back = new JButton("Back");
        back.setName("back.MainWindow");
        back.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mainPanel.back();
            }
        });
        right.add(back);
        JButton save = new JButton("Save");
        save.setName("save.MainWindow");
        save.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                saveInstallation();
            }
        });
        right.add(save);

        JPanel header = new JPanel(new BorderLayout());
        header.add(left, BorderLayout.WEST);
        header.add(middle, BorderLayout.CENTER);
        header.add(right, BorderLayout.EAST);
        return header;
    }

    private void saveInstallation() {
        RobotInstallation installation = installations.getInstallation();
        if (installation == null) {
            return;
        }
        try {
            installation.save();
        } catch (RuntimeException e) {
            dialogCreator.showErrorDialog(new ErrorMessage("Save installation", String.valueOf(e.getMessage())), frame);
        }
    }

    private static CardPanel asCard(Component panel) {
        if (panel instanceof CardPanel) {
            return (CardPanel) panel;
        }
        return new CardPanelAdapter<ActivatablePanel>((ActivatablePanel) panel);
    }

    private static void onEventThread(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    /** The G5 safety screen: the password panel above one tab per safety area, each tab a card. */
    private final class G5SafetyScreen extends CardPanel {

        private final JTabbedPane tabs;
        private boolean entered;

        G5SafetyScreen() {
            tabs = new JTabbedPane() {
                @Override
                public void setSelectedIndex(int index) {
                    CardPanel leaving = selectedCard();
                    if (entered && leaving != null && index != getSelectedIndex()) {
                        if (leaving.isExitVetoed()) {
                            return;
                        }
                        leaving.exit();
                        super.setSelectedIndex(index);
                        selectedCard().enter(null);
                    } else {
                        super.setSelectedIndex(index);
                    }
                }
            };
            tabs.setName("safetyTabs.MainWindow");
            addTab("Robot limits", builder.get(GeneralLimitsPanel.class));
            addTab("Joint limits", builder.get(JointLimitsPanel.class));
            addTab("Planes", builder.get(BoundaryLimitsCardPanel.class));
            addTab("Tool position", builder.get(WorkpieceCardPanel.class));
            addTab("Tool direction", builder.get(ToolOrientationCardPanel.class));
            addTab("I/O", builder.get(SafetyIOPanel.class));
            addTab("Hardware", builder.get(G5MiscSetupPanel.class));
            safetyScreenIcons.setTabs(tabs);

            setLayout(new BorderLayout());
            add(builder.get(G5SafetyPasswordPanel.class), BorderLayout.NORTH);
            add(tabs, BorderLayout.CENTER);
        }

        private void addTab(String title, Component panel) {
            tabs.addTab(title, asCard(panel));
        }

        private CardPanel selectedCard() {
            return (CardPanel) tabs.getSelectedComponent();
        }

        @Override
        public void enter(Object argument) {
            entered = true;
            selectedCard().enter(argument);
        }

        @Override
        public Object exit() {
            entered = false;
            return selectedCard().exit();
        }

        @Override
        public boolean isExitVetoed() {
            return super.isExitVetoed() || selectedCard().isExitVetoed();
        }
    }
}
