/*
 * Compares a safety checksum stored in a program file with the one loaded in the current robot
 * installation, and writes the installation's value into the program before saving. Before a new
 * program is loaded, readCrcFromProgram streams the file, plain or gzip, through a SAX handler
 * that picks up the crcValue attribute of the URProgram element, and verifyCrcMatchOrShowError
 * compares it with the installation's value. On a mismatch the code throws when the subclass
 * reports an automatic or read-only mode, and otherwise shows an error dialog. A mismatch also
 * clears matchingChecksum, which the post-load callback reads to mark the loaded program as
 * changed.
 */
package com.ur.safety;

import com.ur.i18n.TextResource;
import com.ur.polyscope.viewfacade.program.IProgramRootNode;
import com.ur.polyscope.viewfacade.program.ProgramEventListener;
import com.ur.safety.checksum.VersionComponent;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.util.logging.Log;

import gui.installation.RobotInstallation;
import gui.installation.RobotInstallationLookupService;
import gui.installation.services.ProgramLookupService;
import gui.polyscope.SaveProgramService;
import gui.program.ErrorMessageException;
import gui.program.ProgramRootNode;
import gui.tools.DialogCreator;
import gui.tools.URFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.inject.Inject;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public abstract class AbstractProgramChecksumHandler extends ProgramEventListener.Template {

    private ProgramLookupService programLookupService;
    private RobotInstallationLookupService robotInstallationLookupService;
    private DialogCreator dialogCreator;
    private SafetyTextResource safetyTextResource;
    private TextResource textResource;
    private SaveProgramService saveProgramService;
    /**
     * Result of the last comparison in onPrePreNewProgram. It starts true, so onPostPostNewProgram
     * does nothing until a mismatch has been seen. The pre-load and post-load callbacks share it,
     * so for one program they must run in that order.
     */
    private boolean matchingChecksum = true;

    @Inject
    public AbstractProgramChecksumHandler(
            ProgramLookupService programLookupService,
            RobotInstallationLookupService robotInstallationLookupService,
            DialogCreator dialogCreator,
            SafetyTextResource safetyTextResource,
            TextResource textResource,
            SaveProgramService saveProgramService) {
        this.programLookupService = programLookupService;
        this.robotInstallationLookupService = robotInstallationLookupService;
        this.dialogCreator = dialogCreator;
        this.safetyTextResource = safetyTextResource;
        this.textResource = textResource;
        this.saveProgramService = saveProgramService;
    }

    private static void setProgramCrcValue(ProgramRootNode programRootNode, String crcValue) {
        programRootNode.setCrcValue(crcValue);
    }

    /**
     * Reaches the loaded checksum through SafetySetup and then VersionComponent; neither lookup is
     * null-checked here.
     */
    String getInstallationCrcValue(RobotInstallation installation) {
        SafetySetup safetySetup = installation.getComponent(SafetySetup.class);
        return safetySetup.getComponent(VersionComponent.class).getLoadedCRCValue();
    }

    /**
     * A null program checksum, from a file without crcValue or one that could not be read, counts
     * as a match, so such programs load without a message. Any non-null value that differs is a
     * mismatch, including when installationCrc is null. Example: "ab12" against "cd34" sets
     * matchingChecksum to false and then either throws or shows the manual dialog.
     */
    void verifyCrcMatchOrShowError(String programCrcValue, String installationCrc) {
        if (programCrcValue != null && !programCrcValue.equals(installationCrc)) {
            matchingChecksum = false;

            // In automatic or read-only mode the exception reaches the caller instead of prompting
            // the user; otherwise the dialog only informs and the method returns normally.
            if (isAutomaticOrReadOnly()) {
                throw new ErrorMessageException(new ErrorMessage(
                        textResource.Safety(),
                        safetyTextResource.crcMismatchAutomatic()));
            } else {
                dialogCreator.showErrorDialog(new ErrorMessage(
                        textResource.Safety(),
                        safetyTextResource.crcMismatchManual()), null);
            }

        } else {
            matchingChecksum = true;
        }
    }

    protected abstract boolean isAutomaticOrReadOnly();

    /**
     * Writes the installation's current checksum into the program root before saving, so the saved
     * file carries it. Any failure, such as a missing program or installation, is logged and
     * swallowed, so it never reaches the caller.
     */
    public void onPreProgramSave() {
        try {
            ProgramRootNode programRootNode = programLookupService.getProgramRootNode();
            String installationCrc = getInstallationCrcValue(robotInstallationLookupService.getInstallation());
            setProgramCrcValue(programRootNode, installationCrc);
        } catch (Exception ex) {
            Log.error(ex.getMessage());
        }
    }

    /**
     * Runs before a program file is loaded. An ErrorMessageException from the comparison
     * propagates out of this method.
     */
    public void onPrePreNewProgram(File programFile) {
        RobotInstallation installation = robotInstallationLookupService.getInstallation();
        verifyCrcMatchOrShowError(readCrcFromProgram(programFile), getInstallationCrcValue(installation));
    }

    /**
     * A mismatch found before loading marks the program as changed; the root node argument is not
     * read.
     */
    public void onPostPostNewProgram(IProgramRootNode programRootNode) {
        if (!matchingChecksum) {
            saveProgramService.programChanged();
        }
    }

    /**
     * Returns null when the file has no crcValue on URProgram or when opening or parsing fails.
     * Errors are logged, not thrown, and the file stream is closed in finally on every path.
     */
    String readCrcFromProgram(File programFile) {
        InputStream stream = null;
        try {
            CrcHandler handler = new CrcHandler();
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // Do not resolve external entities or DTDs from program files
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXParser saxParser = parserFactory.newSAXParser();
            stream = new FileInputStream(programFile);
            // Compressed files are wrapped in a GZIPInputStream over the same file stream, so only
            // that one stream is closed below.
            if (URFileUtils.isGZippedFile(programFile)) {
                saxParser.parse(new GZIPInputStream(stream), handler);
            } else {
                saxParser.parse(stream, handler);
            }
            return handler.getCrc();
        } catch (Exception e) {
            Log.error("Could not read from program file", e);
        } finally {
            if(stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.debug("Cannot close program input stream");
                }
            }
        }
        return null;
    }

    /**
     * Keeps the crcValue attribute of each URProgram start tag. Qualified names are compared
     * exactly, so a prefixed element or attribute is not matched. If several URProgram elements
     * appear, the last one wins, and crc stays null if none has the attribute.
     */
    private static class CrcHandler extends DefaultHandler {
        private String crc;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            if (qName.equals("URProgram")) {
                for (int i = 0; i < attributes.getLength(); i++) {
                    if (attributes.getQName(i).equals("crcValue")) {
                        crc = attributes.getValue(i);
                    }
                }
            }
        }

        public String getCrc() {
            return crc;
        }
    }

}
