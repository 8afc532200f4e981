// Stand-in for the host program's MainPanel.
package gui.main;

import com.ur.injection.Builder;
import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.JPanel;

/**
 * The main window's card area. A card is named by its class; a card not added by the window is
 * got from the injector the first time it is asked for. Leaving a CardPanel asks its vetoes and
 * calls exit; showing one calls enter with the first switch argument.
 */
@Singleton
public class MainPanel extends JPanel implements FlipManager {

    private final Builder builder;
    private final CardLayout layout = new CardLayout();
    private final Map<Class<?>, Component> cards = new HashMap<Class<?>, Component>();
    private final Deque<Class<?>> stacked = new ArrayDeque<Class<?>>();
    private Class<?> current;

    @Inject
    public MainPanel(Builder builder) {
        this.builder = builder;
        setLayout(layout);
    }

    public void addCard(Class<?> cardClass, Component card) {
        cards.put(cardClass, card);
        add(card, cardClass.getName());
    }

    @Override
    public void stackCurrentCardAndSwitchTo(Class<?> cardClass, Object... arguments) {
        Class<?> previous = current;
        if (switchTo(cardClass, arguments.length > 0 ? arguments[0] : null) && previous != null) {
            stacked.push(previous);
        }
    }

    /** Returns to the card shown before the last stackCurrentCardAndSwitchTo. */
    public void back() {
        if (!stacked.isEmpty() && switchTo(stacked.peek(), null)) {
            stacked.pop();
        }
    }

    private boolean switchTo(Class<?> cardClass, Object argument) {
        if (cardClass == current) {
            return false;
        }
        Component leaving = cards.get(current);
        if (leaving instanceof CardPanel) {
            if (((CardPanel) leaving).isExitVetoed()) {
                return false;
            }
            ((CardPanel) leaving).exit();
        }
        Component card = cards.get(cardClass);
        if (card == null) {
            card = (Component) builder.get(cardClass);
            addCard(cardClass, card);
        }
        current = cardClass;
        layout.show(this, cardClass.getName());
        if (card instanceof CardPanel) {
            ((CardPanel) card).enter(argument);
        }
        return true;
    }
}
