/*
 * Registers the safety feature's services with the injection Binder, then uses a Builder to create
 * and wire its long-lived listeners. bind sets up the bindings shared by every variant. The static
 * bindG3 and bindG5 add the variant-specific parsers, persistence, panels, HTML renderers and
 * strategies. Some types that bind and load depend on are bound only in those two methods, such as
 * WorkpieceParser (used by ParsersProvider) and AbstractProgramChecksumHandler (fetched in load).
 * load and the static loadG5 run against a Builder: they force objects into existence and register
 * them with EventManager or EventNotificationService. Two nested providers assemble the safety
 * message parser set and hand out the settings caretaker on request.
 */
package com.ur.safety;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.domain.Settings;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.lang.react.Broadcaster;
import com.ur.log.logentry.robotmessage.RobotMessageConsumer;
import com.ur.log.logentry.robotmessage.RobotMessageListener;
import com.ur.log.logentry.robotmessage.RobotMessagePreprocessor;
import com.ur.polyscope.controllerinterface.MessageConsumer;
import com.ur.polyscope.controllerinterface.RobotStatePackageConsumer;
import com.ur.polyscope.initializerobot.internal.InitializeRobotPresenter;
import com.ur.polyscope.move.JointPositionMessageProvider;
import com.ur.polyscope.move.JointPositionRangeProvider;
import com.ur.polyscope.move.MoveTabPointStrategy;
import com.ur.polyscope.viewfacade.installation.InstallationComponent;
import com.ur.polyscope.viewfacade.installation.InstallationStateListener;
import com.ur.polyscope.viewfacade.program.ProgramEventListener;
import com.ur.polyscope.viewfacade.swing.SafetyOperationalModeIndicator;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.safety.boundaries.domain.BoundariesMessageParser;
import com.ur.safety.boundaries.domain.BoundariesPersistence;
import com.ur.safety.boundaries.domain.BoundariesToHTMLConverter;
import com.ur.safety.boundaries.domain.BoundaryMessageParser;
import com.ur.safety.boundaries.domain.G3BoundaryMessageParser;
import com.ur.safety.boundaries.domain.G5BoundaryMessageParser;
import com.ur.safety.boundaries.domain.exposed.BoundariesContribution;
import com.ur.safety.boundaries.externalapi.BoundariesPresenter;
import com.ur.safety.boundaries.externalapi.BoundaryInputBinder;
import com.ur.safety.boundaries.externalapi.BoundaryInputBinderImpl;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneDistanceStrategy;
import com.ur.safety.boundaries.externalapi.G3BoundaryPlaneDistanceStrategy;
import com.ur.safety.boundaries.externalapi.G5BoundaryPlaneDistanceStrategy;
import com.ur.safety.boundaries.externalapi.ToolOrientationVisualizationStrategy;
import com.ur.safety.boundaries.infrastructure.Boundaries3DViewPanel;
import com.ur.safety.boundaries.infrastructure.BoundariesPanel;
import com.ur.safety.boundaries.infrastructure.BoundaryPlanesProximityVisualizer;
import com.ur.safety.boundaries.infrastructure.ElbowSphereProximityVisualizer;
import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.boundaries.infrastructure.ToolDirectionProximityVisualizer;
import com.ur.safety.boundaries.infrastructure.ToolDirectionVisualizer;
import com.ur.safety.boundaries.infrastructure.ToolOrientationBoundaryProximityVisualizer;
import com.ur.safety.checksum.ChecksumService;
import com.ur.safety.checksum.ChecksumServiceImpl;
import com.ur.safety.checksum.InstallationSavedChecksumHandler;
import com.ur.safety.checksum.VersionContribution;
import com.ur.safety.controllerinterface.SafetyComplianceTolerancesMessageConsumer;
import com.ur.safety.controllerinterface.SafetyModeMessageConsumer;
import com.ur.safety.controllerinterface.SafetyRequestFromController;
import com.ur.safety.controllerinterface.SafetySetupBroadcastMessageConsumer;
import com.ur.safety.controllerinterface.SafetySetupMessage;
import com.ur.safety.controllerinterface.SafetyVersionMessageConsumer;
import com.ur.safety.controllerinterface.impl.SafetyRequestFromControllerImpl;
import com.ur.safety.dashboardservercontributions.CloseSafetyMessageAction;
import com.ur.safety.dashboardservercontributions.DebugSafetyAction;
import com.ur.safety.dashboardservercontributions.ElbowRadiusAction;
import com.ur.safety.dashboardservercontributions.FileUpdatedOnControllerVerifier;
import com.ur.safety.dashboardservercontributions.FireSafetyModeInRobotStateAction;
import com.ur.safety.dashboardservercontributions.RestartSafetyAction;
import com.ur.safety.dashboardservercontributions.SafetyModeAction;
import com.ur.safety.dashboardservercontributions.UnlockSafetyAction;
import com.ur.safety.generallimits.domain.G3GeneralLimitsPersistence;
import com.ur.safety.generallimits.domain.G3ModeLimitsParser;
import com.ur.safety.generallimits.domain.G5GeneralLimitsPersistence;
import com.ur.safety.generallimits.domain.G5ModeLimitsParser;
import com.ur.safety.generallimits.domain.GeneralLimitsPersistence;
import com.ur.safety.generallimits.domain.ModeLimitsParser;
import com.ur.safety.generallimits.domain.SafetyLimitsContribution;
import com.ur.safety.generallimits.domain.SafetyLimitsParser;
import com.ur.safety.generallimits.externalapi.GeneralLimitsInputBinder;
import com.ur.safety.generallimits.externalapi.GeneralLimitsInputBinderImpl;
import com.ur.safety.generallimits.externalapi.GeneralLimitsPresenter;
import com.ur.safety.generallimits.externalapi.SafetyMaxForceProvider;
import com.ur.safety.generallimits.infrastructure.G3GeneralLimitsHtmlRenderer;
import com.ur.safety.generallimits.infrastructure.G5GeneralLimitsHtmlRenderer;
import com.ur.safety.generallimits.infrastructure.G5RobotLimitsPanel;
import com.ur.safety.generallimits.infrastructure.GeneralLimitsPanel;
import com.ur.safety.hardware.G3HardwareSetupCheckboxesContribution;
import com.ur.safety.hardware.G5HardwareSetupCheckboxesContribution;
import com.ur.safety.hardware.HardwareSetupCheckboxesContribution;
import com.ur.safety.hardware.SafetyMiscContribution;
import com.ur.safety.impl.G5SafetySetupProvider;
import com.ur.safety.impl.ReloadOnSafetyLoaded;
import com.ur.safety.impl.ReloadOnSafetyLoadedListener;
import com.ur.safety.impl.SafetyButtonFactoryImpl;
import com.ur.safety.impl.SafetySettingsConversionStrategy;
import com.ur.safety.impl.SafetyTextResourceImpl;
import com.ur.safety.impl.SynchronizeWithSafetyOperationalMode;
import com.ur.safety.initializerobot.G3ProtectiveStopAndRecoveryInitRobotPresenter;
import com.ur.safety.initializerobot.G5ProtectiveStopAndRecoveryInitRobotPresenter;
import com.ur.safety.installation.CreateDefaultSafetyOnInitializeRobotListener;
import com.ur.safety.installation.FinalizeCreationOfSafety;
import com.ur.safety.installation.JointPositionRobotCompatibilityValidator;
import com.ur.safety.installation.NotifySafetyListenersOnPostSetInstallation;
import com.ur.safety.installation.SafetySetupConverter;
import com.ur.safety.installation.UpgradeChainOnSetInstallationValidator;
import com.ur.safety.installation.UpgradeStrategy;
import com.ur.safety.installation.impl.UpgradeTo3_2Strategy;
import com.ur.safety.installation.impl.UpgradeToG5Strategy;
import com.ur.safety.io.IOConfigurationToHtmlRenderer;
import com.ur.safety.io.IOContribution;
import com.ur.safety.io.SafetyIOConfigurationParser;
import com.ur.safety.io.SafetyNameProvider;
import com.ur.safety.jointlimits.G5JointLimitsPanel;
import com.ur.safety.jointlimits.JointLimitsPanel;
import com.ur.safety.jointlimits.JointLimitsToHtmlRenderer;
import com.ur.safety.jointlimits.JointPositionToHtmlRenderer;
import com.ur.safety.jointlimits.JointSpeedToHtmlRenderer;
import com.ur.safety.jointlimits.SafetyJointPositionRangeProvider;
import com.ur.safety.misc.MiscConfigurationToHtmlRenderer;
import com.ur.safety.misc.SafetyMiscConfigurationParser;
import com.ur.safety.misc.infrastructure.ErrorCodeRobotMessageListener;
import com.ur.safety.misc.infrastructure.G3ErrorCodeMessageListener;
import com.ur.safety.misc.infrastructure.G5ErrorCodeMessageListener;
import com.ur.safety.monitor.ErrorReporterMessagePreprocessor;
import com.ur.safety.monitor.InformOnSafetyMessageSent;
import com.ur.safety.monitor.MonitorSafetySetupApplicationWorkflow;
import com.ur.safety.monitor.PowerOffOnEditSafetyLockListener;
import com.ur.safety.monitor.SafetyStateMessageConsumer;
import com.ur.safety.monitor.SafetyStopMessageListenerFacadeImplementation;
import com.ur.safety.monitor.ValidateChecksumFromController;
import com.ur.safety.recovery.G3EmptyRecoveryMoveTabStrategy;
import com.ur.safety.recovery.RecoveryMoveTabStrategy;
import com.ur.safety.security.G5SafetyLockPreAction;
import com.ur.safety.security.SafetyLockPreAction;
import com.ur.safety.threepositionenablement.SafetyOperationalMode;
import com.ur.safety.threepositionenablement.SafetyOperationalModeIndicatorImpl;
import com.ur.safety.threepositionenablement.SafetyOperationalModeServiceImpl;
import com.ur.safety.tolerances.SetControllerStateOnSafetyTolerancesReceived;
import com.ur.safety.toolorientation.domain.ToolOrientationToHtmlRenderer;
import com.ur.safety.toolorientation.externalapi.ToolOrientationBinder;
import com.ur.safety.toolorientation.externalapi.ToolOrientationInputBinderImpl;
import com.ur.safety.toolorientation.externalapi.ToolOrientationPresenter;
import com.ur.safety.workpiece.domain.G3WorkpieceParser;
import com.ur.safety.workpiece.domain.G5WorkpieceParser;
import com.ur.safety.workpiece.domain.ToolDefinitionToHtmlRenderer;
import com.ur.safety.workpiece.domain.WorkpieceContribution;
import com.ur.safety.workpiece.domain.WorkpieceParser;
import com.ur.safety.workpiece.externalapi.WorkpieceInputBinder;
import com.ur.safety.workpiece.externalapi.WorkpieceInputBinderImpl;
import com.ur.safety.workpiece.externalapi.WorkpiecePresenter;
import com.ur.safety.workpiece.infrastructure.ToolSphereProximityVisualizer;
import com.ur.swing.extensible.MenuExtension;
import com.ur.util.event.EventManager;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.comm.RobotMessageType;
import com.ur.view.domain.installation.PostCreateInstallation;
import com.ur.view.domain.installation.PostSetInstallation;
import com.ur.view.domain.installation.SetInstallationValidator;
import com.ur.view.installation.LoadFileCompleted;
import com.ur.view.io.pin.ConfigurableName;
import com.ur.view.polyscope.persistence.installation.InstallationComponentConversionStrategy;

