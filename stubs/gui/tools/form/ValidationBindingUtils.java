// Stand-in for the host program's ValidationBindingUtils.
package gui.tools.form;

import com.ur.bean.PropertyChangeSite;
import com.ur.swing.BindingRegistration;
import com.ur.swing.validation.FormValidation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class ValidationBindingUtils {

    private ValidationBindingUtils() {
    }

    /** Validates the form again on every change of the bean, until the registration is removed. */
    public static BindingRegistration bindToFormValidators(final FormValidation<?> form, final PropertyChangeSite bean) {
        final PropertyChangeListener validate = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                form.validate();
            }
        };
        bean.addPropertyChangeListener(validate);
        return new BindingRegistration() {
            @Override
            public void removeRegistration() {
                bean.removePropertyChangeListener(validate);
            }
        };
    }
}
