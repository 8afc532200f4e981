/*
 * Injectable card wrapper for the tool orientation panel, which hands the injected panel straight
 * to CardPanelAdapter.
 */
package com.ur.safety.toolorientation.framework;

import com.ur.safety.util.infrastructure.CardPanelAdapter;

import javax.inject.Inject;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ToolOrientationCardPanel extends CardPanelAdapter<ToolOrientationPanel> {

    @Inject
    public ToolOrientationCardPanel( ToolOrientationPanel panel ) {
        super( panel );
    }
}
