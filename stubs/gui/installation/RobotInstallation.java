// Stand-in for the host program's RobotInstallation.
package gui.installation;

import com.ur.polyscope.viewfacade.installation.InstallationComponent;
import com.ur.polyscope.viewfacade.installation.InstallationStateListener;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.util.Predicate;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.polyscope.persistence.PersistReader;
import com.ur.view.polyscope.persistence.PersistWriter;
import com.ur.view.polyscope.persistence.installation.InstallationComponentConversionStrategy;
import com.ur.view.tcp.domain.TCPSettings;

import gui.installation.services.LookupServiceFacade;
import gui.program.Options;
import gui.program.euromap67.Euromap67;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

/**
 * The robot installation: its components, each kept under its InstallationComponent.getType().
 * A new installation holds the default of every bound InstallationComponentProvider.
 * <p>
 * The file is text. Each component that a bound InstallationComponentConversionStrategy stores is
 * one block: a line "@component ALIAS N" (the strategy's alias for the component's class),
 * followed by the N lines of the Options text the strategy wrote. Components of the file replace
 * the defaults; components missing from the file keep them.
 */
public class RobotInstallation {

    private static final String COMPONENT = "@component";
    private static final String EXTENSION = ".installation";

    private static volatile boolean installationLoadingInProgress;
    private static volatile boolean ignoreSafety;

    private final Map<Class<?>, InstallationComponent> components = new LinkedHashMap<Class<?>, InstallationComponent>();
    @SuppressWarnings("rawtypes")
    private final Set<InstallationComponentConversionStrategy> strategies;
    private final Set<Integer> preservedOutputs = new TreeSet<Integer>();
    private final FeaturesLookup featuresLookup;
    private final FeatureContainer featureContainer = new FeatureContainer();
    private File file;
    /** Set when the controller has reported its state for this installation (tolerances received). */
    private boolean controllerState;

    @Inject
    @SuppressWarnings("rawtypes")
    public RobotInstallation(Set<InstallationComponentProvider> providers,
                             Set<InstallationComponentConversionStrategy> strategies,
                             FeaturesLookup featuresLookup) {
        this.strategies = strategies;
        this.featuresLookup = featuresLookup;
        setComponent(new TCPSettings());
        setComponent(new Euromap67());
        for (InstallationComponentProvider each : providers) {
            setComponent(each.get());
        }
    }

    /** Reads an installation file; needs the services started (LookupServiceFacade). */
    public static RobotInstallation load(File file) throws IOException {
        installationLoadingInProgress = true;
        try {
            RobotInstallation result = LookupServiceFacade.get(RobotInstallation.class);
            result.file = file;
            result.read(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
            return result;
        } finally {
            installationLoadingInProgress = false;
        }
    }

    public static boolean isInstallationLoadingInProgress() {
        return installationLoadingInProgress;
    }

    /** True in tests that run without safety: applying safety to the controller is then skipped. */
    public static boolean testingGetIgnoreSafety() {
        return ignoreSafety;
    }

    public <T> T getComponent(Class<T> type) {
        return type.cast(components.get(type));
    }

    public void setComponent(InstallationComponent component) {
        components.put(component.getType(), component);
    }

    public List<GeomFeature> getAllDefinedGeomFeatures() {
        return featuresLookup.getFeaturesBy(new Predicate<GeomFeature>() {
            @Override
            public boolean test(GeomFeature feature) {
                return true;
            }
        });
    }

    public FeatureContainer getFeatureContainer() {
        return featureContainer;
    }

    /** The file this installation is saved to: the one it was loaded from, else default.installation in the configuration folder. */
    public File getFile() {
        if (file != null) {
            return file;
        }
        String folder = System.getProperty("safety.configDir",
                new File(System.getProperty("user.home"), "safety-settings").getPath());
        return new File(folder, "default" + EXTENSION);
    }

    /** The file's name without its extension, e.g. "default". */
    public String getFileName() {
        String name = getFile().getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Writes the file, then tells the InstallationStateListeners. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void save() {
        StringBuilder text = new StringBuilder("# Robot installation\n");
        for (InstallationComponent component : components.values()) {
            for (InstallationComponentConversionStrategy strategy : strategies) {
                String alias = aliasOf(strategy, component);
                if (alias != null) {
                    StringWriter value = new StringWriter();
                    strategy.marshal(component, new PersistWriter(value));
                    String[] lines = value.toString().split("\n");
                    text.append(COMPONENT).append(' ').append(alias).append(' ').append(lines.length).append('\n');
                    for (String line : lines) {
                        text.append(line).append('\n');
                    }
                }
            }
        }
        try {
            File target = getFile();
            if (target.getAbsoluteFile().getParentFile() != null) {
                Files.createDirectories(target.getAbsoluteFile().getParentFile().toPath());
            }
            Files.write(target.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save the installation " + getFile(), e);
        }
        EventNotificationService.notify(InstallationStateListener.class, new NotificationStrategy<InstallationStateListener>() {
            @Override
            public void notify(InstallationStateListener listener) {
                listener.installationSaved();
            }
        });
    }

    public void fireInstallationChangedEvent() {
        controllerState = false;
        EventNotificationService.notify(InstallationStateListener.class, new NotificationStrategy<InstallationStateListener>() {
            @Override
            public void notify(InstallationStateListener listener) {
                listener.installationChanged();
            }
        });
    }

    public void setControllerState() {
        controllerState = true;
    }

    /** Marks a digital output (numbered from 0) as keeping its value when a program stops. */
    public void digitalOutputPreserveStateAtProgramStop(int output, boolean preserve) {
        if (preserve) {
            preservedOutputs.add(output);
        } else {
            preservedOutputs.remove(output);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void read(List<String> lines) throws IOException {
        for (int i = 0; i < lines.size(); i++) {
            String[] header = lines.get(i).trim().split("\\s+");
            if (header.length != 3 || !header[0].equals(COMPONENT)) {
                continue;
            }
            int count = Integer.parseInt(header[2]);
            if (i + 1 + count > lines.size()) {
                throw new IOException("Component " + header[1] + " is cut short in " + file);
            }
            String text = String.join("\n", lines.subList(i + 1, i + 1 + count));
            i += count;
            InstallationComponentConversionStrategy strategy = strategyFor(header[1]);
            Options options = Options.load(new StringReader(text));
            setComponent((InstallationComponent) strategy.unmarshal(new PersistReader(options)));
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private InstallationComponentConversionStrategy strategyFor(String alias) throws IOException {
        for (InstallationComponentConversionStrategy each : strategies) {
            if (((Map<String, Class<?>>) each.getClassAliases(false)).containsKey(alias)) {
                return each;
            }
        }
        throw new IOException("No conversion strategy for the component " + alias + " in " + file);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String aliasOf(InstallationComponentConversionStrategy strategy, InstallationComponent component) {
        for (Map.Entry<String, Class<?>> each : ((Map<String, Class<?>>) strategy.getClassAliases(true)).entrySet()) {
            if (each.getValue() == component.getType()) {
                return each.getKey();
            }
        }
        return null;
    }
}
