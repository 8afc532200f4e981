// Stand-in for the host program's ViewContext.
package com.ur.view.gui;

import com.ur.injection.Builder;
import com.ur.swing.FormBuilder;
import com.ur.swing.URFontFactory;
import com.ur.swing.WidgetFactory;

import javax.inject.Inject;

/** Hands the views their widget and form factories, fonts and text resources. */
public class ViewContext {
    private final Builder builder;

    @Inject
    public ViewContext(Builder builder) {
        this.builder = builder;
    }

    public WidgetFactory createWidgetFactory() {
        return new WidgetFactory();
    }

    public FormBuilder createFormBuilder() {
        return new FormBuilder();
    }

    public URFontFactory getFontFactory() {
        return new URFontFactory();
    }

    /** The bound instance of that text resource type (for example SafetyTextResource). */
    public <T> T getTextResource(Class<T> type) {
        return builder.get(type);
    }
}
