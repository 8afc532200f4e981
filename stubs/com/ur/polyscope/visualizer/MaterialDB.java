// Stand-in for the host program's MaterialDB.
package com.ur.polyscope.visualizer;

import javax.media.j3d.Material;
import javax.vecmath.Color3f;

/** Named Java 3D materials; each call gives a new Material with the colours of its id. */
public final class MaterialDB {

    public enum MaterialID {
        PEWTER(new Color3f(0.106f, 0.059f, 0.114f), new Color3f(0.427f, 0.471f, 0.541f), new Color3f(0.333f, 0.333f, 0.522f), 9.85f),
        RED_PLASTIC(new Color3f(0f, 0f, 0f), new Color3f(0.5f, 0f, 0f), new Color3f(0.7f, 0.6f, 0.6f), 32f),
        YELLOW_PLASTIC(new Color3f(0f, 0f, 0f), new Color3f(0.5f, 0.5f, 0f), new Color3f(0.6f, 0.6f, 0.5f), 32f),
        BROWN_PLASTIC(new Color3f(0.1f, 0.06f, 0.03f), new Color3f(0.45f, 0.3f, 0.15f), new Color3f(0.6f, 0.6f, 0.5f), 32f);

        private final Color3f ambient;
        private final Color3f diffuse;
        private final Color3f specular;
        private final float shininess;

        MaterialID(Color3f ambient, Color3f diffuse, Color3f specular, float shininess) {
            this.ambient = ambient;
            this.diffuse = diffuse;
            this.specular = specular;
            this.shininess = shininess;
        }
    }

    private MaterialDB() {
    }

    public static Material get(MaterialID id) {
        return new Material(id.ambient, new Color3f(0f, 0f, 0f), id.diffuse, id.specular, id.shininess);
    }
}
