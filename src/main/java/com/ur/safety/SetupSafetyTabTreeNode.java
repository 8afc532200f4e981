/*
 * Tree node for the installation tree whose label is the localized safety tab title and whose card
 * class is SafetyTab.
 */
package com.ur.safety;

import com.ur.swing.CardPanel;

import gui.flippable.IClassWithGetClassCardMethod;
import gui.program.TopLevelNode;
import gui.tools.LanguagePack;

import javax.swing.tree.DefaultMutableTreeNode;

public class SetupSafetyTabTreeNode extends DefaultMutableTreeNode implements TopLevelNode, IClassWithGetClassCardMethod {

    @Override
    public String toString() {
        // The label is read from the language pack on every call rather than stored in the node.
        return LanguagePack.getTextResource().installationTabSafety();
    }

    public Class<? extends CardPanel> getCardClass() {
        return SafetyTab.class;
    }
}
