/*
 * Builds the two dialogs shown when loaded safety settings hold items not supported on G5: both
 * share one title, and their body is the explanation text followed by an HTML bulleted list of
 * those items.
 */
package com.ur.safety.impl;

import com.ur.safety.SafetyTextResource;
import com.ur.swing.dialog.InformationMessage;
import com.ur.util.swing.HTML;

import gui.tools.LegacyConfirmationMessage;

import java.util.List;

import javax.inject.Inject;

public class SafetyConfirmationMessageProvider {
    private final SafetyTextResource textResource;
    @Inject
    private SafetyConfirmationMessageProvider(SafetyTextResource textResource) {
        this.textResource = textResource;
    }

    /**
     * Confirmation variant: offers the convert action together with a cancel option.
     */
    public LegacyConfirmationMessage confirmConvertSafetyToG5OrUseLoaded(List<String> notSupportedItems) {
        return new LegacyConfirmationMessage(
                textResource.confirmConvertSafetyToG5Title(),
                textResource.confirmConvertSafetyToG5Explanation() + HTML.unorderedList(notSupportedItems),
                textResource.confirmConvertSafetyToG5Action(),
                textResource.confirmConvertSafetyToG5Cancel());
    }

    /**
     * Information variant: same title and body, but only the action label and nothing to decline.
     */
    public InformationMessage informConvertSafetyToG5OrUseLoaded(List<String> notSupportedItems) {
        return new InformationMessage(
                textResource.confirmConvertSafetyToG5Title(),
                textResource.confirmConvertSafetyToG5Explanation() + HTML.unorderedList(notSupportedItems),
                textResource.confirmConvertSafetyToG5Action());
    }
}
