/*
 * A single shared 3D label that shows the localized recovery text and starts hidden. Its position,
 * bounds, colours and the view context's default font are fixed here, and RecoveryMoveTabStrategy
 * switches its visibility.
 */
package com.ur.safety.recovery;

import com.ur.polyscope.visualizer.J3DLabel;
import com.ur.safety.SafetyTextResource;
import com.ur.view.gui.ViewContext;

import java.awt.Color;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RecoverTooltip extends J3DLabel {

    @Inject
    public RecoverTooltip(ViewContext viewContext){
        super(viewContext.getTextResource(SafetyTextResource.class).moveRobotOutOfRestrictionZone());
        this.setVisible(false);
        this.setLocation(150,400);
        this.setBounds(300,0);
        this.setBackground(new Color(194,225,246));
        this.setBorderColor(new Color(86,160,211));
        this.setFont(viewContext.getFontFactory().getDefaultFont());
    }

}
