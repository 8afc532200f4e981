// Stand-in for the host program's ImageResource.
package com.ur.resources;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/** The host's art is missing: every icon is a blank (transparent) placeholder of a plausible size. */
public final class ImageResource {
    private static final Map<String, ImageIcon> ICONS = new HashMap<>();
    private static final Map<Icon, String> RESOURCES = new HashMap<>();

    private ImageResource() {
    }

    public static Icon blank() {
        return icon("blank", 16, 16);
    }

    public static Icon delete() {
        return icon("delete", 24, 24);
    }

    public static Icon featureCopy() {
        return icon("featureCopy", 16, 16);
    }

    public static Icon formError() {
        return icon("formError", 16, 16);
    }

    public static Icon formInformation() {
        return icon("formInformation", 16, 16);
    }

    public static Icon formWarning() {
        return icon("formWarning", 16, 16);
    }

    public static Icon gtkAdd() {
        return icon("gtkAdd", 24, 24);
    }

    public static Icon lock12x12() {
        return icon("lock12x12", 12, 12);
    }

    public static Icon operationalModeProgramming() {
        return icon("operationalModeProgramming", 32, 32);
    }

    public static Icon operationalModeRunning() {
        return icon("operationalModeRunning", 32, 32);
    }

    public static Icon refreshSmall() {
        return icon("refreshSmall", 16, 16);
    }

    public static Icon rename() {
        return icon("rename", 24, 24);
    }

    public static Icon safetyAllParts() {
        return icon("safetyAllParts", 100, 100);
    }

    public static Icon safetyBoundaryHidden() {
        return icon("safetyBoundaryHidden", 24, 24);
    }

    public static Icon safetyBoundaryVisible() {
        return icon("safetyBoundaryVisible", 24, 24);
    }

    public static Icon safetyElbow() {
        return icon("safetyElbow", 100, 100);
    }

    public static Icon safetyLimitModeDisabled() {
        return icon("safetyLimitModeDisabled", 24, 24);
    }

    public static Icon safetyLimitModeNormal() {
        return icon("safetyLimitModeNormal", 24, 24);
    }

    public static Icon safetyLimitModeNormalAndReduced() {
        return icon("safetyLimitModeNormalAndReduced", 24, 24);
    }

    public static Icon safetyLimitModeReduced() {
        return icon("safetyLimitModeReduced", 24, 24);
    }

    public static Icon safetyLimitModeTriggerReduced() {
        return icon("safetyLimitModeTriggerReduced", 24, 24);
    }

    public static Icon safetyMomentum() {
        return icon("safetyMomentum", 100, 100);
    }

    public static Icon safetyNotSynchronized() {
        return icon("safetyNotSynchronized", 32, 32);
    }

    public static Icon safetySynchronized() {
        return icon("safetySynchronized", 32, 32);
    }

    public static Icon safetyTCP() {
        return icon("safetyTCP", 100, 100);
    }

    public static Icon warningBigger() {
        return icon("warningBigger", 32, 32);
    }

    /** A URL of the icon's image, for an HTML img tag: the image written once to a temporary PNG file. */
    public static synchronized String asResource(Icon icon) {
        String resource = RESOURCES.get(icon);
        if (resource == null) {
            try {
                File file = File.createTempFile("icon", ".png");
                file.deleteOnExit();
                ImageIO.write(image(icon.getIconWidth(), icon.getIconHeight()), "png", file);
                resource = file.toURI().toURL().toString();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            RESOURCES.put(icon, resource);
        }
        return resource;
    }

    private static synchronized Icon icon(String name, int width, int height) {
        ImageIcon icon = ICONS.get(name);
        if (icon == null) {
            icon = new ImageIcon(image(width, height), name);
            ICONS.put(name, icon);
        }
        return icon;
    }

    private static BufferedImage image(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }
}
