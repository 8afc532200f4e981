/*
 * Supplies the workpiece part of the safety setup: default values, replacement of an older setup
 * with defaults, and persistence in an options section. readFromOptions and copyToOptions share
 * keys, storing spheres as parallel arrays of [x, y, z, radius], names and id strings with the
 * same indexing, plus the tool direction's source TCP id and angles.
 * copyControllerRepresentationTo writes a reduced float form with spheres and angles only, without
 * names or ids.
 */
package com.ur.safety.workpiece.domain;

import com.ur.lang.StringUtils;
import com.ur.math.Angle;
import com.ur.math.Length;
import com.ur.monitor.model.Sphere;
import com.ur.monitor.model.Vector3;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.installation.SafetySetupConverter;
import com.ur.safety.workpiece.core.SphericalUnitVector;
import com.ur.safety.workpiece.core.ToolOrientation;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;

import gui.program.Options;
import gui.program.OptionsSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class WorkpieceContribution implements SafetySetupContribution<WorkpieceConfiguration>, SafetySetupConverter<WorkpieceConfiguration> {

    private static final String WORKPIECE_CONFIGURATION_SECTION = "WorkpieceConfiguration";
    private static final String TOOL_SPHERES_KEY = "toolSpheres";
    private static final String TOOL_SPHERE_NAMES_KEY = "toolSphereNames";
    private static final String TOOL_SPHERE_IDS_KEY = "toolSphereIDs";
    private static final String TOOL_DIRECTION_ID_KEY = "toolDirectionID";
    private static final String TOOL_DIRECTION_INCLINATION_KEY = "toolDirectionInclination";
    private static final String TOOL_DIRECTION_AZIMUTH_KEY = "toolDirectionAzimuth";
	
	/**
	 * One unnamed sphere at the origin with no TCP id; the list is immutable and is passed as-is
	 * to setWorkpieces wherever defaults apply.
	 */
	private static final List<Workpiece> DEFAULT_WORKPIECE = Collections.singletonList(new Workpiece(null, null/*no tooltip id for default*/, Sphere.ORIGIN));
	private static final Angle DEFAULT_TOOL_DIRECTION_INCLINATION = Angle.ZERO;
	private static final Angle DEFAULT_TOOL_DIRECTION_AZIMUTH = Angle.ZERO;

    @Override
    public Class<WorkpieceConfiguration> getComponentType() {
        return WorkpieceConfiguration.class;
    }

	@Override
	public WorkpieceConfiguration createDefaultComponent() {
		WorkpieceConfiguration configuration = new WorkpieceConfiguration();
		setToDefaults(configuration);
		return configuration;
	}

	/**
	 * Converting an older setup discards its workpiece settings and applies the defaults.
	 */
	@Override
	public void convertToG5(WorkpieceConfiguration g3SafetySetup) {
		setToDefaults(g3SafetySetup);
	}

	/**
	 * The conversion reports no affected items.
	 */
	@Override
	public List<String> getAffectedG3SafetyItems(WorkpieceConfiguration safetySetup, SafetyTextResource textResource) {
		return Collections.emptyList();
	}

	private void setToDefaults(WorkpieceConfiguration configuration) {
		configuration.setWorkpieces(DEFAULT_WORKPIECE);
		// The default tool direction is the Z axis with no source TCP.
		configuration.updateToolOrientation(null, SphericalUnitVector.Z_AXIS);
	}

	@Override
    public WorkpieceConfiguration readFromOptions(ChecksumVersion checksumVersion, Options options) {
        // Starts from the defaults so keys absent from the section keep their default values.
        WorkpieceConfiguration component = createDefaultComponent();
        OptionsSection section = options.getSection(WORKPIECE_CONFIGURATION_SECTION);
        // Names and ids are indexed by sphere position, so when spheres are present both string
        // arrays are expected to exist with at least as many entries.
        double[][] toolSpheresArray = section.getArrayOfDoubleArrays(TOOL_SPHERES_KEY, (double[][]) null);
        String[] toolSphereNames = section.getStringArray(TOOL_SPHERE_NAMES_KEY, null);
        String[] toolSphereIDs = section.getStringArray(TOOL_SPHERE_IDS_KEY, null);

        if (toolSpheresArray == null) {
            component.setWorkpieces(DEFAULT_WORKPIECE);
        } else {
            List<Workpiece> workpieces = new ArrayList<>(toolSpheresArray.length);
            int i = 0;
			for (double[] each : toolSpheresArray) {
                // Each entry is read as x, y, z, then radius in SI, so it needs at least four
                // values.
                Sphere sphere = new Sphere(new Vector3(each[0], each[1], each[2]), Length.from(each[3], Length.Unit.SI));
                // A null or empty id string means no linked TCP; otherwise the string must parse
                // as a UUID.
                if (StringUtils.isNullOrEmpty(toolSphereIDs[i])) {
                	workpieces.add(new Workpiece(toolSphereNames[i], null, sphere));
                } else {
                	workpieces.add(new Workpiece(toolSphereNames[i], UUID.fromString(toolSphereIDs[i]), sphere));
                }
                
                i++;
            }
            component.setWorkpieces(workpieces);
        }

        
        // A missing id gives null, and missing angles fall back to zero inclination and zero
        // azimuth.
        UUID tcpId = section.getUUID(TOOL_DIRECTION_ID_KEY, (UUID) null);
        component.updateToolOrientation(tcpId, SphericalUnitVector.fromSphericalCoordinates(//
				section.getDouble(TOOL_DIRECTION_INCLINATION_KEY, DEFAULT_TOOL_DIRECTION_INCLINATION.asDouble()),
				section.getDouble(TOOL_DIRECTION_AZIMUTH_KEY, DEFAULT_TOOL_DIRECTION_AZIMUTH.asDouble())));

        return component;
    }

    @Override
    public void copyToOptions(WorkpieceConfiguration component, Options options) {
        OptionsSection section = options.getSection(WORKPIECE_CONFIGURATION_SECTION);
        // All three arrays are sized by getNumberOfToolSpheres and filled from getWorkpieces in
        // the same order, so index i lines up across spheres, names and ids.
        double[][] toolSpheresArray = new double[component.getNumberOfToolSpheres()][];
        String[] toolSphereNames = new String[component.getNumberOfToolSpheres()];
        String[] toolSphereIDs = new String[component.getNumberOfToolSpheres()];
        for (int i = 0; i < component.getNumberOfToolSpheres(); i++) {
			Workpiece each = component.getWorkpieces().get(i);
			toolSphereNames[i] = each.name;
			// A null id is stored as null, which readFromOptions reads back as no linked TCP.
			if (each.id == null) {
				toolSphereIDs[i] = null;
			} else {
				toolSphereIDs[i] = each.id.toString();
			}
			toolSpheresArray[i] = new double[] {
				each.sphere.center.x(), each.sphere.center.y(), each.sphere.center.z(), each.sphere.radius.getIn(Length.Unit.SI)
			};
        }

        section.setArrayOfDoubleArrays(TOOL_SPHERES_KEY, toolSpheresArray);
        section.setStringArray(TOOL_SPHERE_NAMES_KEY, toolSphereNames);
        section.setStringArray(TOOL_SPHERE_IDS_KEY, toolSphereIDs);

        ToolOrientation toolOrientation = component.getToolOrientation();
        // The source TCP id can be null, as the defaults set it.
        section.setUUID(TOOL_DIRECTION_ID_KEY, toolOrientation.sourceTCPId);
        section.setDouble(TOOL_DIRECTION_INCLINATION_KEY, toolOrientation.sphericalDirection.inclination.asDouble());
        section.setDouble(TOOL_DIRECTION_AZIMUTH_KEY, toolOrientation.sphericalDirection.azimuth.asDouble());

    }
    
    @SuppressWarnings("boxing")
	@Override
    public void copyControllerRepresentationTo(WorkpieceConfiguration component, Options options) {
        OptionsSection section = options.getSection(WORKPIECE_CONFIGURATION_SECTION);
        // The array length comes from getWorkpieces while entries come from getToolSpheres at the
        // same index, so both lists are expected to be the same length.
        float[][] toolSpheresArray = new float[component.getWorkpieces().size()][];
        for (int i = 0; i < component.getWorkpieces().size(); i++) {
            Sphere each = component.getToolSpheres().get(i);
            toolSpheresArray[i] = new float[] {//
                (float) each.center.x(), (float) each.center.y(), (float) each.center.z(), (float) each.radius.getIn(Length.Unit.SI)
            };
        }

        // Values are narrowed to float, the same precision the checksum contribution writes.
        section.setArrayOfFloatArrays(TOOL_SPHERES_KEY, toolSpheresArray);

        ToolOrientation toolOrientation = component.getToolOrientation();
        section.setFloat(TOOL_DIRECTION_INCLINATION_KEY, toolOrientation.sphericalDirection.inclination.asFloat());
        section.setFloat(TOOL_DIRECTION_AZIMUTH_KEY, toolOrientation.sphericalDirection.azimuth.asFloat());

    }
}