import gui.commandpanels.MaxForceProvider;
import gui.installation.InstallationComponentProvider;
import gui.main.InitializeRobotListener;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * bind and load are the ServicesBinder entry points, while bindG3, bindG5 and loadG5 are static
 * and never called from here. Their bindings and objects therefore exist only when some caller
 * invokes them alongside bind and load.
 */
public class ServiceBinderImpl implements ServicesBinder {

    /**
     * The class keeps no fields, so an instance only serves to carry bind and load.
     */
    public ServiceBinderImpl() {
    }

	/**
	 * Adds the G3 variant's bindings on top of bind; it holds one implementation per service
	 * interface plus its entries on shared extension points. Compared with bindG5 it binds fewer
	 * HTML contributions (five against eight) and one UpgradeStrategy instead of two. It also
	 * binds SafetyTabPanel, which bindG5 does not.
	 */
	public static void bindG3(final Binder binder) {
    	// bindG5 binds the same facade to a different listener. The ErrorCodeRobotMessageListener
    	// created in load can therefore end up with either variant's listener.
    	binder.bindClass(ErrorCodeRobotMessageListener.ErrorCodeMessageListenerFacade.class, G3ErrorCodeMessageListener.class);
    	// The G3 set puts G3EmptyRecoveryMoveTabStrategy on the MoveTabPointStrategy point, where
    	// the G5 set uses RecoveryMoveTabStrategy.
    	binder.bindToExtensionPoint(MoveTabPointStrategy.class, G3EmptyRecoveryMoveTabStrategy.class);
    	binder.bindToExtensionPoint(UpgradeStrategy.class, UpgradeTo3_2Strategy.class);

    	// BoundariesContribution is added as a ready-made object from its G3 factory method, not
    	// as a class, so the binder receives that exact instance.
    	binder.bindToExtensionPoint(SafetySetupContribution.class, BoundariesContribution.createG3Contribution());
    	binder.bindToExtensionPoint(SafetySetupContribution.class, SafetyLimitsContribution.class);

    	// Both variant methods bind GeneralLimitsPersistence, so the implementation that is used
    	// depends on which of them ran.
    	binder.bindClass(GeneralLimitsPersistence.class, G3GeneralLimitsPersistence.class);
    	// These five renderers join the SafetySetupToHtmlContribution extension point; the G3 set
    	// uses a single JointLimitsToHtmlRenderer where the G5 set splits it into position and
    	// speed renderers.
    	binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, G3GeneralLimitsHtmlRenderer.class);
    	binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, JointLimitsToHtmlRenderer.class);
    	binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, BoundariesToHTMLConverter.G3Contribution.class);
    	binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, IOConfigurationToHtmlRenderer.G3Contribution.class);
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, MiscConfigurationToHtmlRenderer.G3Contribution.class);

        // From here down each bindClass maps a shared interface or base class to its G3
        // implementation; bindG5 maps most of the same keys to G5 classes, so only one of the two
        // methods is meant to supply them.
        binder.bindClass(SafetyEndianConverter.class, SafetyEndianConverter.G3SafetyEndianConverter.class);
        // The G3 set uses the nested SafetyLockPreAction.Template class as the implementation of
        // SafetyLockPreAction itself.
        binder.bindClass(SafetyLockPreAction.class, SafetyLockPreAction.Template.class);
        binder.bindClass(BoundaryMessageParser.class, G3BoundaryMessageParser.class);
        binder.bindClass(ModeLimitsParser.class, G3ModeLimitsParser.class);
        binder.bindClass(WorkpieceParser.class, G3WorkpieceParser.class);
        binder.bindClass(BoundaryPlaneDistanceStrategy.class, G3BoundaryPlaneDistanceStrategy.class);
		binder.bindClass(ToolOrientationVisualizationStrategy.class, ToolOrientationVisualizationStrategy.G3ToolOrientationVisualizationStrategy.class);
		binder.bindClass(ToolDirectionVisualizer.class, ToolDirectionVisualizer.G3ToolDirectionVisualizer.class);
		binder.bindClass(Boundaries3DViewPanel.class, Boundaries3DViewPanel.G3Boundaries3DViewPanel.class);
		// One shared SafetySetupPanesLookAndFeel instance is built here with its G3 constructor
		// value; bindG5 binds a separate instance with its own value.
		binder.bindInstance(SafetySetupPanesLookAndFeel.class, new SafetySetupPanesLookAndFeel(460));

        binder.bindClass(HardwareSetupCheckboxesContribution.class, G3HardwareSetupCheckboxesContribution.class);

        // InitializeRobotPresenter is an extension point, so this presenter is added to any others
        // registered there rather than replacing them.
        binder.bindToExtensionPoint(InitializeRobotPresenter.class, G3ProtectiveStopAndRecoveryInitRobotPresenter.class);
        // load fetches AbstractProgramChecksumHandler from the Builder, and bind never binds it.
        // That lookup therefore relies on this binding or its G5 counterpart.
        binder.bindClass(AbstractProgramChecksumHandler.class, G3ProgramChecksumHandler.class);
        binder.bindClass(SafetyTabPanel.class, G3SafetyTabPanel.class);
        binder.bindClass(MiscSetupPanel.class, G3MiscSetupPanel.class);
    }

	/**
	 * Adds the G5 variant's bindings on top of bind. Unlike bindG3, it also binds input binders
	 * and presenters and registers SafetySetupConverter entries. It binds SafetySetup through
	 * G5SafetySetupProvider and adds two more ElementsVisualizer extensions.
	 */
	public static void bindG5(final Binder binder) {
    	binder.bindClass(ErrorCodeRobotMessageListener.ErrorCodeMessageListenerFacade.class, G5ErrorCodeMessageListener.class);
    	binder.bindToExtensionPoint(MoveTabPointStrategy.class, RecoveryMoveTabStrategy.class);
    	// Both upgrade strategies are added to the UpgradeStrategy point; bind registers
    	// UpgradeChainOnSetInstallationValidator, which by its name works on that chain.
    	binder.bindToExtensionPoint(UpgradeStrategy.class, UpgradeTo3_2Strategy.class);
    	binder.bindToExtensionPoint(UpgradeStrategy.class, UpgradeToG5Strategy.class);

    	// Eight HTML contributions join the same extension point that bindG3 fills with five.
    	binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, G5GeneralLimitsHtmlRenderer.class);
    	binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, JointPositionToHtmlRenderer.class);
    	binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, JointSpeedToHtmlRenderer.class);
    	binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, BoundariesToHTMLConverter.G5Contribution.class);
    	binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, ToolDefinitionToHtmlRenderer.class);
    	binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, ToolOrientationToHtmlRenderer.class);
    	binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, IOConfigurationToHtmlRenderer.G5Contribution.class);
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, MiscConfigurationToHtmlRenderer.G5Contribution.class);

    	// SafetySetup is resolved through G5SafetySetupProvider here; bind also adds
    	// SafetySetup.class to the InstallationComponent point, which goes through whatever
    	// binding the Builder then holds.
    	binder.bindProvider(SafetySetup.class, G5SafetySetupProvider.class);
        binder.bindClass(SafetyEndianConverter.class, SafetyEndianConverter.G5SafetyEndianConverter.class);
    	binder.bindClass(SafetyLockPreAction.class, G5SafetyLockPreAction.class);
    	binder.bindClass(BoundaryMessageParser.class, G5BoundaryMessageParser.class);

    	binder.bindClass(BoundariesPanel.class, G5BoundariesPanel.class);
    	binder.bindClass(BoundaryInputBinder.class, BoundaryInputBinderImpl.class);
    	// The contribution is kept in a local variable only to register it; it and the persistence
    	// from createG5Persistence are distinct objects handed to two different extension points.
    	BoundariesContribution boundariesContribution = BoundariesContribution.createG5Contribution();
    	binder.bindToExtensionPoint(SafetySetupContribution.class, boundariesContribution);
    	binder.bindToExtensionPoint(SafetySetupConverter.class, BoundariesPersistence.createG5Persistence());
    	// Each feature area registers its presenter on ReloadOnSafetyLoaded; loadG5 creates
    	// ReloadOnSafetyLoadedListener, whose name ties it to these entries.
    	binder.bindToExtensionPoint(ReloadOnSafetyLoaded.class, BoundariesPresenter.class);

    	// A single WorkpieceContribution object is registered on both SafetySetupContribution and
    	// SafetySetupConverter. The two extension points therefore share its state.
    	WorkpieceContribution workpieceContribution = new WorkpieceContribution();
    	// WorkpieceParser is resolved in ParsersProvider, so this choice decides which workpiece
    	// parser goes into SafetySetupMessage.Parsers.
    	binder.bindClass(WorkpieceParser.class, G5WorkpieceParser.class);
    	binder.bindClass(WorkpieceInputBinder.class, WorkpieceInputBinderImpl.class);
    	binder.bindToExtensionPoint(SafetySetupContribution.class, workpieceContribution);
    	binder.bindToExtensionPoint(SafetySetupConverter.class, workpieceContribution);
    	binder.bindToExtensionPoint(ReloadOnSafetyLoaded.class, WorkpiecePresenter.class);

    	binder.bindClass(ToolOrientationBinder.class, ToolOrientationInputBinderImpl.class);
    	binder.bindToExtensionPoint(ReloadOnSafetyLoaded.class, ToolOrientationPresenter.class);

    	binder.bindClass(ModeLimitsParser.class, G5ModeLimitsParser.class);
    	binder.bindClass(GeneralLimitsInputBinder.class, GeneralLimitsInputBinderImpl.class);
    	binder.bindClass(GeneralLimitsPanel.class, G5RobotLimitsPanel.class);
    	binder.bindClass(JointLimitsPanel.class, G5JointLimitsPanel.class);
    	// SafetyLimitsContribution is bound by class to two extension points. Whether both get the
    	// same object is up to the Binder, unlike the instance bindings above.
    	binder.bindToExtensionPoint(SafetySetupContribution.class, SafetyLimitsContribution.class);
    	binder.bindToExtensionPoint(SafetySetupConverter.class, SafetyLimitsContribution.class);
    	binder.bindToExtensionPoint(ReloadOnSafetyLoaded.class, GeneralLimitsPresenter.class);
    	binder.bindClass(GeneralLimitsPersistence.class, G5GeneralLimitsPersistence.class);

    	binder.bindClass(BoundaryPlaneDistanceStrategy.class, G5BoundaryPlaneDistanceStrategy.class);
		binder.bindClass(ToolOrientationVisualizationStrategy.class, ToolOrientationVisualizationStrategy.G5ToolOrientationVisualizationStrategy.class);
		binder.bindClass(ToolDirectionVisualizer.class, ToolDirectionVisualizer.G5ToolDirectionVisualizer.class);
		binder.bindClass(Boundaries3DViewPanel.class, Boundaries3DViewPanel.G5Boundaries3DViewPanel.class);
    	// These two visualizers come on top of the three ElementsVisualizer entries that bind adds
    	// for every variant.
    	binder.bindToExtensionPoint(ElementsVisualizer.class, ToolSphereProximityVisualizer.class);
    	binder.bindToExtensionPoint(ElementsVisualizer.class, ElbowSphereProximityVisualizer.class);
		// The G5 counterpart of the look-and-feel instance bound in bindG3, built with its own
		// constructor value.
		binder.bindInstance(SafetySetupPanesLookAndFeel.class, new SafetySetupPanesLookAndFeel(600));

        binder.bindClass(HardwareSetupCheckboxesContribution.class, G5HardwareSetupCheckboxesContribution.class);

        binder.bindToExtensionPoint(InitializeRobotPresenter.class, G5ProtectiveStopAndRecoveryInitRobotPresenter.class);
        // Supplies the AbstractProgramChecksumHandler that load registers as a
        // ProgramEventListener.
        binder.bindClass(AbstractProgramChecksumHandler.class, G5ProgramChecksumHandler.class);
        binder.bindClass(MiscSetupPanel.class, G5MiscSetupPanel.class);
	}

    /**
     * Binds everything common to both variants: installation hooks, controller message consumers,
     * settings services, broadcasters, dashboard actions and safety setup contributions.
     * Extension-point calls add entries, and bindClass, bindProvider and bindInstance set the
     * single implementation for a key.
     */
    @Override
    public void bind(Binder binder) {
    	// Parsers comes from ParsersProvider, which in turn needs BoundariesMessageParser,
    	// SafetyLimitsParser and WorkpieceParser from the injector.
    	binder.bindProvider(SafetySetupMessage.Parsers.class, ParsersProvider.class);
    	binder.bindToExtensionPoint(SetInstallationValidator.class, UpgradeChainOnSetInstallationValidator.class);
    	binder.bindClass(SafetyTextResource.class, SafetyTextResourceImpl.class);
    	binder.bindClass(SafetySettingsLookupService.class, SafetySettingsLookupServiceImpl.class);
    	// Safety setup is hooked into installation life-cycle points: validators run on
    	// set-installation, FinalizeCreationOfSafety runs after creation, and the listener
    	// notifier runs after set-installation.
    	binder.bindToExtensionPoint(InitializeRobotListener.class, CreateDefaultSafetyOnInitializeRobotListener.class);
        binder.bindToExtensionPoint(SetInstallationValidator.class, JointPositionRobotCompatibilityValidator.class);
        binder.bindToExtensionPoint(PostCreateInstallation.class, FinalizeCreationOfSafety.class);
    	binder.bindToExtensionPoint(PostSetInstallation.class, NotifySafetyListenersOnPostSetInstallation.class);

        // These two consumers are registered under a RobotMessageType key, so each is tied to one
        // message type; the MessageConsumer and RobotStatePackageConsumer entries below carry no
        // key.
        binder.bindKeyToExtensionPoint(RobotMessageType.SAFETY_MODE, RobotMessageConsumer.class, SafetyModeMessageConsumer.class);
        binder.bindKeyToExtensionPoint(RobotMessageType.SAFETY_VERSION, RobotMessageConsumer.class, SafetyVersionMessageConsumer.class);
        binder.bindToExtensionPoint(MessageConsumer.class, SafetyComplianceTolerancesMessageConsumer.class);
        binder.bindToExtensionPoint(MessageConsumer.class, SafetySetupBroadcastMessageConsumer.class);
        binder.bindToExtensionPoint(RobotStatePackageConsumer.class, SafetyStateMessageConsumer.class);

        binder.bindClass(SafetySettingsLookupService.class, SafetySettingsLookupServiceImpl.class);
        // The caretaker is not bound directly but through SafetySettingsCaretakerProvider. That
        // provider asks SafetySettingsLookupService for it each time it is needed.
        binder.bindProvider(SafetySettingsCaretaker.class, SafetySettingsCaretakerProvider.class);

		// A single broadcaster is created and bound twice. As a Broadcaster qualified by
		// ElbowPosition.Qualifier, it is what publishers inject. Through latestProvider, plain
		// ElbowPosition injections read from that same broadcaster, so both sides share one
		// source.
		Broadcaster<ElbowPosition> elbowPositionBroadcaster = new Broadcaster<>();
		binder.bindInstanceWithQualifier(Broadcaster.class, elbowPositionBroadcaster, ElbowPosition.Qualifier.class);
		binder.bindProvider(ElbowPosition.class, Broadcaster.latestProvider(elbowPositionBroadcaster));

    	// The same broadcaster-plus-provider pairing as for ElbowPosition, here for
    	// SafetyOperationalMode with its own qualifier.
    	Broadcaster<SafetyOperationalMode> operationalModeBroadcaster = new Broadcaster<>();
    	binder.bindInstanceWithQualifier(Broadcaster.class, operationalModeBroadcaster, SafetyOperationalMode.Qualifier.class);
    	binder.bindProvider(SafetyOperationalMode.class, Broadcaster.latestProvider(operationalModeBroadcaster));

        binder.bindClass(SafetyRequestFromController.class, SafetyRequestFromControllerImpl.class);
        
        // SafetySetup joins the InstallationComponent extension point; its concrete supply comes
        // from whatever binding the Builder holds for SafetySetup, such as G5SafetySetupProvider.
        binder.bindToExtensionPoint(InstallationComponent.class, SafetySetup.class);
        
        // SafetyOperationalModeServiceImpl is also fetched directly by class in load to be added
        // as a SafetyChangeListener.
        binder.bindClass(SafetyOperationalModeService.class, SafetyOperationalModeServiceImpl.class);
        binder.bindClass(SafetyOperationalModeIndicator.class, SafetyOperationalModeIndicatorImpl.class);
        
        binder.bindToExtensionPoint(InstallationComponentConversionStrategy.class, SafetySettingsConversionStrategy.class);

        // SafetyButtonFactoryImpl fills three roles: SafetyActionFactory, a MenuExtension entry
        // and SafetyToolTip. Whether these share one object depends on the Builder's scoping.
        binder.bindClass(SafetyActionFactory.class, SafetyButtonFactoryImpl.class);

        binder.bindToExtensionPoint(MenuExtension.class, SafetyButtonFactoryImpl.class);

        binder.bindClass(SafetyToolTip.class, SafetyButtonFactoryImpl.class);

        binder.bindClass(ChecksumService.class, ChecksumServiceImpl.class);

        // The safety module supplies the move screen's joint message, maximum force and joint
        // range through these three bindings.
        binder.bindToExtensionPoint(JointPositionMessageProvider.class, SafetyMessageProvider.class);
        binder.bindClass(MaxForceProvider.class, SafetyMaxForceProvider.class);
        binder.bindClass(JointPositionRangeProvider.class, SafetyJointPositionRangeProvider.class);
        // Three proximity visualizers are added for every variant; bindG5 adds two more.
        binder.bindToExtensionPoint(ElementsVisualizer.class, BoundaryPlanesProximityVisualizer.class);
        binder.bindToExtensionPoint(ElementsVisualizer.class, ToolOrientationBoundaryProximityVisualizer.class);
        binder.bindToExtensionPoint(ElementsVisualizer.class, ToolDirectionProximityVisualizer.class);

        // InformOnSafetyMessageSent is created in load as a RobotMessageListener, and its nested
        // facade type is bound here.
        binder.bindClass(InformOnSafetyMessageSent.SafetyStopMessageListenerFacade.class, SafetyStopMessageListenerFacadeImplementation.class);

        // Five dashboard actions are always registered; the block below adds two more only in
        // development mode.
        binder.bindToExtensionPoint(DashBoardAction.class, CloseSafetyMessageAction.class);
        binder.bindToExtensionPoint(DashBoardAction.class, UnlockSafetyAction.class);
        binder.bindToExtensionPoint(DashBoardAction.class, ElbowRadiusAction.class);
		binder.bindToExtensionPoint(DashBoardAction.class, SafetyModeAction.class);
		binder.bindToExtensionPoint(DashBoardAction.class, RestartSafetyAction.class);
		binder.bindToExtensionPoint(LoadFileCompleted.class, FileUpdatedOnControllerVerifier.class);

		// Checked once at bind time, so a change to the development-mode setting afterwards does
		// not add or remove these two actions.
		if (Settings.isRunningInDevelopmentMode()) {
			binder.bindToExtensionPoint(DashBoardAction.class, DebugSafetyAction.class);
			binder.bindToExtensionPoint(DashBoardAction.class, FireSafetyModeInRobotStateAction.class);
		}

		// SafetySetupProvider is added to InstallationComponentProvider, separate from the
		// SafetySetup entry on InstallationComponent above.
		binder.bindToExtensionPoint(InstallationComponentProvider.class, SafetySetupProvider.class);

		// One SafetyMiscContribution object is registered on both SafetySetupContribution and
		// SafetySetupConverter, so both extension points work on the same instance.
		final SafetyMiscContribution safetyMiscContribution = new SafetyMiscContribution();
		binder.bindToExtensionPoint(SafetySetupContribution.class,safetyMiscContribution);
		binder.bindToExtensionPoint(SafetySetupContribution.class,IOContribution.class);
		// VersionContribution is bound by class to both the contribution and converter points, the
		// same pattern bindG5 uses for SafetyLimitsContribution.
		binder.bindToExtensionPoint(SafetySetupContribution.class,VersionContribution.class);
		binder.bindToExtensionPoint(SafetySetupConverter.class,VersionContribution.class);
		binder.bindToExtensionPoint(SafetySetupConverter.class,safetyMiscContribution);
		// The ConfigurableName binding comes last but does not depend on the contributions above.
		binder.bindClass(ConfigurableName.class, SafetyNameProvider.class);
    }

    /**
     * Runs after binding to instantiate listeners and register them. The values from the bare
     * builder.get calls are dropped, so those calls exist only to make the Builder create the
     * objects. The registrations that follow rely on bindings from bind and from bindG3 or bindG5.
     */
    @Override
    public void load(Builder builder) {
		// The returned object is dropped; the call only makes the Builder create it.
		builder.get(SetControllerStateOnSafetyTolerancesReceived.class);

		// The operational-mode service is added as a strong listener for SafetyChangeListener
		// events on the EventManager fetched from the same Builder.
		EventManager eventManager = builder.get(EventManager.class);
		eventManager.addStrongListener(SafetyChangeListener.class, builder.get(SafetyOperationalModeServiceImpl.class));

		// Both objects are created and discarded in the same way as at the top of load.
		builder.get(PowerOffOnEditSafetyLockListener.class);
        builder.get(SynchronizeWithSafetyOperationalMode.class);

        // Each registration passes null as the first argument and pairs a listener interface with
        // the object built by the Builder. These entries cover robot messages, safety changes,
        // program events, installation state and message preprocessing.
        EventNotificationService.register(null, RobotMessageListener.class, builder.get(ErrorCodeRobotMessageListener.class));

        EventNotificationService.register(null, RobotMessageListener.class, builder.get(InformOnSafetyMessageSent.class));
        EventNotificationService.register(null, SafetyChangeListener.class, builder.get(ValidateChecksumFromController.class));
        EventNotificationService.register(null, SafetyChangeListener.class, builder.get(MonitorSafetySetupApplicationWorkflow.class));
        // Registers whichever checksum handler bindG3 or bindG5 bound for
        // AbstractProgramChecksumHandler.
        EventNotificationService.register(null, ProgramEventListener.class, builder.get(AbstractProgramChecksumHandler.class));
        EventNotificationService.register(null, InstallationStateListener.class, builder.get(InstallationSavedChecksumHandler.class));
		EventNotificationService.register(null, RobotMessagePreprocessor.class, builder.get(ErrorReporterMessagePreprocessor.class));
    }

    /**
     * Creates ReloadOnSafetyLoadedListener, which by its name goes with the ReloadOnSafetyLoaded
     * presenters that bindG5 registers. load never calls this method.
     */
    public static void loadG5(final Builder builder) {
        builder.get(ReloadOnSafetyLoadedListener.class);
    }

	/**
	 * Builds SafetySetupMessage.Parsers from three injected parser providers plus two parsers it
	 * creates itself. It is bound as the provider for Parsers in bind.
	 */
	private static class ParsersProvider implements Provider<SafetySetupMessage.Parsers> {
		/**
		 * Kept as providers, not parser instances, so a parser is taken from the injector each
		 * time get runs.
		 */
		private final Provider<BoundariesMessageParser> boundariesMessageParserProvider;
		private final Provider<SafetyLimitsParser> safetyLimitsParserProvider;
		/**
		 * Resolves to the WorkpieceParser bound by bindG3 or bindG5.
		 */
		private final Provider<WorkpieceParser> safetyWorkpieceParserProvider;

		@Inject
        public ParsersProvider(Provider<BoundariesMessageParser> boundariesMessageParserProvider,
                Provider<SafetyLimitsParser> safetyLimitsParserProvider,
                Provider<WorkpieceParser> safetyWorkpieceParserProvider) {
			this.boundariesMessageParserProvider = boundariesMessageParserProvider;
			this.safetyLimitsParserProvider = safetyLimitsParserProvider;
            this.safetyWorkpieceParserProvider = safetyWorkpieceParserProvider;
        }

		/**
		 * Each call builds a fresh Parsers. It creates new misc and IO parsers and takes one
		 * parser from each provider. The boundaries and limits parsers are then split into their
		 * trigger-plane, normal-mode and reduced-mode sub-parsers.
		 */
		@Override
		public SafetySetupMessage.Parsers get() {
            // The misc and IO parsers are created with new, not injected, so every Parsers object
            // gets its own pair.
            SafetyMiscConfigurationParser safetyMiscConfigurationParser = new SafetyMiscConfigurationParser();
			SafetyIOConfigurationParser safetyIoConfigurationParser = new SafetyIOConfigurationParser();
			// The boundaries and limits parsers are each fetched once and used for several
			// constructor arguments. This way the normal- and reduced-mode sub-parsers come from
			// the same parser object.
			BoundariesMessageParser boundariesMessageParser = boundariesMessageParserProvider.get();
			WorkpieceParser safetyWorkpieceParser = safetyWorkpieceParserProvider.get();
			SafetyLimitsParser safetyLimitsParser = safetyLimitsParserProvider.get();

			// The Parsers constructor is positional, so argument order matters. It runs: misc, IO,
			// trigger planes, workpiece, then normal-mode general limits, boundaries and joint
			// limits, then reduced-mode general limits, boundaries and joint limits. Swapping two
			// same-typed entries would wire the wrong parser to a section.
			return new SafetySetupMessage.Parsers(safetyMiscConfigurationParser, safetyIoConfigurationParser,
						boundariesMessageParser.triggerPlanesParser(), safetyWorkpieceParser,
						safetyLimitsParser.normalModeGeneralLimitsParser(), boundariesMessageParser.normalModeBoundariesParser(),
						safetyLimitsParser.normalModeJointLimitsParser(), safetyLimitsParser.reducedModeGeneralLimitsParser(),
						boundariesMessageParser.reducedModeBoundariesParser(), safetyLimitsParser.reducedModeJointLimitsParser());
		}
	}

	/**
	 * Supplies SafetySettingsCaretaker by delegating to SafetySettingsLookupService at request
	 * time.
	 */
	private static class SafetySettingsCaretakerProvider implements Provider<SafetySettingsCaretaker> {

		/**
		 * Holds the injected Builder so the lookup service is resolved only when get is called,
		 * not at construction.
		 */
		private Builder builder;

		@Inject
		private SafetySettingsCaretakerProvider(Builder builder){
			this.builder = builder;
		}

		/**
		 * Each call fetches the lookup service from the Builder and returns its current caretaker,
		 * so the result follows whatever caretaker the service holds at that moment.
		 */
		@Override
		public SafetySettingsCaretaker get() {
			return builder.get(SafetySettingsLookupService.class).getCaretaker();
		}
	}
}
