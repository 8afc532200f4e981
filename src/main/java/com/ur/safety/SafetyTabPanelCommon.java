/*
 * Builds the safety installation screen: a bold translated title above a tabbed pane holding
 * general limits, joint limits, boundaries, safety I/O and misc setup tabs. Each tab title is
 * translated and shown through a JLabel tab component, so the ShowIcon callback given to the tab
 * panels can put an icon on it. While the screen is entered, a change listener activates the newly
 * selected tab and deactivates the previous one. Exit deactivates the limits, boundaries and I/O
 * tabs and detaches the listener. Status comes from a composite of those four tabs, without misc
 * setup.
 */
package com.ur.safety;

import com.ur.resources.ImageResource;
import com.ur.safety.boundaries.infrastructure.Boundaries3DViewPanel;
import com.ur.safety.boundaries.infrastructure.BoundariesPanel;
import com.ur.safety.boundaries.infrastructure.G3BoundariesPanel;
import com.ur.safety.generallimits.infrastructure.G3GeneralLimitsPanel;
import com.ur.safety.generallimits.infrastructure.GeneralLimitsPanel;
import com.ur.safety.io.SafetyIOPanel;
import com.ur.safety.jointlimits.G3JointLimitsPanel;
import com.ur.safety.jointlimits.JointLimitsPanel;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.swing.CardPanel;
import com.ur.swing.URFontFactory;
import com.ur.view.gui.ViewContext;
import com.ur.view.help.HelpLoader;
import com.ur.view.io.IOService;
import com.ur.view.variables.domain.VariableLookupService;

import gui.polyscope.setup.ShowIcon;
import gui.tools.Errorable;
import gui.tools.LanguagePack;
import gui.tools.dialogs.Activatable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@Singleton
public class SafetyTabPanelCommon extends CardPanel implements Errorable 
{

    /**
     * A fixed name for the tabbed pane, derived from this class name.
     */
    public static final String TABBED_PANE_NAME = SafetyTabPanelCommon.class.getName() + ".tabbedPane";

    private final ChangeListener changeListener = new ChangeListener() 
    {
        @Override
        public void stateChanged(ChangeEvent evt)
        {
            handleTabSwitch();
        }
    };
    
    private final SafetyLock lock;
    private final SafetyTextResource safetyTextResource;
    private final SafetySettingsLookupService safetyProvider;
    private final VariableLookupService variableLookupService;
    private final IOService ioService;
    private final ShowIcon showIcon;
	/**
	 * Holds the tab selected before the latest switch so handleTabSwitch can deactivate it. It is
	 * first set once initComponents has built the tabs.
	 */
	private Component selectedTab = null;
	private final CompositeErrorable allErrorables = new CompositeErrorable();
	private final ViewContext context;
	private final SafetyControlBoardVersionSite versionSite;
    private final Boundaries3DViewPanel view3dPanel;
    private final MiscSetupPanel miscSetupTab;
    private BoundariesPanel boundariesTab;
    private GeneralLimitsPanel generalLimitsTab;
    private SafetyIOPanel iOTab;
    private JointLimitsPanel jointLimitsTab;
    private JPanel mainPanel;
    private JTabbedPane tabs;
    private JLabel titleLabel;
    private JPanel titlePanel;

