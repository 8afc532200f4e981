/*
 * Editable UI model of one tool sphere: its name, its sphere, how the centre was chosen (origin,
 * custom coordinates or a TCP) and the TCP when linked. transform builds these from stored
 * workpieces by looking each id up in the TCP settings. The setters keep definition, tcp and
 * sphere consistent with each other.
 */
package com.ur.safety.workpiece.domain;

import com.ur.lang.EqualsUtil;
import com.ur.math.Length;
import com.ur.monitor.model.Sphere;
import com.ur.monitor.model.Vector3;
import com.ur.safety.util.infrastructure.SelectTCP;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.view.tcp.core.TCP;
import com.ur.view.tcp.domain.TCPSettings;

import java.util.ArrayList;
import java.util.List;

public class UIWorkpiece {
	public static final UIWorkpiece NULL_WORKPIECE = new UIWorkpiece("", SelectTCP.Definition.ORIGIN, null, Sphere.ORIGIN);

	private SelectTCP.Definition definition;
	private String name;
	private TCP tcp;
	private Sphere sphere;

	private UIWorkpiece(String name, SelectTCP.Definition definition, TCP tcp, Sphere sphere) {
		this.name = name;
		this.definition = definition;
		this.tcp = tcp;
		this.sphere = sphere;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isVisible() {
		return true;
	}

	/**
	 * Resets centre, link and definition to the origin but leaves the name unchanged.
	 */
	public void setDefault() {
		definition = SelectTCP.Definition.ORIGIN;
		tcp = null;
		sphere = Sphere.ORIGIN;
	}
	
	public SelectTCP.Definition getDefinition() {
		return definition;
	}

	public TCP getTcp() {
		return tcp;
	}

	/**
	 * Switches to FROM_TCP and takes the TCP offset position as the new centre while keeping the
	 * current radius; tcp must be non-null because its offset is read.
	 */
	public void setTCP(TCP tcp) {
		this.definition = SelectTCP.Definition.FROM_TCP;
		this.tcp = tcp;
		this.sphere = new Sphere(tcp.getOffset().getPosition(), sphere.radius);
	}

	public Sphere getSphere() {
		return sphere;
	}

	/**
	 * Any manual centre edit drops the TCP link; a centre equal to Vector3.ZERO, such as (0, 0,
	 * 0), becomes ORIGIN, and anything else becomes CUSTOM.
	 */
	public void setSphereCenter(double x, double y, double z) {
		this.sphere = new Sphere(new Vector3(x, y, z), sphere.radius);

		if (EqualsUtil.equals(sphere.center, Vector3.ZERO)) {
			this.definition = SelectTCP.Definition.ORIGIN;
		} else { 
			this.definition = SelectTCP.Definition.CUSTOM;
		}

		this.tcp = null;
	}

	/**
	 * Only the radius changes; the definition and TCP link are kept.
	 */
	public void setSphereRadius(Length radius) {
		this.sphere = new Sphere(sphere.center, radius);
	}	

	public static List<UIWorkpiece> transform(List<Workpiece> workpieces, TCPSettings settings, String nullName) {
		List<UIWorkpiece> result = new ArrayList<>();
		for (Workpiece each : workpieces) {
			result.add(transform(each, settings, nullName));
		}
		return result;
	}

	/**
	 * A TCP found for the workpiece id takes priority over the centre test, so a TCP-linked sphere
	 * at zero is still FROM_TCP; without a TCP the centre decides between ORIGIN and CUSTOM, and a
	 * null name becomes nullName.
	 */
	public static UIWorkpiece transform(Workpiece each, TCPSettings settings, String nullName) {
		TCP tcp = settings.getTCPByUUID(each.id);
		if (tcp != null) {
			return new UIWorkpiece(nullToDefault(each.name, nullName), SelectTCP.Definition.FROM_TCP, tcp, each.sphere);
		} else {
			if (EqualsUtil.equals(each.sphere.center, Vector3.ZERO)) {
				return new UIWorkpiece(nullToDefault(each.name, nullName), SelectTCP.Definition.ORIGIN, null, each.sphere);
			} else {
				return new UIWorkpiece(nullToDefault(each.name, nullName), SelectTCP.Definition.CUSTOM, null, each.sphere);
			}
		}
	}

	private static String nullToDefault(String name, String nullName) {
		return name == null ? nullName : name;
	}

	
}
