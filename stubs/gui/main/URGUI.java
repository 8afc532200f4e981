// Stand-in for the host program's URGUI.
package gui.main;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.ur.domain.Settings;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.lang.Defense;
import com.ur.lang.resources.LocaleProvider;
import com.ur.safety.ServiceBinderImpl;
import com.ur.safety.Safety;
import com.ur.safety.impl.Activator;
import com.ur.dashboardserver.DashboardServer;
import com.ur.i18n.TextResource;
import com.ur.lang.react.Recipe;
import com.ur.monitor.model.Masterboard;
import com.ur.monitor.model.RobotMode;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.polyscope.controllerinterface.MasterboardModelSource;
import com.ur.polyscope.controllerinterface.RobotModeModelSource;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;
import com.ur.safety.boundaries.externalapi.BoundaryLimitsCardPanel;
import com.ur.safety.generallimits.infrastructure.G5RobotLimitsPanel;
import com.ur.safety.generallimits.infrastructure.GeneralLimitsPanel;
import com.ur.safety.toolorientation.framework.ToolOrientationCardPanel;
import com.ur.safety.workpiece.externalapi.WorkpieceCardPanel;

import javax.swing.SwingUtilities;

import gui.configuration.RobotInstallationSite;
import gui.installation.RobotInstallationLookupService;
import gui.installation.services.LookupServiceFacade;
import gui.polyscope.setup.ShowIcon;
import gui.tools.LanguagePack;

import gui.configuration.Configuration;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class URGUI {

    private static BundleContext bundleContext;
    private static Activator activator;

    /**
     * The host's start of services: runs the safety bundle's activator in an embedded OSGi
     * framework, builds one injector from the host's bindings and every registered
     * ServicesBinder (plus the generation's bindings, setting safety.generation G3 or G5), then
     * lets the binders load.
     *
     * @param window the main window, or null when the program runs without one (not used here)
     */
    public static Builder bindServices(Object window) {
        String generation = System.getProperty("safety.generation", "G5");
        Defense.isCondition(generation.equals("G3") || generation.equals("G5"),
                "safety.generation must be G3 or G5, not " + generation);
        final boolean g5 = generation.equals("G5");
        try {
            MainWindow.installUIDefaults();
            BundleContext context = startFramework();
            Activator bundleActivator = new Activator();
            bundleActivator.start(context);
            bundleContext = context;
            activator = bundleActivator;

            final List<ServicesBinder> binders = registeredBinders(context);
            Injector injector = Guice.createInjector(guiceBinder -> {
                bindHost(guiceBinder);
                Binder binder = new Binder(guiceBinder);
                for (ServicesBinder each : binders) {
                    each.bind(binder);
                }
                if (g5) {
                    ServiceBinderImpl.bindG5(binder);
                    bindG5Screens(guiceBinder);
                } else {
                    ServiceBinderImpl.bindG3(binder);
                }
            });
            Builder builder = injector.getInstance(Builder.class);
            LookupServiceFacade.setBuilder(builder);
            for (ServicesBinder each : binders) {
                each.load(builder);
            }
            // The host starts with a new installation in use.
            builder.get(RobotInstallationLookupService.class).setInstallation(builder.get(RobotInstallationSite.class).createInstallation());
            if (g5) {
                ServiceBinderImpl.loadG5(builder);
                buildG5Panels(builder);
            }
            return builder;
        } catch (Exception e) {
            throw new IllegalStateException("The services could not be started", e);
        }
    }

    /**
     * The host builds its G5 safety screens at start, so the presenters bound as ReloadOnSafetyLoaded have their views before any safety event
     * reaches them.
     */
    private static void buildG5Panels(final Builder builder) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            builder.get(GeneralLimitsPanel.class);
            builder.get(BoundaryLimitsCardPanel.class);
            builder.get(WorkpieceCardPanel.class);
            builder.get(ToolOrientationCardPanel.class);
        });
    }

    /**
     * The context the safety bundle was started in by the last bindServices.
     */
    public static BundleContext getBundleContext() {
        return bundleContext;
    }

    /**
     * Stops the safety bundle started by the last bindServices.
     */
    public static void stopBundle() throws Exception {
        activator.stop(bundleContext);
    }

    /**
     * The host's own bindings: what the module injects but does not bind itself.
     */
    private static void bindHost(com.google.inject.Binder binder) {
        binder.bind(LocaleProvider.class).toInstance(Settings.getLanguage());
        binder.requestStaticInjection(Configuration.class);
        binder.bind(TextResource.class).toInstance(LanguagePack.getTextResource());
        binder.bind(ShowIcon.class).annotatedWith(Safety.class).to(SafetyScreenIcons.class);
        Binder hostBinder = new Binder(binder);
        hostBinder.bindProvider(new TypeLiteral<Recipe<RobotMode>>() {}, RobotModeModelSource.class);
        hostBinder.bindProvider(new TypeLiteral<Recipe<Masterboard>>() {}, MasterboardModelSource.class);
    }

    /** The host keeps one of each G5 safety screen: built at start, then shown by the main window. */
    private static void bindG5Screens(com.google.inject.Binder binder) {
        binder.bind(G5RobotLimitsPanel.class).in(Singleton.class);
        binder.bind(BoundaryLimitsCardPanel.class).in(Singleton.class);
        binder.bind(WorkpieceCardPanel.class).in(Singleton.class);
        binder.bind(ToolOrientationCardPanel.class).in(Singleton.class);
    }

    /**
     * Starts the program: the services, the installation named by safety.installation (or a new
     * one), the main window, the controller link (the robot is disconnected until a controller
     * answers) and then the dashboard server.
     */
    public static void main(String[] args) throws Exception {
        Builder builder = bindServices(null);
        RobotInstallationSite site = builder.get(RobotInstallationSite.class);
        String file = System.getProperty("safety.installation");
        if (file == null || !site.loadInstallation(new File(file))) {
            site.setInstallation(site.createInstallation());
        }
        MainWindow.open(builder, "G5".equals(System.getProperty("safety.generation", "G5")));
        ControllerSocket.connect(builder);
        DashboardServer.start(builder);
    }

    private static BundleContext startFramework() throws Exception {
        final Path storage = Files.createTempDirectory("safety-osgi");
        Map<String, String> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, storage.toString());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        final Framework framework = new FrameworkFactory().newFramework(config);
        framework.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> stopFramework(framework, storage)));
        return framework.getBundleContext();
    }

    private static void stopFramework(Framework framework, Path storage) {
        try {
            framework.stop();
            framework.waitForStop(5000);
        } catch (Exception e) {
            // the process is ending anyway
        }
        try (Stream<Path> paths = Files.walk(storage)) {
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException e) {
            // leave the temporary folder
        }
    }

    /**
     * The registered binders in registration order.
     */
    private static List<ServicesBinder> registeredBinders(BundleContext context) throws Exception {
        ServiceReference<?>[] references = context.getServiceReferences(ServicesBinder.class.getName(), null);
        List<ServicesBinder> binders = new ArrayList<>();
        if (references == null) {
            return binders;
        }
        Arrays.sort(references, Comparator.comparingLong(each -> (Long) each.getProperty(Constants.SERVICE_ID)));
        for (ServiceReference<?> each : references) {
            binders.add((ServicesBinder) context.getService(each));
        }
        return binders;
    }
}
