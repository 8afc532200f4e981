// Stand-in for the host program's TextureImageResource.
package com.ur.resources;

import com.sun.j3d.utils.image.TextureLoader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.media.j3d.Texture;

/** The host's patterns are missing: every texture is a blank (opaque white) 64x64 placeholder. */
public final class TextureImageResource {

    private TextureImageResource() {
    }

    public static Texture safetyTriggerPattern() {
        return blankTexture();
    }

    public static Texture safetyPlaneDisabledPattern() {
        return blankTexture();
    }

    public static Texture safetyWarningPattern() {
        return blankTexture();
    }

    /** White, so that a modulated texture leaves the plane's own colour as it is. */
    private static Texture blankTexture() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        return new TextureLoader(image).getTexture();
    }
}