    @Inject
    SafetyTabPanelCommon(SafetyLock lock, SafetyTextResource safetyTextResource, SafetySettingsLookupService safetyProvider, VariableLookupService variableLookupService, IOService ioService, ViewContext context, SafetyControlBoardVersionSite versionSite, Boundaries3DViewPanel view3dPanel, MiscSetupPanel miscSetupPanel)
    {
        this.lock = lock;
        this.safetyTextResource = safetyTextResource;
        this.safetyProvider = safetyProvider;
        this.variableLookupService = variableLookupService;
        this.ioService = ioService;
        this.context = context;
        this.versionSite = versionSite;
        this.view3dPanel = view3dPanel;
        this.miscSetupTab = miscSetupPanel; 
        
        // Created before initComponents because each tab panel takes it in its constructor. It
        // reads the tabs field only when called.
        showIcon = new ShowIcon() 
        {
            @Override
            public void show(Icon thisIcon, Component forChildComponent) 
            {
                setIcon(forChildComponent, thisIcon);
            }

            @Override
            public void clearIcon(Component forChildComponent) 
            {
                setIcon(forChildComponent, ImageResource.blank());
            }
            
            private void setIcon(Component forChildComponent, Icon thisIcon)
            {
                // A component not in the pane gives -1 and is ignored, for example the misc setup
                // panel after its tab is removed.
                int indexOfComponent = tabs.indexOfComponent(forChildComponent);
                if (indexOfComponent > -1)
                {
                    // The cast relies on replaceTabTitleWithTranslation having installed a JLabel
                    // for each tab.
                    JLabel label = (JLabel) tabs.getTabComponentAt(indexOfComponent);
                    label.setIcon(thisIcon);
                }
            }
        };
        
        // Order matters: initComponents creates the panels that are then added to the composite.
        // The help ids below also need the JLabel tab components that initialiseTabs installs.
        initComponents();
        
        allErrorables.add(generalLimitsTab);
        allErrorables.add(jointLimitsTab);
        allErrorables.add(boundariesTab);
        allErrorables.add(iOTab);

        // JTabbedPane selects the first tab added, general limits, so the first switch deactivates
        // that tab.
        selectedTab = tabs.getSelectedComponent();        
        initialiseTabs();
        
        // Misc setup was added and translated with the other tabs, and is removed here so it stays
        // hidden until enableMiscSetupTab(true).
        enableMiscSetupTab(false);
        
        HelpLoader.assignHelpId(titlePanel, "gui:installation_safety_explained");
        HelpLoader.assignHelpId((JLabel) tabs.getTabComponentAt(tabs.indexOfComponent(generalLimitsTab)), "gui:installation_safety_general_limits");
        HelpLoader.assignHelpId((JLabel) tabs.getTabComponentAt(tabs.indexOfComponent(jointLimitsTab)), "gui:installation_safety_joint_limits");
        HelpLoader.assignHelpId((JLabel) tabs.getTabComponentAt(tabs.indexOfComponent(boundariesTab)), "gui:installation_safety_boundaries");
        HelpLoader.assignHelpId((JLabel) tabs.getTabComponentAt(tabs.indexOfComponent(iOTab)), "gui:installation_safety_safety_io");
    }

    private void initialiseTabs() 
    {
        // Translate all components' text
        LanguagePack.translateJText(titleLabel);
        
        for (int i = 0; i < tabs.getTabCount(); i++)
        {
            replaceTabTitleWithTranslation(i);
        }
    }
    
    /**
     * Treats the current title as a text resource key, then overwrites it with the translation,
     * which is the text enableMiscSetupTab later compares against.
     */
    private void replaceTabTitleWithTranslation(int index)
    {
        // Update cached tab title to correct locale and wrap it in a JLabel to hold 'active' icon
        String titleString = LanguagePack.getTextResource().get(tabs.getTitleAt(index));
        JLabel label = new JLabel(titleString);
        label.setIcon(ImageResource.blank());
        tabs.setTabComponentAt(index, label);
        tabs.setTitleAt(index, titleString);        
    }

    /**
     * Entering fires no change event, so the tab already showing is activated here directly.
     */
    public void updateCard()
 {
        if (tabs.getSelectedComponent() instanceof Activatable) 
        {
            ((Activatable) tabs.getSelectedComponent()).activate();
        }
    }
    
    public void enter(Object o) 
    {
        updateCard();
        // Each enter adds the listener and each exit removes one registration, so calls must pair
        // up for a switch to activate the new tab only once.
        tabs.addChangeListener(changeListener);
    }

    @Override
    public Object exit()
    {
        generalLimitsTab.deactivate();
        boundariesTab.deactivate();
        jointLimitsTab.deactivate();
        iOTab.deactivate();
        tabs.removeChangeListener(changeListener);
        return null;
    }
    
