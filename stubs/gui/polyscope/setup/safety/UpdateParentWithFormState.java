// Stand-in for the host program's UpdateParentWithFormState.
package gui.polyscope.setup.safety;

import com.ur.resources.ImageResource;
import com.ur.swing.validation.FormValidation;

import gui.polyscope.setup.ShowIcon;
import gui.tools.Errorable.Status;
import gui.tools.Errorable.StatusListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Follows the state of the forms it listens to: shows the worst of them as the panel's icon in the
 * parent and tells the status listeners.
 */
public class UpdateParentWithFormState implements FormValidation.FormListener<JComponent> {
    private final ShowIcon showIcon;
    private final JComponent panel;
    private final Map<FormValidation<JComponent>, Status> formStatus = new LinkedHashMap<>();
    private final List<StatusListener> listeners = new ArrayList<>();

    public UpdateParentWithFormState(ShowIcon showIcon, JComponent panel) {
        this.showIcon = showIcon;
        this.panel = panel;
    }

    @Override
    public void formHasError(FormValidation<JComponent> validation) {
        update(validation, Status.Error);
    }

    @Override
    public void formHasWarning(FormValidation<JComponent> validation) {
        update(validation, Status.Warning);
    }

    @Override
    public void formIsOK(FormValidation<JComponent> validation) {
        update(validation, Status.OK);
    }

    public Status getOverallStatus() {
        Status worst = Status.OK;
        for (Status each : formStatus.values()) {
            if (each.compareTo(worst) > 0) {
                worst = each;
            }
        }
        return worst;
    }

    public void addStatusListener(StatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStatusListener(StatusListener listener) {
        listeners.remove(listener);
    }

    private void update(FormValidation<JComponent> validation, Status status) {
        formStatus.put(validation, status);
        Status overall = getOverallStatus();
        switch (overall) {
            case Error:
                showIcon.show(ImageResource.formError(), panel);
                break;
            case Warning:
                showIcon.show(ImageResource.formWarning(), panel);
                break;
            default:
                showIcon.clearIcon(panel);
                break;
        }
        for (StatusListener each : new ArrayList<>(listeners)) {
            each.statusChanged(overall);
        }
    }
}
