// Stand-in for the host program's FeatureIconAndLabelProvider.
package gui.polyscope.setup.safety;

import com.ur.resources.ImageResource;
import com.ur.swing.IconAndLabelProvider;

import javax.swing.Icon;

/** Labels the entries of a feature list; the empty entry (null) shows the undefined text. */
public class FeatureIconAndLabelProvider implements IconAndLabelProvider<Object> {
    private final String undefinedText;

    public FeatureIconAndLabelProvider() {
        this("");
    }

    public FeatureIconAndLabelProvider(String undefinedText) {
        this.undefinedText = undefinedText;
    }

    @Override
    public Icon getIcon(Object feature) {
        return feature == null ? null : ImageResource.blank();
    }

    @Override
    public String getText(Object feature) {
        return feature == null ? undefinedText : feature.toString();
    }
}