    /**
     * Activates the new tab first, then deactivates the one stored in selectedTab, then stores the
     * new one; a tab that is not Activatable is skipped on either side.
     */
    private void handleTabSwitch()
 {
        Component newSelectedTab = tabs.getSelectedComponent();
    
        if (newSelectedTab  instanceof Activatable)
        {
            ((Activatable) newSelectedTab).activate();
        }
        
        if (selectedTab instanceof Activatable)
        {
            ((Activatable) selectedTab).deactivate();
        }
    
        selectedTab = newSelectedTab;    
    }
    
    public void enableMiscSetupTab(boolean enable)
    {
    	// Searches by translated title, and index ends equal to the tab count when no title
    	// matches.
    	int index = 0;
    	
    	while ((index < tabs.getTabCount()) && !tabs.getTitleAt(index).equals(LanguagePack.getTextResource().safetyTabMiscSetup()))
    	{
    		index++;
    	}
    	
    	// For example, with four tabs shown the search ends at 4, equal to getTabCount(), so
    	// enabling appends the tab at index 4 and translates that index.
    	if (enable && (index == tabs.getTabCount()))
    	{
	    	// Added under its key so replaceTabTitleWithTranslation translates it like the tabs
	    	// built in initComponents.
	    	tabs.addTab("SAFETY_TAB_MISC_SETUP", miscSetupTab);
	        replaceTabTitleWithTranslation(index);
    	}
    	else if (!enable && (index < tabs.getTabCount())) // Remove tab if exists
    	{
    		// Enabling a present tab or disabling an absent one does nothing. Removing the
    		// selected tab changes the selection, which reaches handleTabSwitch while the listener
    		// is attached.
    		tabs.removeTabAt(index);
    	}
    }

    /**
     * Constructs the general limits, joint limits, boundaries and I/O panels with the shared lock,
     * ShowIcon and settings lookup. It then adds all five tabs under untranslated key titles for
     * initialiseTabs to translate.
     */
    private void initComponents()
    {
        titlePanel = new JPanel();
        titleLabel = new JLabel();
        this.mainPanel = new JPanel();
        this.tabs = new JTabbedPane();
        this.tabs.setName(TABBED_PANE_NAME);
        
        this.generalLimitsTab = new G3GeneralLimitsPanel(lock, safetyTextResource, showIcon, safetyProvider, context.getFontFactory());
        this.jointLimitsTab = new G3JointLimitsPanel(lock, safetyTextResource, showIcon, safetyProvider, context.getFontFactory());        
        this.boundariesTab = new G3BoundariesPanel(lock, safetyTextResource, showIcon, safetyProvider, variableLookupService, context.getFontFactory(), view3dPanel);        
        this.iOTab = new SafetyIOPanel(lock, showIcon, safetyProvider, ioService, context, versionSite);
        
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        
        titlePanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        
        titleLabel.setFont(context
            .getFontFactory()
            .getRelativeFont(URFontFactory.Style.BOLD,
                URFontFactory.Size.MAIN_HEADING_SIZE));
        titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // A resource key that translateJText replaces in initialiseTabs.
        titleLabel.setText("INSTALLATION_SAFETY_TITLE_PLAIN");
        titlePanel.add(titleLabel);
        add(titlePanel);
        
        mainPanel.setPreferredSize(new Dimension(509, 743));
        mainPanel.setLayout(new BorderLayout());
        this.tabs.setRequestFocusEnabled(false);
        
        this.tabs.addTab("SAFETY_TAB_GENERAL_LIMITS", this.generalLimitsTab);                
        this.tabs.addTab("SAFETY_TAB_JOINT_LIMITS", this.jointLimitsTab);
        this.tabs.addTab("SAFETY_TAB_BOUNDARIES", this.boundariesTab);
        this.tabs.addTab("SAFETY_TAB_IO_SETUP", this.iOTab);
        this.tabs.addTab("SAFETY_TAB_MISC_SETUP", this.miscSetupTab);
        mainPanel.add(this.tabs, BorderLayout.CENTER);
        
        add(mainPanel);
    }  

    @Override
    public Status getStatus() 
    {
        return allErrorables.getStatus();
    }

    @Override
    public void addStatusListener(StatusListener listener)
    {
        allErrorables.addStatusListener(listener);
    }

    public void removeStatusListener(StatusListener listener)
    {
        allErrorables.removeStatusListener(listener);
    }
}
