/*
 * Maps each safety limit mode to an icon and a localized label for display in Swing lists and
 * combo boxes. getIcon chooses among five image resources by mode. getText builds a new text
 * resource on each call, with its locale taken from the language setting current at that moment.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.domain.Settings;
import com.ur.lang.resources.LocaleProvider;
import com.ur.resources.ImageResource;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.impl.SafetyTextResourceImpl;
import com.ur.swing.IconAndLabelProvider;

import java.util.Locale;

import javax.swing.Icon;

public class SafetyModeIconAndTextProvider implements IconAndLabelProvider<SafetyLimitMode> {

    @Override
    public Icon getIcon(SafetyLimitMode value) {

        // A null mode makes this switch throw NullPointerException, and any mode without a case
        // here ends in the IllegalStateException below.
        switch (value) {
            case DISABLED:
                return  (ImageResource.safetyLimitModeDisabled());

            case NORMAL:
                return (ImageResource.safetyLimitModeNormal());

            case REDUCED:
                return (ImageResource.safetyLimitModeReduced());

            case BOTH:
                return (ImageResource.safetyLimitModeNormalAndReduced());

            case TRIGGER:
                return (ImageResource.safetyLimitModeTriggerReduced());

            default:
                throw new IllegalStateException("The type " + value.getClass().getSimpleName() + " does not have an ICON supporting it!");
        }
    }

    @Override
    public String getText(SafetyLimitMode value) {

        // The anonymous provider asks Settings for the language whenever the resource requests a
        // locale, so the label follows the current language setting.
        SafetyTextResource textResource = new SafetyTextResourceImpl(new LocaleProvider() {
            @Override
            public Locale getLocale() {
                return Settings.getLanguage().getLocale();
            }
        });
        return textResource.safetyLimitMode(value);
    }
}
